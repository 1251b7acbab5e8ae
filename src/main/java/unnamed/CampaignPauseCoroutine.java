/*
 * Coroutine body that restarts a paused campaign only while every guard still holds. The service's
 * pendingResumeCampaignId must equal this campaign, and CampaignHolder's current run must be this
 * campaign, of generation jobId, with status "PAUSED". When the guards hold, the body clears the
 * pending id and the static auto-start suppression, then calls startCampaign and passes flag
 * through. create and invoke rebuild the block with the same fields and run it immediately.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.talvalix.app.services.CampaignService;

/**
 * Restarts the campaign if it is still the paused one of this run.
 */
public final class CampaignPauseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CampaignService service;
    public final long campaignId;
    public final long jobId;
    /**
     * Passed unchanged as the sixth argument of startCampaign.
     */
    public final boolean flag;
    public CampaignPauseCoroutine(CampaignService service, long campaignId, long jobId, boolean flag, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.campaignId = campaignId;
        this.jobId = jobId;
        this.flag = flag;
    }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      RunSnapshot snapshot = CampaignHolder.INSTANCE.getCurrentRun();
      Long pendingId = this.service.pendingResumeCampaignId;
      long id = this.campaignId;
      // If any guard fails, for example when snapshot.runGeneration differs from jobId or the
      // status is no longer "PAUSED", the body does nothing.
      if (pendingId != null && pendingId.longValue() == id && snapshot != null && snapshot.campaignId == this.campaignId && snapshot.runGeneration == this.jobId && Intrinsics.areEqual(snapshot.status, "PAUSED")) {
         // Cleared before the restart, so a second copy of this block then finds no pending id and
         // does nothing.
         this.service.pendingResumeCampaignId = null;
         CampaignService instance = CampaignService.instance;
         // suppressAutoStart is static, so resetting it here affects every service instance, not
         // only this one.
         CampaignService.suppressAutoStart = false;
         this.service.startCampaign(this.campaignId, false, 0L, false, true, flag, 0L);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new CampaignPauseCoroutine(service, campaignId, this.jobId, this.flag, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      CampaignPauseCoroutine coroutine = (CampaignPauseCoroutine) this.create(scope, (Continuation) p2);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
