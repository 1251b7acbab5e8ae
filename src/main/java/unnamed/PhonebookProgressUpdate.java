package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.activities.NumberGeneratorActivity;

/**
 * Coroutine block that writes one import progress snapshot into the activity's progress bar and
 * progress label.
 */
public final class PhonebookProgressUpdate extends SuspendBlock implements BinaryFunction {
   public final NumberGeneratorActivity activity;
   public final ImportProgress state;

   public PhonebookProgressUpdate(NumberGeneratorActivity activity, ImportProgress state, ResumeHandle continuation) {
      super(2, continuation);
      this.activity = activity;
      this.state = state;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      TaskScope taskScope = (TaskScope) scope;
      PhonebookProgressUpdate update = (PhonebookProgressUpdate) this.create((ResumeHandle) continuation, taskScope);
      UnitValue unit = UnitValue.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final ResumeHandle create(ResumeHandle continuation, Object value) {
      return new PhonebookProgressUpdate(this.activity, this.state, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultChecks.throwOnFailure(result);
      int percent = 0;
      // A total of 0 leaves percent at 0, which avoids dividing by zero.
      if (this.state.total > 0) {
         // The product is taken in long so processed * 100 cannot overflow int. For example, 7 of
         // 20 gives 35, and processed above total is capped at 100.
         percent = KotlinHelpers.coerceAtMost((int)((long)this.state.processed * 100L / (long)this.state.total), 100);
      }

      String msg = "Phonebook: " + this.state.processed + "/" + this.state.total + " · Saved: " + this.state.saved + " · Already there: " + this.state.existing;
      ActivityBinding binding = this.activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      binding.progress.setIndeterminate(false);
      binding.progress.b(KotlinHelpers.coerceAtMost(percent, 100), true);
      binding = this.activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      binding.progressText.setText(percent + "% · " + msg);
      return UnitValue.INSTANCE;
   }
}
