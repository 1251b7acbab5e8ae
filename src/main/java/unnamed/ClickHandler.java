/*
 * Click listener whose action is chosen by kind. Kind 0 only reads MainActivity.INITIAL_VALUE. Any
 * other kind passes null to the pending LockWaiter, if there is one.
 */
package unnamed;

import android.view.View;

import com.talvalix.app.activities.MainActivity;
import com.talvalix.app.activities.NumberGeneratorActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public ClickHandler(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int i = MainActivity.INITIAL_VALUE;
                return;
            }
            default: {
                int i = NumberGeneratorActivity.INITIAL_VALUE;
                // Holding Locks.LOCK keeps pending from changing between the null check and the
                // onResult call.
                synchronized (Locks.LOCK) {
                    LockWaiter pending = Locks.pending;
                    if (pending != null) {
                        pending.onResult(null);
                    }
                }
                return;
            }
        }
    }
}
