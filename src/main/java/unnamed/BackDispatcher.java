/*
 * Routes back presses to the most recently added enabled callback, and runs a fallback runnable
 * when none is enabled. addCallback ties each callback to its owner's lifecycle and points the
 * callback's enable-change hook at updateEnabledCallbacks. That method recomputes whether any
 * callback is enabled. On API 33 and later, it registers or unregisters the platform back callback
 * only when that answer flips. The platform callback is built once in the constructor.
 * Registration also needs backDispatcher to be non-null; while it is null,
 * setBackCallbackRegistered does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public final class BackDispatcher {
    public final Runnable fallbackOnBackPressed;
    public final ItemList onBackPressedCallbacks;
    /**
     * Last answer computed by updateEnabledCallbacks. Comparing against it means the platform
     * callback is only touched on a change.
     */
    public boolean hasEnabledCallbacks;
    public OnBackInvokedDispatcher backDispatcher;
    /**
     * Stays null below API 33, which turns setBackCallbackRegistered into a no-op.
     */
    public OnBackInvokedCallback backCallback;
    public boolean backCallbackRegistered;
    /**
     * Preselected callback for one press. onBackPressed uses it instead of searching, then clears
     * it.
     */
    public ListItem currentCallback;

    public BackDispatcher(Runnable runnable) {
        this.fallbackOnBackPressed = runnable;
        this.onBackPressedCallbacks = new ItemList();
        int sdk = Build.VERSION.SDK_INT;
        // API 34 and later get four handlers, told apart by their int tags. API 33 gets a single
        // SuspendCleanupAction with tag 2. Older versions get none.
        if (sdk >= 33) {
            if (sdk >= 34) {
                final var onClick = new BackEventHandler(this, 0);
                final var onClickOther = new BackEventHandler(this, 1);
                final var action = new SuspendCleanupAction(this, 0);
                final var action1 = new SuspendCleanupAction(this, 1);
                this.backCallback = Api34Helper.INSTANCE.create(onClick, onClickOther, action, action1);
            } else {
                final var action = new SuspendCleanupAction(this, 2);
                this.backCallback = Api33Helper.INSTANCE.create(action);
            }
        }
    }

    public final void addCallback(ChangeEvent owner, ListItem onBackPressedCallback) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(onBackPressedCallback, "onBackPressedCallback");
        var lifecycle = owner.lifecycle();
        // An owner already in DESTROYED is ignored: nothing is attached and no recount happens.
        if (!(lifecycle.currentState() == LifecycleState.DESTROYED)) {
            var callback = new LifecycleOnBackCallback(this, lifecycle, onBackPressedCallback);
            var childList = onBackPressedCallback.cancellables;
            // The lifecycle-bound wrapper is stored on the callback item itself, in its
            // cancellables list.
            childList.add(callback);
            // Recounts now for the new item. Later enable changes on this item reach the same
            // method through the reference set on the next line.
            updateEnabledCallbacks();
            onBackPressedCallback.onEnabledChanged = new UpdateEnabledCallbacksRef(0, this, BackDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0);
        }
    }

    public final void onBackPressed() {
        ListItem callback = this.currentCallback;
        ItemList list;
        if (callback == null) {
            list = this.onBackPressedCallbacks;
            // we need to get the last (most recent) *enabled* callback
            ListIterator iterator = list.listIterator(list.size());
            ListItem res = null;
            while (iterator.hasPrevious()) {
                var x = iterator.previous();
                ListItem callbackItem = (ListItem) x;
                if (callbackItem.enabled) {
                    res = callbackItem;
                    break;
                }
            }
            callback = res;
        }
        // Cleared before dispatch, so a preselected callback serves exactly one press, even if
        // handleBack throws.
        this.currentCallback = null;

        // Example: with A enabled, B disabled and C enabled, added in that order, C handles the
        // press. If all are disabled the fallback runs; with a null fallback the press is dropped.
        if (callback != null) {
            callback.handleBack();
        } else {
            Runnable runnable = this.fallbackOnBackPressed;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public final void setBackCallbackRegistered(boolean z) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.backDispatcher;
        OnBackInvokedCallback onBackInvokedCallback = this.backCallback;
        if (onBackInvokedDispatcher != null && onBackInvokedCallback != null) {
            Api33Helper api33 = Api33Helper.INSTANCE;
            // Registers at priority 0 only when not yet registered, and unregisters only when
            // registered, so repeated calls with the same value do nothing.
            if (z && !this.backCallbackRegistered) {
                api33.register(onBackInvokedDispatcher, 0, onBackInvokedCallback);
                this.backCallbackRegistered = true;
            } else if (!z && this.backCallbackRegistered) {
                api33.unregister(onBackInvokedDispatcher, onBackInvokedCallback);
                this.backCallbackRegistered = false;
            }
        }
    }

    public final void updateEnabledCallbacks() {
        boolean previousState = this.hasEnabledCallbacks;
        ItemList list = this.onBackPressedCallbacks;
        boolean hasAnyEnabled = false;
        // An empty list means nothing is enabled. Otherwise the scan stops at the first enabled
        // item.
        if (list instanceof Collection && list.isEmpty()) {
            hasAnyEnabled = false;
        } else {
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object element = iterator.next();
                ListItem callbackItem = (ListItem) element;
                if (callbackItem.enabled) {
                    hasAnyEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasAnyEnabled;
        // Registration changes only when the answer flips, and only on API 33 and later, where
        // backCallback can exist.
        if (hasAnyEnabled != previousState && Build.VERSION.SDK_INT >= 33) {
            this.setBackCallbackRegistered(hasAnyEnabled);
        }
    }
}
