/*
 * Function1 adapter that captures a DAO, a campaign id, start and end times, a log and a
 * checkpoint, and on each invoke forwards them all to ComparisonUtils.finalizeCampaignSend
 * together with its single argument.
 */
package unnamed;

import com.talvalix.app.models.CampaignCheckpoint;
import com.talvalix.app.models.CampaignLog;

public final class CampaignTask implements Function1 {
    public final long campaignId;
    public final CampaignCheckpoint checkpoint;
    public final long endTime;
    public final CampaignLog log;
    public final CampaignDao repository;
    public final long startTime;

    public CampaignTask(CampaignDao campaignDao, long campaignId, long startTime, long endTime, CampaignLog campaignLog, CampaignCheckpoint checkpoint) {
        this.repository = campaignDao;
        this.campaignId = campaignId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.log = campaignLog;
        this.checkpoint = checkpoint;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Continuation; anything else fails the cast with
        // ClassCastException.
        return ComparisonUtils.finalizeCampaignSend(this.repository, this.campaignId, this.startTime, this.endTime, this.log, this.checkpoint, (Continuation) obj);
    }
}
