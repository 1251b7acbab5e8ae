/*
 * Runs two dialog steps for verifying an existing device account: picking an entry from a list,
 * then confirming and opening the system account chooser. The type field picks the step. Type 0
 * reads payload as the list of choices and, on click, shows a confirmation dialog whose Continue
 * button is a new instance of this class with type 1 carrying the chosen package name. Any other
 * type reads payload as that package name, stores it on the activity and launches the chooser,
 * finishing the activity if the launch throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.widget.Toast;

import com.talvalix.app.activities.WhatsAppAccountAccessActivity;

import java.io.Serializable;
import java.util.List;

import kotlin.Pair;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the step: 0 means the list-selection click, and any other value means the
     * confirmation click; the expected payload type depends on it.
     */
    public final int type;
    public final WhatsAppAccountAccessActivity activity;
    /**
     * For type 0, a List of Pair whose first element is a package name String; for other types,
     * that String itself.
     */
    public final Object payload;

    public AccountDialogClickListener(WhatsAppAccountAccessActivity whatsAppAccountAccessActivity, Object payload, int type) {
        this.type = type;
        this.activity = whatsAppAccountAccessActivity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object payload = this.payload;
        WhatsAppAccountAccessActivity whatsAppAccountAccessActivity = this.activity;
        switch (this.type) {
            case 0:
                int mode = WhatsAppAccountAccessActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(whatsAppAccountAccessActivity, "this$0");
                // `which` is the index of the tapped list item, so it indexes the choices
                // directly.
                List choices = (List) payload;
                Intrinsics.checkNotNullParameter(choices, "$choices");
                String packageName = (String) ((Pair) choices.get(which)).getFirst();
                // The chosen package name becomes the payload of a type-1 listener, so the
                // Continue click knows which account type to filter the chooser by.
                new EdgeToEdgeDialog(whatsAppAccountAccessActivity, 0).setTitle((CharSequence) "Verify your account").setMessage((CharSequence) "On the next screen, choose your existing WhatsApp account. MrUI only sends a secure check code to the license server — not your phone number.\n\nSelect an existing account only. You do not need to create a new account.").setPositiveButton("Continue", new AccountDialogClickListener(whatsAppAccountAccessActivity, (Serializable) packageName, 1)).setNegativeButton("Cancel", new FinishClickListener(whatsAppAccountAccessActivity, 1)).setOnCancelListener(new ActivityCloseListener(whatsAppAccountAccessActivity, 1)).show();
                return;
            default:
                int defaultMode = WhatsAppAccountAccessActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(whatsAppAccountAccessActivity, "this$0");
                String pkg = (String) payload;
                Intrinsics.checkNotNullParameter(pkg, "$pkg");
                // Stored before launching, so it is already set on the activity when the chooser
                // returns its result.
                whatsAppAccountAccessActivity.pendingPackage = pkg;
                try {
                    // The account-type array holds only pkg, so the chooser offers only accounts
                    // of that type; request code 40321 tags this result for the activity's result
                    // handling.
                    whatsAppAccountAccessActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{pkg}, "Select your existing WhatsApp account for your MrUI license.", null, null, null), 40321);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(whatsAppAccountAccessActivity, "Could not open Android account screen.", Toast.LENGTH_LONG).show();
                    whatsAppAccountAccessActivity.finish();
                    return;
                }
        }
    }
}
