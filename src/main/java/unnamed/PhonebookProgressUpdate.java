/*
 * Shows phonebook import progress on the number generator screen. The block turns the processed
 * and total counts into a percentage, sets a determinate progress bar, and writes a message that
 * includes the saved and already existing counts. invoke builds a fresh copy through create and
 * runs its body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

import com.talvalix.app.activities.NumberGeneratorActivity;

public final class PhonebookProgressUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NumberGeneratorActivity activity;
   public final ImportProgress state;

   public PhonebookProgressUpdate(NumberGeneratorActivity activity, ImportProgress state, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.state = state;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope taskScope = (CoroutineScope) scope;
      PhonebookProgressUpdate update = (PhonebookProgressUpdate) this.create(taskScope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new PhonebookProgressUpdate(this.activity, this.state, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      int percent = 0;
      if (this.state.total > 0) {
         // The product uses long arithmetic so processed times 100 cannot overflow an int. For
         // example, 45 of 200 gives 4500 / 200 = 22. A processed count above total is capped at
         // 100, and with a total of 0 or less the percent stays 0, so there is no division by
         // zero.
         percent = RangesKt.coerceAtMost((int)((long)this.state.processed * 100L / (long)this.state.total), 100);
      }

      String msg = "Phonebook: " + this.state.processed + "/" + this.state.total + " · Saved: " + this.state.saved + " · Already there: " + this.state.existing;
      ActivityNumberGeneratorBinding binding = this.activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      binding.progressIndicator.setIndeterminate(false);
      binding.progressIndicator.setProgressCompat(RangesKt.coerceAtMost(percent, 100), true);
      binding = this.activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      binding.tvProgressMessage.setText(percent + "% · " + msg);
      return Unit.INSTANCE;
   }
}
