/*
 * Single-method interface that receives a WorkManager WorkSpec together with an l00 value.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public interface km1 {
    void b(WorkSpec workSpec, l00 workSpecObserver);
}
