/*
 * Creates alert dialogs through the themed base class and adds a secure flag to each created
 * dialog's window before returning it. It also builds a padded text input suitable for a dialog's
 * custom view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EdgeToEdgeDialog
extends ThemedDialogBase {
    public EdgeToEdgeDialog(Context context, int n) {
        super(context, n);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final AlertDialog create() {
        AlertDialog alertDialog = super.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
        AtomicBoolean atomicBoolean = SecureWindowHelper.initialized;
        SecureWindowHelper.addSecureFlag(alertDialog.getWindow());
        return alertDialog;
    }

    /** A padded text field for a dialog: (container, field). */
    public static kotlin.Pair createInputField(Context context, String hint) {
        android.widget.FrameLayout container = new android.widget.FrameLayout(context);
        // 20 dp is converted to pixels. At density 2.0, pad is 40 px, which gives 40 px left and
        // right, 20 px on top and 0 px at the bottom.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad / 2, pad, 0);
        com.google.android.material.textfield.TextInputEditText field = new com.google.android.material.textfield.TextInputEditText(context);
        field.setHint(hint);
        container.addView(field);
        // The first value is the container to pass to the dialog, and the second is the field
        // whose text is read later.
        return new kotlin.Pair(container, field);
    }
}
