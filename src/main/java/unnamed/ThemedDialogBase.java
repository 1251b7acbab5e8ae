package unnamed;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The Material dialog builder the app's dialogs extend; a theme of 0 takes the context's dialog theme.
 */
public class ThemedDialogBase extends MaterialAlertDialogBuilder {
    public ThemedDialogBase(Context context, int theme) {
        super(context, theme);
    }
}
