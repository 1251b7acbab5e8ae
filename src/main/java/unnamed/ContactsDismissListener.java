/*
 * Dismiss listener that clears the activity's reference to a dialog once that dialog closes,
 * choosing between the progress dialog and the edit dialog by which.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.talvalix.app.activities.ContactsActivity;

public final class ContactsDismissListener implements DialogInterface.OnDismissListener {
	public final ContactsActivity activity;

	public final AlertDialog dialog;

	/**
	 * Selects which dialog field of the activity is cleared on dismiss.
	 */
	public final int which;

	public ContactsDismissListener( final ContactsActivity params, final AlertDialog params2, final int params3 ) {
		this.which = params3;
		this.activity = params;
		this.dialog = params2;
	}

	@Override
	public final void onDismiss( final DialogInterface dialogInterface ) {
		final AlertDialog params = this.dialog;
		final ContactsActivity props = this.activity;
		// Value 0 clears progressDialog; any other value clears editDialog.
		switch( this.which ) {
			case 0 -> {
				final Regex NON_DIGITS = ContactsActivity.NON_DIGITS_REGEX;
				// Throws if either captured reference is null.
				Intrinsics.checkNotNullParameter( props, "this$0" );
				Intrinsics.checkNotNullParameter( params, "$dialog" );
				// Compared by identity, so a newer dialog already stored in the field is not
				// cleared when an older one closes.
				if( props.progressDialog == params ) {
					props.progressDialog = null;
				}
			}
			default -> {
				final Regex NON_DIGITS = ContactsActivity.NON_DIGITS_REGEX;
				Intrinsics.checkNotNullParameter( props, "this$0" );
				Intrinsics.checkNotNullParameter( params, "$prompt" );
				if( props.editDialog == params ) {
					props.editDialog = null;
				}
			}
		}
	}
}
