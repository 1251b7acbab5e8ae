/*
 * Runs key and provisioning requests on a background looper and posts each outcome to the owner's
 * result handler, retrying failures after growing delays. Message what picks the call: 0 passes
 * the entry value to loader.g, and 1 passes the owner's request and the entry value to loader.e.
 * The result, or the exception when the request failed, goes back as a Pair of the entry value and
 * that outcome. The stopped flag, read under this handler's lock, blocks both retries and result
 * delivery.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class RetryingHandler extends Handler {
    public final RequestLoader owner;
    /**
     * Once this is true, a message still being handled neither schedules a retry nor posts a
     * result.
     */
    public boolean stopped;

    public RetryingHandler(RequestLoader requestLoader, Looper looper) {
        super(looper);
        owner = requestLoader;
    }

    @Override
    public final void handleMessage(Message message) {
        Object obj;
        CacheEntry2 entry = (CacheEntry2) message.obj;
        try {
            int what = message.what;
            if (what == 0) {
                obj = owner.loader.g((ProvisionRequest) entry.value);
            } else {
                if (what != 1) {
                    // Any other what lands in the general catch below, is logged, and is posted as
                    // the result.
                    throw new RuntimeException();
                }
                RequestLoader loader = owner;
                obj = loader.loader.e(loader.request, (NamedBytes) entry.value);
            }
        } catch (RequestException e) {
            CacheEntry2 entry2 = (CacheEntry2) message.obj;
            obj = e;
            // Retries only when the entry's flag is set and the incremented hit count stays within
            // the limit from mapTrackType(3). The count lives on the shared entry, so it carries
            // across the copied messages. For example, with a limit of 3, the fourth failure is
            // posted instead of retried.
            if (entry2.flag && ++entry2.hits <= owner.retryPolicy.mapTrackType(3)) {
                Object defaults = Defaults.value;
                SystemClock.elapsedRealtime();
                SystemClock.elapsedRealtime();
                // Causes other than IOException are wrapped in WrappedException before they are
                // classified.
                Throwable cause = e.getCause() instanceof IOException ? (IOException) e.getCause() : new WrappedException(e.getCause());
                SupportHelper policy = owner.retryPolicy;
                int errorCount = entry2.hits;
                policy.getClass();
                // -9223372036854775807L marks "no retry"
                long delayMs = -9223372036854775807L;
                // A cause of any of these four types gets no delay, so the failure is posted at
                // once.
                if (!(cause instanceof DataFormatException)
                        && !(cause instanceof FileNotFoundException)
                        && !(cause instanceof ResourceError)
                        && !(cause instanceof ValidationError)) {
                    int defaultCode = ErrorCodeException.DEFAULT_CODE;
                    Throwable current = cause;
                    // Retry only if no error with code 2008 appears in the cause chain
                    while (true) {
                        if (current == null) {
                            // Delay grows by one second per earlier attempt and is capped at five.
                            // For example, hits 1 gives 0 ms, 4 gives 3000 ms, and 6 or more gives
                            // 5000 ms.
                            delayMs = Math.min((errorCount - 1) * 1000, 5000);
                            break;
                        }
                        if (current instanceof ErrorCodeException && ((ErrorCodeException) current).errorCode == 2008) {
                            break;
                        }
                        current = current.getCause();
                    }
                }
                if (delayMs != -9223372036854775807L) {
                    synchronized (this) {
                        if (!stopped) {
                            // The looper recycles the handled message after this returns, so a
                            // copy is queued. Returning here skips posting the failure.
                            sendMessageDelayed(Message.obtain(message), delayMs);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e2) {
            Assertions.logWarning("Key/provisioning request produced an unexpected exception. Not retrying.", e2);
            obj = e2;
        }
        owner.retryPolicy.getClass();
        synchronized (this) {
            if (!stopped) {
                // Keeps the original what so the receiver can tell which request type finished.
                owner.resultHandler.obtainMessage(message.what, Pair.create(entry.value, obj)).sendToTarget();
            }
        }
    }
}
