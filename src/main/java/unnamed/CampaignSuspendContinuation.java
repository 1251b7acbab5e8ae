/*
 * Holds the state of one suspended call to CampaignServiceHelper.awaitWithTimeout: two references,
 * two longs, the last result and a label.
 */
package unnamed;

import android.content.Context;

public final class CampaignSuspendContinuation extends b40 {
    public CampaignServiceHelper L$0;
    public Context L$1;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;
    public final CampaignServiceHelper this$0;

    public CampaignSuspendContinuation(CampaignServiceHelper $super, z30 $completion) {
        super($completion);
        this.this$0 = $super;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then calls awaitWithTimeout again with null and zero
        // placeholders, passing this object as the last argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitWithTimeout(null, 0L, 0L, this);
    }
}
