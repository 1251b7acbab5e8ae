/*
 * Packages one of several deferred operations as a Runnable, with kind choosing what run does.
 * Kind 0 sets a typeface and style on a TextView, 1 calls N on a BottomSheetBehavior with a view,
 * 2 delivers a stored result through an ActivityResultRegistry, 3 reports an IntentSender failure,
 * and 4 launches an intent. Any other kind posts a notification through a SystemForegroundService.
 * Target, payload and index are read differently for each kind, so a caller must pass matching
 * types or run throws ClassCastException.
 */
package unnamed;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;

    /**
     * Takes target before index and payload, while the third constructor takes the same values in
     * a different order, so check argument positions when adding a kind.
     */
    public DeferredAction(Object target, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Fixes kind at 1, so run hands the view, index and false to N.
     */
    public DeferredAction(BottomSheetBehavior behavior, View view, int index) {
        this.kind = 1;
        this.target = behavior;
        this.payload = view;
        this.index = index;
    }

    public DeferredAction(Object payload, Object target, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        ResultCallback callback;
        switch (this.kind) {
            case 0:
                Typeface typeface = (Typeface) this.target;
                int style = this.index;
                ((TextView) this.payload).setTypeface(typeface, style);
                return;
            case 1:
                ((BottomSheetBehavior) this.target).N((View) this.payload, this.index, false);
                return;
            case 2:
                ResultHolder holder = (ResultHolder) this.payload;
                Object result = holder.value;
                ActivityResultRegistry registry = (ActivityResultRegistry) this.target;
                // Index is the request code. With no key mapped in a, nothing happens. With no
                // callback, the result is put into f and the key is removed from g. Otherwise the
                // callback fires only if d.remove reports the key was present, so a second
                // delivery for the same key is dropped.
                String key = (String) registry.a.get(this.index);
                if (key == null) {
                    return;
                }
                ContextPair contextPair = (ContextPair) registry.e.get(key);
                if (contextPair == null || (callback = contextPair.first) == null) {
                    registry.g.remove(key);
                    registry.f.put(key, result);
                    return;
                } else if (registry.d.remove(key)) {
                    callback.onResult(result);
                    return;
                } else {
                    return;
                }
            case 3:
                // The exception travels as an extra on an intent with the INTENT_SENDER_REQUEST
                // action, and resultCode 0 is Activity.RESULT_CANCELED.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.payload);
                ((ActivityResultRegistry) this.target).dispatchResult(this.index, 0, intent);
                return;
            case 4:
                int requestCode = this.index;
                ((ResultLauncher) this.payload).launch((Intent) this.target, requestCode);
                return;
            default:
                ((SystemForegroundService) this.target).n.notify(this.index, (Notification) this.payload);
                return;
        }
    }
}
