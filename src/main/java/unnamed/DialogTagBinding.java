package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import com.talvalix.app.R;

/** Typed view references for R.layout.dialog_tag. */
public final class DialogTagBinding {
    public final LinearLayout root;
    public final TextInputEditText etName;
    public final TextInputEditText etPhone;
    public final TextInputEditText etNotes;
    public final CheckBox cbFavorite;
    public final MaterialAutoCompleteTextView tagInput;
    public final View btnSave;
    public final View btnSaveAnother;
    public final View btnCancel;

    private DialogTagBinding(LinearLayout root) {
        this.root = root;
        this.etName = root.findViewById(R.id.etName);
        this.etPhone = root.findViewById(R.id.etPhone);
        this.etNotes = root.findViewById(R.id.etNotes);
        this.cbFavorite = root.findViewById(R.id.cbFavorite);
        this.tagInput = root.findViewById(R.id.tagInput);
        this.btnSave = root.findViewById(R.id.btnSave);
        this.btnSaveAnother = root.findViewById(R.id.btnSaveAnother);
        this.btnCancel = root.findViewById(R.id.btnCancel);
    }

    public static DialogTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_tag, parent, attachToParent);
        return new DialogTagBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
