package unnamed;

import android.app.Dialog;

import kotlin.jvm.functions.Function1;

/** A dialog that lists items to pick one; selectItem hands the pick to onSelected. */
public final class PickerDialog {
    public final Dialog dialog;
    public final Function1 onSelected;

    public PickerDialog(Dialog dialog, Function1 onSelected) {
        this.dialog = dialog;
        this.onSelected = onSelected;
    }

    public static void selectItem(PickerDialog picker, Object item) {
        picker.onSelected.invoke(item);
    }
}
