/*
 * Continuation frame for a suspend call in CampaignApplication: s stores the resumed value, flags
 * resultIndex with the sign bit, and passes this same object back into
 * CampaignApplication.runSuspend.
 */
package unnamed;

import com.talvalix.app.CampaignApplication;

public final class CampaignContinuation2 extends b40 {
    public Object result;
    public int resultIndex;
    public final CampaignApplication application;

    public CampaignContinuation2(CampaignApplication campaignApplication, z30 continuation) {
        super(continuation);
        this.application = campaignApplication;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as resumed for the re-entered suspend call
        this.resultIndex |= Integer.MIN_VALUE;
        return CampaignApplication.runSuspend(this.application, this);
    }
}
