/*
 * Coroutine block that puts a "Campaign not found" alert on a CampaignSetupActivity in place of
 * any open dialog. create builds a fresh copy bound to the same activity, and invoke runs that
 * copy's body at once without suspending. The body stores the shown dialog in
 * activity.activeDialog, so the next dialog shown this way can dismiss it.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.talvalix.app.activities.CampaignSetupActivity;

/**
 * Shows the "Campaign not found" dialog unless the activity is going away.
 */
public final class CampaignNotFoundDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CampaignSetupActivity activity;

    public CampaignNotFoundDialog(CampaignSetupActivity activity, Continuation c) {
        super(2, c);
        this.activity = activity;
    }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      CampaignSetupActivity $this$runOnUiThread = this.activity;
      // On a finishing or destroyed activity no dialog is shown and the block only returns Unit.
      if (!$this$runOnUiThread.isFinishing() && !$this$runOnUiThread.isDestroyed()) {
         AlertDialog dialog = $this$runOnUiThread.activeDialog;
         // Dismissing first keeps a single dialog on screen, because activeDialog is overwritten a
         // few lines below.
         if (dialog != null) {
            dialog.dismiss();
         }

         AlertDialog.Builder builder = new AlertDialog.Builder($this$runOnUiThread, 0).setTitle("Campaign not found");
         builder.setMessage("Please reopen this campaign and try again.");
         // A null listener means OK only closes the dialog.
         builder.setPositiveButton("OK", null);
         $this$runOnUiThread.activeDialog = builder.show();
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object o, Continuation c) {
      return new CampaignNotFoundDialog(activity, c);
   }

   @Override
   public final Object invoke(Object w, Object c) {
      CoroutineScope scope = (CoroutineScope) w;
      CampaignNotFoundDialog dialogTask = (CampaignNotFoundDialog) this.create(scope, (Continuation) c);
      Unit unit = Unit.INSTANCE;
      dialogTask.invokeSuspend(unit);
      return unit;
   }
}
