package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalix.app.R;

/** Typed view references for R.layout.bottom_nav, the bottom navigation included by the main and contacts screens. */
public final class BottomNavBinding {
    public final LinearLayout rootView;
    public final LinearLayout navHome;
    public final LinearLayout navContacts;
    public final LinearLayout navSettings;
    public final ImageView ivNavHome;
    public final TextView tvNavHome;
    public final ImageView ivNavContacts;
    public final TextView tvNavContacts;

    private BottomNavBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.navHome = rootView.findViewById(R.id.navHome);
        this.navContacts = rootView.findViewById(R.id.navContacts);
        this.navSettings = rootView.findViewById(R.id.navSettings);
        this.ivNavHome = rootView.findViewById(R.id.ivNavHome);
        this.tvNavHome = rootView.findViewById(R.id.tvNavHome);
        this.ivNavContacts = rootView.findViewById(R.id.ivNavContacts);
        this.tvNavContacts = rootView.findViewById(R.id.tvNavContacts);
    }

    public static BottomNavBinding bind(View view) {
        return new BottomNavBinding((LinearLayout) view);
    }
}
