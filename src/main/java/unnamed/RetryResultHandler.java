/*
 * Callback run with each PartRetryResult during a campaign retry. It sends the sent, failed and
 * uncertain counts, the retry start time and the current failed-item count to
 * holder.updateRetryProgress. It then shows a progress notification on the service.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.talvalix.app.services.CampaignService;

import java.util.List;

public final class RetryResultHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final CampaignHolder holder;
    public final long campaignId;
    public final Ref.LongRef retryStartTime;
    public final Ref.ObjectRef failedQueueItems;
    public final CampaignService service;


    public RetryResultHandler(CampaignHolder holder, long campaignId, Ref.LongRef retryStartTime, Ref.ObjectRef failedQueueItems, CampaignService campaignService) {
        super(1);
        this.holder = holder;
        this.campaignId = campaignId;
        this.retryStartTime = retryStartTime;
        this.failedQueueItems = failedQueueItems;
        this.service = campaignService;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a PartRetryResult throws ClassCastException here, and a null result
        // fails the not-null check.
        PartRetryResult result = (PartRetryResult) value;
        Intrinsics.checkNotNullParameter(result, "result");
        // retryStartTime.element and the failed-item list are read on each call, so later changes to
        // those holders show up here.
        holder.updateRetryProgress(campaignId, retryStartTime.element, result.sent, result.failed, result.uncertain, ((List) failedQueueItems.element).size());
        // For example, sent 12 and remaining 3 give the subtitle "12 sent · 3 left".
        String subtitle = new StringBuilder().append(result.sent).append(" sent · ").append(result.remaining).append(" left").toString();
        service.showNotification("Retrying failed items", subtitle);
        return Unit.INSTANCE;
    }
}
