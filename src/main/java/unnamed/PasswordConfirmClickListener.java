/*
 * Click handler for a password dialog's confirm button. It clears earlier field errors, copies the
 * first field into a char array and checks that its length is allowed. When a confirmation field
 * exists, it also checks that field character by character. On failure it wipes the array and
 * shows an error on the relevant field. On success it hides the keyboard, clears both fields,
 * dismisses the dialog and passes the array to the accept callback. With a null confirmation
 * field, only the length rule applies.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.activities.ProfileActivity;

import java.util.Collection;

public final class PasswordConfirmClickListener implements View.OnClickListener {

   public final AlertDialog dialog;
   public final Function1 accept;
   public final TextInputEditText first;
   public final TextInputEditText confirm;
   public final TextInputLayout firstTil;
   public final TextInputLayout confirmTil;
   public final ProfileActivity activity;

   public PasswordConfirmClickListener(AlertDialog dialog, Function1 accept, TextInputEditText first, TextInputEditText confirm, TextInputLayout firstTil, TextInputLayout confirmTil, ProfileActivity activity) {
      this.firstTil = firstTil;
      this.confirmTil = confirmTil;
      this.first = first;
      this.confirm = confirm;
      this.activity = activity;
      this.dialog = dialog;
      this.accept = accept;
   }

   @Override
   public final void onClick(View view) {
      TextInputLayout firstTil = this.firstTil;
      Intrinsics.checkNotNullParameter(firstTil, "$firstTil");
      TextInputEditText first = this.first;
      Intrinsics.checkNotNullParameter(first, "$first");
      Context activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      AppCompatDialog dialog = this.dialog;
      Intrinsics.checkNotNullParameter(dialog, "$dialog");
      Function1 accept = this.accept;
      Intrinsics.checkNotNullParameter(accept, "$accept");
      // Stays null unless the system service really is an InputMethodManager, so hiding the
      // keyboard is skipped otherwise.
      InputMethodManager manager = null;
      // Errors are reset first so only problems found by this click stay visible.
      firstTil.setError(null);
      TextInputLayout confirmTil = this.confirmTil;
      if (confirmTil != null) {
         confirmTil.setError(null);
      }

      // Copy the password into a char array so it can be wiped after use
      CharSequence text = first.getText();
      int length;
      if (text != null) {
         length = text.length();
      } else {
         length = 0;
      }

      // A null text gives length 0, so the copy loop never runs and the length check below rejects
      // it.
      char[] password = new char[length];
      for (int i = 0; i < length; i++) {
         password[i] = text != null ? text.charAt(i) : '\0';
      }

      // Accepted lengths are 8 to 256 inclusive. A 7-character or a 257-character password both
      // get the "Use at least 8 characters" error.
      if (8 <= length && length < 257) {
         AppCompatEditText confirm = this.confirm;
         matched: {
            if (confirm != null) {
               CharSequence confirmText = confirm.getText();
               // A null confirmation text or a different length skips the comparison and falls
               // through to the mismatch error.
               if (confirmText != null && confirmText.length() == length) {
                  IntProgression range = new IntRange(0, length - 1);
                  // Length is at least 8 at this point, so the range 0..length-1 always has
                  // elements.
                  if (range instanceof Collection && ((Collection) range).isEmpty()) {
                     break matched;
                  }

                  java.util.Iterator<Integer> iterator = range.iterator();
                  int index;
                  CharSequence currentText;
                  do {
                     if (!iterator.hasNext()) {
                        // Every position matched, so control leaves the labeled block and
                        // continues with the success path.
                        break matched;
                     }

                     index = iterator.next();
                     currentText = confirm.getText();
                  } while (((currentText != null && currentText.charAt(index) == password[index] ? 1 : 0) ^ 1) == 0);
               }

               // The copy is wiped before the mismatch is reported, so the rejected password does
               // not stay in the array.
               java.util.Arrays.fill(password, '\0');
               if (confirmTil == null) {
                  return;
               }

               confirmTil.setError("Passwords do not match");
               return;
            }
         }

         Object systemService = activity.getSystemService("input_method");
         if (systemService instanceof InputMethodManager) {
            manager = (InputMethodManager) systemService;
         }

         if (manager != null) {
            manager.hideSoftInputFromWindow(first.getWindowToken(), 0);
         }

         // Both fields are cleared before dismissing, which removes the plaintext from the views.
         Editable firstEditable = first.getText();
         if (firstEditable != null) {
            firstEditable.clear();
         }

         if (confirm != null) {
            Editable confirmEditable = confirm.getText();
            if (confirmEditable != null) {
               confirmEditable.clear();
            }
         }

         dialog.dismiss();
         // This method does not wipe the array handed to accept.
         accept.invoke(password);
      } else {
         java.util.Arrays.fill(password, '\0');
         firstTil.setError("Use at least 8 characters");
      }
   }
}
