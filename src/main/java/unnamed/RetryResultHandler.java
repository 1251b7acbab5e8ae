package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.talvalix.app.services.CampaignService;

import java.util.List;

public final class RetryResultHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final CampaignHolder holder2;
    public final long campaignId2;
    public final Ref.LongRef retryStartTime2;
    public final Ref.ObjectRef failedQueueItems2;
    public final CampaignService service;


    public RetryResultHandler(CampaignHolder holder, long campaignId, Ref.LongRef retryStartTime, Ref.ObjectRef failedQueueItems, CampaignService campaignService) {
        super(1);
        this.holder2 = holder;
        this.campaignId2 = campaignId;
        this.retryStartTime2 = retryStartTime;
        this.failedQueueItems2 = failedQueueItems;
        this.service = campaignService;
    }

    @Override
    public final Object invoke(Object value) {
        PartRetryResult result = (PartRetryResult) value;
        Intrinsics.checkNotNullParameter(result, "result");
        // retryStartTime2.element and the failed-item list are read on each call, so later changes to
        // those holders show up here.
        holder2.updateRetryProgress(campaignId2, retryStartTime2.element, result.sent, result.failed, result.uncertain, ((List) failedQueueItems2.element).size());
        String subtitle = new StringBuilder().append(result.sent).append(" sent · ").append(result.remaining).append(" left").toString();
        CampaignService instance = CampaignService.instance;
        // The notification text is rebuilt from this result on every call.
        service.showNotification("Retrying failed items", subtitle);
        return Unit.INSTANCE;
    }
}
