package unnamed;

import com.talvalix.app.activities.CampaignSetupActivity;

/**
 * Shows the "Campaign not found" dialog unless the activity is going away.
 */
public final class CampaignNotFoundDialog extends SuspendLambda implements Function2 {
    public final CampaignSetupActivity activity;

    public CampaignNotFoundDialog(CampaignSetupActivity activity, Continuation c) {
        super(2, c);
        this.activity = activity;
    }

   @Override
   public final Object invokeSuspend(Object $result) {
      qs2.throwOnFailure($result);
      CampaignSetupActivity $this$runOnUiThread = this.activity;
      // Nothing is shown on a finishing or destroyed activity, because adding a dialog window
      // there can fail.
      if (!$this$runOnUiThread.isFinishing() && !$this$runOnUiThread.isDestroyed()) {
         // Any earlier dialog is dismissed first so only one stays open.
         Dialog2 dialog = $this$runOnUiThread.activeDialog;
         if (dialog != null) {
            dialog.dismiss();
         }

         AlertDialogBuilder builder = new AlertDialogBuilder($this$runOnUiThread, 0).setTitle("Campaign not found");
         builder.params.message = "Please reopen this campaign and try again.";
         builder.setPositiveButton("OK", null);
         // The new dialog is kept in activeDialog so the next call can dismiss it.
         $this$runOnUiThread.activeDialog = builder.create();
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation q(Continuation c, Object o) {
      return new CampaignNotFoundDialog(activity, c);
   }

   @Override
   public final Object invoke(Object w, Object c) {
      CoroutineScope scope = (CoroutineScope) w;
      CampaignNotFoundDialog dialogTask = (CampaignNotFoundDialog) this.q((Continuation) c, scope);
      Unit unit = Unit.INSTANCE;
      // The body has no suspension point, so invoke runs it synchronously.
      dialogTask.invokeSuspend(unit);
      return unit;
   }
}
