/*
 * Listens to edits of campaign setup fields and, after each change, asks the activity to refresh
 * either its pacing summary (kind 0) or its preview (any other kind). The before and during
 * callbacks switch on kind with no cases, so they do nothing, and the four private helpers have
 * empty bodies.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvalix.app.activities.CampaignSetupActivity;

public final class CampaignTextWatcher implements TextWatcher {
    public final CampaignSetupActivity activity;
    /**
     * Chooses what afterTextChanged refreshes: 0 the pacing summary, any other value the preview.
     */
    public final int kind;

    public CampaignTextWatcher(CampaignSetupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final void beforeFirstTextChanged(int start, int count, int after, CharSequence text) {}

    private final void beforeSecondTextChanged(int start, int count, int after, CharSequence text) {}

    private final void onFirstTextChanged(int start, int count, int after, CharSequence text) {}

    private final void onSecondTextChanged(int start, int count, int after, CharSequence text) {}

    /**
     * Called by the platform once the text has been changed, so each edit triggers exactly one
     * refresh.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch(this.kind) {
            case 0: {
                int i = CampaignSetupActivity.defaultFlags;
                this.activity.updatePacingSummary();
                return;
            }
            default: {
                int i = CampaignSetupActivity.defaultFlags;
                this.activity.refreshPreview();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        switch(this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        switch(this.kind) {
        }
    }
}
