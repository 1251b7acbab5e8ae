/*
 * Coroutine body bound to a campaigns activity that deletes stale recovery files through the
 * application context. invoke builds a fresh instance with create and runs its body immediately
 * with Unit, then returns Unit. The body first rethrows any failure carried in the incoming result
 * and only then touches files.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.talvalix.app.activities.CampaignsActivity;

public final class CampaignsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CampaignsActivity activity;

   public CampaignsCoroutine(CampaignsActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ((CampaignsCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object scope, Continuation intrinsics) {
      return new CampaignsCoroutine(activity, intrinsics);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The application context comes from the activity; the Kotlin null check throws with the
      // call's name if the platform ever returns null here.
      Context ctx = activity.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
      MruiHelpersKt.deleteStaleRecoveryFiles(ctx);

      return Unit.INSTANCE;
   }
}
