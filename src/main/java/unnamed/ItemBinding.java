package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.talvalix.app.R;

/** Typed view references for R.layout.item_contact. */
public final class ItemBinding {
    public final LinearLayout root;
    public final MaterialCheckBox checkBox;
    public final ImageView starButton;
    public final TextView nameText;
    public final TextView phoneText;
    public final TextView subtitleText;
    public final TextView tagText;
    public final TextView initialText;
    public final TextView statusText;
    public final View statusIndicator;

    private ItemBinding(LinearLayout root) {
        this.root = root;
        this.checkBox = root.findViewById(R.id.checkBox);
        this.starButton = root.findViewById(R.id.starButton);
        this.nameText = root.findViewById(R.id.nameText);
        this.phoneText = root.findViewById(R.id.phoneText);
        this.subtitleText = root.findViewById(R.id.subtitleText);
        this.tagText = root.findViewById(R.id.tagText);
        this.initialText = root.findViewById(R.id.initialText);
        this.statusText = root.findViewById(R.id.statusText);
        this.statusIndicator = root.findViewById(R.id.statusIndicator);
    }

    public static ItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_contact, parent, attachToParent);
        return new ItemBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
