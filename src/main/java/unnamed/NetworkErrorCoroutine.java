/*
 * Coroutine body that reports a network failure to a listener together with the current license
 * state. s loads LicenseGate's state for the context; when that state is not valid and the
 * exception has a message, it attaches 'Network error: ' plus that message to a copy. It then
 * passes the result to callback, if one is set. m and q create a fresh instance with the same
 * fields for each run.
 */
package unnamed;

import android.content.Context;

public final class NetworkErrorCoroutine extends qb2 implements or0 {
    public final Context context;
    public final Exception error;
    public final ActionListener callback;

    public NetworkErrorCoroutine(Context context, Exception error, ActionListener callback, z30 completion) {
        super(2, completion);
        this.context = context;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((NetworkErrorCoroutine) this.q((z30) completion, (w40) scope)).s(ui2.a);
    }

    @Override
    public final z30 q(z30 completion, Object value) {
        return (z30) (new NetworkErrorCoroutine(this.context, this.error, this.callback, completion));
    }

    @Override
    public final Object s(Object result) {
        qs2.V(result);
        BackgroundScope licenseScope = LicenseGate.scope;
        LicenseInfo lic = LicenseGate.getLicenseState(this.context);
        if (!lic.isValid) {
            String message = this.error.getMessage();
            if (message != null) {
                lic = LicenseInfo.copyWithMessage(lic, "Network error: " + message);
            }
        }
        ActionListener cb = this.callback;
        Object unit = null;
        if (cb != null) {
            unit = (Object) ui2.a;
            cb.onAction(lic);
        }

        return unit;
    }
}
