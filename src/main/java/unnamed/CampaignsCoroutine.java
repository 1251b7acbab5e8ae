package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.talvalix.app.activities.CampaignsActivity;

/**
 * Coroutine that deletes stale recovery files once it is resumed.
 */
public final class CampaignsCoroutine extends SuspendLambda implements Function2 {
   public final CampaignsActivity activity;

   public CampaignsCoroutine(CampaignsActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object m(Object scope, Object continuation) {
      ((CampaignsCoroutine)this.q((Continuation)continuation, (CoroutineScope)scope)).s(Unit.a);
      return Unit.a;
   }

   @Override
   public final Continuation q(Continuation intrinsics, Object scope) {
      // Each call builds a fresh instance bound to the same activity.
      return new CampaignsCoroutine(activity, intrinsics);
   }

   @Override
   public final Object s(Object result) {
      ResultKt.V(result);
      // Uses the application context, not the activity, for the file cleanup.
      Context ctx = activity.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
      AppHelpers.deleteStaleRecoveryFiles(ctx);

      return Unit.a;
   }
}
