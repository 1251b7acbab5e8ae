package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talvalix.app.R;

/**
 * View binding for activity_number_generator.
 */
public final class ActivityNumberGeneratorBinding {
    private final View root;
    public final View btnBack;
    public final View btnInfo;
    public final TextView tvQuota;
    public final EditText etCount;
    public final TextView tvLicenseStatus;
    public final Button btnGenerate;
    public final Button btnReview;
    public final TextView tvStatus;
    public final TextView tvPendingNotice;
    public final LinearLayout layoutProgress;
    public final LinearProgressIndicator progressIndicator;
    public final TextView tvProgressMessage;

    private ActivityNumberGeneratorBinding(View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.btnInfo = root.findViewById(R.id.btnInfo);
        this.tvQuota = root.findViewById(R.id.tvQuota);
        this.etCount = root.findViewById(R.id.etCount);
        this.tvLicenseStatus = root.findViewById(R.id.tvLicenseStatus);
        this.btnGenerate = root.findViewById(R.id.btnGenerate);
        this.btnReview = root.findViewById(R.id.btnReview);
        this.tvStatus = root.findViewById(R.id.tvStatus);
        this.tvPendingNotice = root.findViewById(R.id.tvPendingNotice);
        this.layoutProgress = root.findViewById(R.id.layoutProgress);
        this.progressIndicator = root.findViewById(R.id.progressIndicator);
        this.tvProgressMessage = root.findViewById(R.id.tvProgressMessage);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityNumberGeneratorBinding inflate(LayoutInflater inflater) {
        return new ActivityNumberGeneratorBinding(inflater.inflate(R.layout.activity_number_generator, null, false));
    }
}
