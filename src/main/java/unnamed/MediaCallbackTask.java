/*
 * A Runnable whose run method picks one of four actions by type and reads its operands from four
 * untyped slots filled by the constructors. Type 0 refreshes a menu source while its host is
 * marked suppressed, then performs an enabled item that has a submenu. Type 1 removes
 * subscriptions of a media browser client found by its messenger's binder. Type 2 sends a -1
 * result when that client exists. Any other type starts a coroutine and cancels the result sink if
 * starting throws. The casts in run must match what the chosen constructor stored in each slot.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.MenuItem;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MediaCallbackTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0, 1 and 2 takes the coroutine branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Sets type 3, so run takes the default branch; the transaction wrapper goes in first and is
     * cast to Function2 there.
     */
    public MediaCallbackTask(CoroutineContext coroutineContext, CancellableContinuationImpl continuation, RoomDatabase roomDatabase, TransactionWrapper transactionWrapper) {
        this.type = 3;
        this.second = coroutineContext;
        this.third = continuation;
        this.fourth = roomDatabase;
        this.first = transactionWrapper;
    }
    /**
     * Sets type 2; the slot order matches what the type 2 branch of run reads.
     */
    public MediaCallbackTask(GestureDetector2 serviceHolder, GestureDetector2 callbackHolder, String id, Bundle bundle, ResultSender resultSender) {
        this.type = 2;
        this.first = serviceHolder;
        this.second = callbackHolder;
        this.third = bundle;
        this.fourth = resultSender;
    }
    public MediaCallbackTask(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MenuSource menuSource = (MenuSource) this.second;
                if (menuSource != null) {
                    // The host's suppressed flag is true only while dispatchChange runs.
                    MultiHolder multiHolder = (MultiHolder) this.first;
                    ((MenuHost) multiHolder.host).suppressed = true;
                    menuSource.delegate.dispatchChange(false);
                    ((MenuHost) multiHolder.host).suppressed = false;
                }
                MenuItem menuItem = (MenuItem) this.third;
                // Only an enabled item with a submenu reaches performItemAction, with flag 4.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuBuilder) this.fourth).performItemAction(menuItem, null, 4);
                    return;
                }
                return;
            case 1:
                // Clients are looked up by the binder of the callback messenger held in the second
                // slot.
                IBinder iBinder = ((Messenger) ((GestureDetector2) this.second).value).getBinder();
                GestureDetector2 serviceHolder = (GestureDetector2) this.first;
                BrowserClient browserClient = (BrowserClient) ((MediaBrowserServiceCompat) serviceHolder.value).n.get(iBinder);
                if (browserClient != null) {
                    ((MediaBrowserServiceCompat) serviceHolder.value).getClass();
                    HashMap hashMap = browserClient.subscriptions;
                    String id = (String) this.third;
                    IBinder token = (IBinder) this.fourth;
                    // A null token drops every subscription for the id; otherwise only subscribers
                    // whose binder is that same token object are removed.
                    if (token != null) {
                        List list = (List) hashMap.get(id);
                        if (list == null) {
                            return;
                        }
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (token == ((Subscriber) it.next()).binder) {
                                it.remove();
                            }
                        }
                        // The id entry stays while other subscribers remain and is removed once
                        // its list is empty.
                        if (list.size() != 0) {
                            return;
                        }
                    }
                    hashMap.remove(id);
                    return;
                }
                return;
            case 2:
                IBinder iBinder3 = ((Messenger) ((GestureDetector2) this.second).value).getBinder();
                GestureDetector2 serviceHolder2 = (GestureDetector2) this.first;
                // With no client registered for the binder, nothing is sent.
                if (((BrowserClient) ((MediaBrowserServiceCompat) serviceHolder2.value).n.get(iBinder3)) == null) {
                    Objects.toString((Bundle) this.third);
                    return;
                }
                ((MediaBrowserServiceCompat) serviceHolder2.value).getClass();
                ((ResultSender) this.fourth).sendResult(-1, null);
                return;
            default:
                ResultSink resultSink = (ResultSink) this.third;
                try {
                    // Runs ScopeLaunchCoroutine on the context element found under
                    // CampaignServiceHelper.key, passing the database, the sink and the function
                    // block.
                    WAWaitSettings.startCoroutine(((CoroutineContext) this.second).get(CampaignServiceHelper.key), new ScopeLaunchCoroutine((RoomDatabase) this.fourth, resultSink, (Function2) this.first, null));
                    return;
                } catch (Throwable throwable) {
                    // A failure to start is handed to the sink instead of escaping run.
                    resultSink.cancel(throwable);
                    return;
                }
        }
    }
}
