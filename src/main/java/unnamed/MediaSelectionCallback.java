/*
 * Serves two listener roles for campaign setup, with pickerType selecting the behaviour. As the
 * result callback for a multi-item picker, it passes non-empty URI lists to addMediaFiles tagged
 * by kind: 0 is image, 3 is PDF, 4 is audio and any other value is video. As a chip-group
 * listener, every pickerType refreshes the preview.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.chip.ChipGroup;
import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.ArrayList;
import java.util.List;

public final class MediaSelectionCallback implements ActivityResultCallback<List<Uri>>, ChipGroup.OnCheckedStateChangeListener {
    /**
     * Read by both roles. Results recognise 0, 3 and 4, with every other value treated as video,
     * while chip changes ignore the value.
     */
    public final int pickerType;
    public final CampaignSetupActivity activity;

    public MediaSelectionCallback(CampaignSetupActivity campaignSetupActivity, int pickerType) {
        this.pickerType = pickerType;
        this.activity = campaignSetupActivity;
    }

    @Override
    public void onActivityResult(List<Uri> result) {
        CampaignSetupActivity activity = this.activity;
        int pickerType = this.pickerType;
        List uris = (List) result;
        switch (pickerType) {
            case 0: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null result list throws a NullPointerException here; an empty list adds
                // nothing.
                Intrinsics.checkNotNull(uris);
                if (!uris.isEmpty()) {
                    activity.addMediaFiles("IMAGE", uris);
                }
                return;
            }
            case 3: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(uris);
                if (!uris.isEmpty()) {
                    activity.addMediaFiles("PDF", uris);
                }
                return;
            }
            case 4: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(uris);
                if (!uris.isEmpty()) {
                    activity.addMediaFiles("AUDIO", uris);
                }
                return;
            }
            // Any type not matched above, including 1 and 2, adds the files as video.
            default: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(uris);
                if (!uris.isEmpty()) {
                    activity.addMediaFiles("VIDEO", uris);
                }
                return;
            }
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, List<Integer> arrayList) {
        CampaignSetupActivity activity = this.activity;
        // Both branches refresh the preview and ignore the checked chip IDs, so the outcome is the
        // same for every pickerType.
        switch (this.pickerType) {
            case 1: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(chipGroup, "<anonymous parameter 0>");
                activity.refreshPreview();
                return;
            }
            default: {
                int mode = CampaignSetupActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(chipGroup, "<anonymous parameter 0>");
                activity.refreshPreview();
                return;
            }
        }
    }
}
