package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.services.CampaignService;

import java.util.List;

public final class RetryResultHandler extends n21 implements ar0 {
    public final CampaignHolder holder2;
    public final long campaignId2;
    public final qx1 retryStartTime2;
    public final rx1 failedQueueItems2;
    public final CampaignService service;


    public RetryResultHandler(CampaignHolder holder, long campaignId, qx1 retryStartTime, rx1 failedQueueItems, CampaignService campaignService) {
        super(1);
        this.holder2 = holder;
        this.campaignId2 = campaignId;
        this.retryStartTime2 = retryStartTime;
        this.failedQueueItems2 = failedQueueItems;
        this.service = campaignService;
    }

    @Override
    public final Object d(Object value) {
        PartRetryResult result = (PartRetryResult) value;
        Intrinsics.checkNotNullParameter(result, "result");
        // retryStartTime2.j and the failed-item list are read on each call, so later changes to
        // those holders show up here.
        holder2.updateRetryProgress(campaignId2, retryStartTime2.j, result.sent, result.failed, result.uncertain, ((List) failedQueueItems2.j).size());
        String subtitle = HashCombiner.appendAndBuild(new StringBuilder().append(result.sent).append(" sent · "), result.remaining, " left");
        CampaignService instance = CampaignService.instance;
        // The notification text is rebuilt from this result on every call.
        service.showNotification("Retrying failed items", subtitle);
        return ui2.a;
    }
}
