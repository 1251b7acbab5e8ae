/*
 * Handles the two choice buttons of a bottom-sheet client chooser. When the checkbox is ticked,
 * each path first stores the chosen client as preferred. It then dismisses the sheet and passes
 * the number, message and onSent to WhatsAppHelper.sendMessage.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.talvalix.app.activities.DirectChatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SendMessageClickListener implements View.OnClickListener {

   /**
    * 0 selects the NORMAL client; every other value selects BUSINESS.
    */
   public final int kind;
   public final CheckBox rememberChoice;
   public final Context context;
   public final BottomSheetDialog dialog;
   public final String cleanNumber;
   public final String message;
   public final Function0<Unit> onSent;

   public SendMessageClickListener(CheckBox checkBox, DirectChatActivity context, BottomSheetDialog dialog, String cleanNumber, String message, Function0<Unit> onSent, int kind) {
      this.kind = kind;
      this.rememberChoice = checkBox;
      this.context = context;
      this.dialog = dialog;
      this.cleanNumber = cleanNumber;
      this.message = message;
      this.onSent = onSent;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0: {
            Context context = this.context;
            Intrinsics.checkNotNullParameter(context, "$context");
            BottomSheetDialog dialog = this.dialog;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            String number = this.cleanNumber;
            Intrinsics.checkNotNullParameter(number, "$cleanNumber");
            String message = this.message;
            Intrinsics.checkNotNullParameter(message, "$message");
            // The preference is written only when the box is checked. An unchecked box leaves any
            // earlier preference unchanged.
            if (this.rememberChoice.isChecked()) {
               WhatsAppHelper.setPreferredClient(context, WhatsAppClient.NORMAL);
            }
            // The sheet is dismissed before sending, so it is already gone when the send helper
            // runs.
            dialog.dismiss();
            WhatsAppHelper.sendMessage(context, number, message, WhatsAppClient.NORMAL, this.onSent);
            return;
         }
         default: {
            Context context = this.context;
            Intrinsics.checkNotNullParameter(context, "$context");
            BottomSheetDialog dialog = this.dialog;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            String number = this.cleanNumber;
            Intrinsics.checkNotNullParameter(number, "$cleanNumber");
            String message = this.message;
            Intrinsics.checkNotNullParameter(message, "$message");
            if (this.rememberChoice.isChecked()) {
               WhatsAppHelper.setPreferredClient(context, WhatsAppClient.BUSINESS);
            }
            dialog.dismiss();
            WhatsAppHelper.sendMessage(context, number, message, WhatsAppClient.BUSINESS, this.onSent);
            return;
         }
      }
   }
}
