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

    /**
     * Every dialog built here has its window passed to addSecureFlag before it is returned.
     */
    @Override
    public final AlertDialog create() {
        AlertDialog alertDialog = super.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
        AtomicBoolean atomicBoolean = SecureWindowHelper.initialized;
        SecureWindowHelper.addSecureFlag(alertDialog.getWindow());
        return alertDialog;
    }
}
