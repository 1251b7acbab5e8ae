package unnamed;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;

public final class NetworkMeteredController extends ConstraintController {
    public final int constraintId = 7;

    static {
        Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public final boolean isConstrained(WorkSpec workSpec) {
        // Applies only to work whose constraints field a equals 5.
        return workSpec.constraints.a == 5;
    }

    @Override
    public final boolean isConstraintMet(Object obj) {
        NetworkState networkState = (NetworkState) obj;
        LicenseRequest.checkNotNullParameter(networkState, "value");
        // Returns true when the network can't be used: when it is disconnected, or from API 26 on
        // also when it is not validated or not metered. Below 26, neither is checked.
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get().getClass();
            if (!networkState.connected) {
                return true;
            }
            return false;
        } else if (!networkState.connected || !networkState.validated || !networkState.metered) {
            return true;
        } else {
            return false;
        }
    }
}
