/*
 * One click listener that serves two dialogs, chosen by kind, which each constructor fixes. Kind 0
 * trims a label field and a text field and wraps alternative-style text in braces. It then builds
 * a MessageTemplate that keeps an existing template's timestamps, dismisses the dialog and passes
 * the template to onSaved. Kind 1 requires a non-blank join code, disables the confirm button and
 * launches JoinTeamAction in the activity's lifecycle scope. The shared fields hold different
 * types per kind, so the casts in onClick must match the constructor that was used.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.activities.CampaignSetupActivity;

public final class DialogConfirmClickListener implements View.OnClickListener {

   /**
    * 0 means the template editor and 1 the join-code dialog; onClick treats any non-zero value as
    * the join case.
    */
   public final int kind;

   public final TextInputEditText input;

   /**
    * Holds the body text field in kind 0 and the hosting AppCompatActivity in kind 1.
    */
   public final KeyEvent.Callback secondView;

   /**
    * Holds the CampaignSetupActivity used for toasts in kind 0 and the confirm Button in kind 1.
    */
   public final KeyEvent.Callback thirdView;

   public final AppDialog dialog;

   /**
    * Holds the template being edited, or null for a new one, in kind 0, and the parent AppDialog
    * in kind 1.
    */
   public final Object extra;

   /**
    * An Action1 that receives the saved template in kind 0, and an Action0 passed to
    * JoinTeamAction in kind 1.
    */
   public final AnyFunction callback;

   public DialogConfirmClickListener(AppDialog dialog, Action1 onSaved, MessageTemplate existing, TextInputEditText etLabel, TextInputEditText etText, CampaignSetupActivity activity) {
      this.kind = 0;
      this.input = etLabel;
      this.secondView = etText;
      this.thirdView = activity;
      this.extra = existing;
      this.dialog = dialog;
      this.callback = onSaved;
   }

   @Override
   public final void onClick(View v) {
      KeyEvent.Callback thirdView = this.thirdView;
      String text = "";
      String trimmedText = null;
      AnyFunction callback = this.callback;
      Object extra = this.extra;
      KeyEvent.Callback secondView = this.secondView;
      TextInputEditText input = this.input;
      switch (this.kind) {
         case 0: {
            int marker = CampaignSetupActivity.initMarker;
            Intrinsics.checkNotNullParameter(input, "$etLabel");
            TextInputEditText etText = (TextInputEditText) secondView;
            Intrinsics.checkNotNullParameter(etText, "$etText");
            CampaignSetupActivity activity = (CampaignSetupActivity) thirdView;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            AppDialog dialog = this.dialog;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            Action1 onSaved = (Action1) callback;
            Intrinsics.checkNotNullParameter(onSaved, "$onSaved");
            Editable labelText = input.getText();
            String labelRaw;
            String label;
            // A missing Editable becomes an empty label, so the blank check below needs no null
            // case.
            if (labelText != null && (labelRaw = labelText.toString()) != null) {
               label = TextUtils2.trim(labelRaw).toString();
            } else {
               label = null;
            }
            if (label == null) {
               label = "";
            }
            Editable bodyText = etText.getText();
            if (bodyText != null) {
               String bodyRaw = bodyText.toString();
               if (bodyRaw != null) {
                  trimmedText = TextUtils2.trim(bodyRaw).toString();
               }
            }
            if (trimmedText != null) {
               text = trimmedText;
            }
            // Both fields must be non-blank after trimming; otherwise the dialog stays open and a
            // toast asks for both. Wrapping example: "Hi|Hello" becomes "{Hi|Hello}". "{Hi|Hello"
            // is left as is because one brace already blocks wrapping, and text without "|" is
            // never wrapped.
            if (!StringHelpers.isBlank(label) && !StringHelpers.isBlank(text)) {
               // Unbraced text with alternatives separated by "|" is wrapped in braces
               String body = !StringHelpers.startsWith(text, "{", false) && !StringHelpers.endsWith(text, "}", false) && TextUtils2.contains(text, "|", false)
                     ? HashCombiner.concat("{", text, "}") : text;
               MessageTemplate existing = (MessageTemplate) extra;
               // An edited template keeps its createdAt and lastUsedAt. A new one reads the
               // current time twice, once per field, so the two values can differ slightly.
               MessageTemplate template = new MessageTemplate(label, body, existing != null ? existing.createdAt : System.currentTimeMillis(),
                     existing != null ? existing.lastUsedAt : System.currentTimeMillis());
               // Dismissed before onSaved runs, so the callback sees the dialog already closed.
               dialog.dismiss();
               onSaved.invoke(template);
            } else {
               Toast.makeText(activity, "\u26a0\ufe0f Please enter both a label and text.", 0).show();
            }
            return;
         }
         default: {
            Intrinsics.checkNotNullParameter(input, "$input");
            AppCompatActivity appCompat = (AppCompatActivity) secondView;
            Intrinsics.checkNotNullParameter(appCompat, "$this_showJoinTeamDialogHelper");
            AppDialog dialog = this.dialog;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            AppDialog parentDialog = (AppDialog) extra;
            Intrinsics.checkNotNullParameter(parentDialog, "$parentDialog");
            Action0 onJoined = (Action0) callback;
            Intrinsics.checkNotNullParameter(onJoined, "$onJoined");
            Editable codeText = input.getText();
            String codeRaw;
            String code;
            if (codeText != null && (codeRaw = codeText.toString()) != null) {
               code = TextUtils2.trim(codeRaw).toString();
            } else {
               code = null;
            }
            if (code == null) {
               code = "";
            }
            // A blank code sets an error on the field and also shows a toast. The dialog stays
            // open and the button stays enabled.
            if (StringHelpers.isBlank(code)) {
               input.setError("Join code is required!");
               Toast.makeText(appCompat, "Join code is required!", 0).show();
            } else {
               Button button = (Button) thirdView;
               // Disabled before launching, so another tap cannot start a second join while this
               // one runs. JoinTeamAction receives the button, both dialogs and onJoined.
               button.setEnabled(false);
               // Copied into a final local because code is reassigned above, and a lambda can only
               // capture effectively final variables.
               final String joinCode = code;
               // Launched in the activity's lifecycle scope, so the work is cancelled when that
               // lifecycle is destroyed.
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appCompat), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new JoinTeamAction(appCompat, joinCode, dialog, parentDialog, onJoined, button).run(continuation));
            }
            return;
         }
      }
   }

   public DialogConfirmClickListener(TextInputEditText input, AppCompatActivity showJoinTeamDialogHelper, Button button, AppDialog dialog, AppDialog parentDialog, Action0 onJoined) {
      this.kind = 1;
      this.input = input;
      this.secondView = showJoinTeamDialogHelper;
      this.thirdView = button;
      this.dialog = dialog;
      this.extra = parentDialog;
      this.callback = onJoined;
   }
}
