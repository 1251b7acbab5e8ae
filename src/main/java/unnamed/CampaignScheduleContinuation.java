/*
 * Suspension frame for CampaignScheduleWorker.scheduleCampaign. It keeps the worker and slots for
 * that method's saved state. On resume it stores the result, sets the sign bit of savedFlags, and
 * calls scheduleCampaign again with itself.
 */
package unnamed;

import com.talvalix.app.campaign.CampaignScheduleWorker;

public final class CampaignScheduleContinuation extends SuspendFrame {
    public int savedFlags;
    public Object savedResult;
    public CampaignScheduleWorker savedWorker;
    public final CampaignScheduleWorker worker;

    public CampaignScheduleContinuation(CampaignScheduleWorker worker, Resumable cont) {
        super(cont);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.savedFlags |= Integer.MIN_VALUE;
        return this.worker.scheduleCampaign(this);
    }
}
