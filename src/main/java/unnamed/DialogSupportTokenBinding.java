package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalix.app.R;

/** Typed view references for R.layout.dialog_support_token. */
public final class DialogSupportTokenBinding {
    public final LinearLayout root;
    public final TextView tvDeviceToken;
    public final View btnContactSupport;
    public final View btnShareToken;
    public final View btnCopyToken;
    public final View btnClose;

    private DialogSupportTokenBinding(LinearLayout root) {
        this.root = root;
        this.tvDeviceToken = root.findViewById(R.id.tvDeviceToken);
        this.btnContactSupport = root.findViewById(R.id.btnContactSupport);
        this.btnShareToken = root.findViewById(R.id.btnShareToken);
        this.btnCopyToken = root.findViewById(R.id.btnCopyToken);
        this.btnClose = root.findViewById(R.id.btnClose);
    }

    public static DialogSupportTokenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSupportTokenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_support_token, parent, attachToParent);
        return new DialogSupportTokenBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
