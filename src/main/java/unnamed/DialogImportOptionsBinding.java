package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvalix.app.R;

/** Typed view references for R.layout.dialog_import_options. */
public final class DialogImportOptionsBinding {
    public final LinearLayout root;
    public final View btnImportFile;
    public final View btnImportText;
    public final View btnGenerate;
    public final View btnImportPhonebook;
    public final View btnClose;

    private DialogImportOptionsBinding(LinearLayout root) {
        this.root = root;
        this.btnImportFile = root.findViewById(R.id.btnImportFile);
        this.btnImportText = root.findViewById(R.id.btnImportText);
        this.btnGenerate = root.findViewById(R.id.btnGenerate);
        this.btnImportPhonebook = root.findViewById(R.id.btnImportPhonebook);
        this.btnClose = root.findViewById(R.id.btnClose);
    }

    public static DialogImportOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogImportOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_import_options, parent, attachToParent);
        return new DialogImportOptionsBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
