/*
 * Holds typed references to the views of the main screen layout so callers can reach them without
 * repeated lookups. The usual path starts with inflate, which inflates the layout and hands the
 * root to bind. bind looks up each required child by resource ID in a fixed order, stops at the
 * first one that is absent, and calls the constructor only after all of them are found. The bottom
 * navigation section gets its own nested binding, built from the same lookup. Every reference is
 * final, and after a successful bind none of them is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.talvalix.app.R;

/**
 * Every field except rootView is a descendant of the root found by ID, so each field type must
 * match the view class used in the layout, or the casts in bind throw ClassCastException.
 */
public final class ActivityMainBinding {
    /**
     * This is the root of the layout, cast from bind's argument. A root that is not a LinearLayout
     * makes bind throw ClassCastException only at the final step, after all children were found.
     */
    public final LinearLayout rootView;
    /**
     * This is a nested binding for the bottom navigation section, built from the child found under
     * the bottomNav ID rather than stored as a raw view.
     */
    public final BottomNavBinding bottomNav;
    public final TextView btnAccessibility;
    /**
     * Several button-named fields are typed as LinearLayout, ImageView or MaterialCardView rather
     * than Button, so each type here follows the layout and not the name.
     */
    public final LinearLayout btnLicenseVault;
    public final ImageView btnProfile;
    public final LinearLayout btnSetupCampaign;
    public final MaterialCardView btnShortcutDirectChat;
    public final MaterialCardView btnShortcutNumberGenerator;
    public final MaterialCardView btnShortcutProfile;
    public final MaterialCardView btnShortcutStatusSaver;
    public final MaterialButton btnStartStop;
    public final LinearLayout btnSupport;
    public final ImageView btnThemeToggle;
    /**
     * Despite its card-style name, this is a LinearLayout, and the cast in bind depends on that.
     */
    public final LinearLayout cardAccessibilityWarning;
    public final MaterialCardView cardSupportDesk;
    public final TextView tvAccessibilityStatus;
    public final TextView tvCampaignStatus;
    public final TextView tvEngineStateLabel;
    public final TextView tvLicenseVaultText;
    public final TextView tvOverviewStatusBadge;
    public final TextView tvRemainingContacts;
    public final TextView tvRemainingContactsLabel;
    public final TextView tvRemainingContactsSub;
    public final TextView tvSentContacts;
    public final TextView tvTotalContacts;

    /**
     * Stores the references as given, with no checks. bind is the path that makes each argument
     * non-null and of the right type, so a direct caller must ensure both itself.
     */
    public ActivityMainBinding(LinearLayout rootView, BottomNavBinding bottomNav, TextView btnAccessibility, LinearLayout btnLicenseVault, ImageView btnProfile, LinearLayout btnSetupCampaign, MaterialCardView btnShortcutDirectChat, MaterialCardView btnShortcutNumberGenerator, MaterialCardView btnShortcutProfile, MaterialCardView btnShortcutStatusSaver, MaterialButton btnStartStop, LinearLayout btnSupport, ImageView btnThemeToggle, LinearLayout cardAccessibilityWarning, MaterialCardView cardSupportDesk, TextView tvAccessibilityStatus, TextView tvCampaignStatus, TextView tvEngineStateLabel, TextView tvLicenseVaultText, TextView tvOverviewStatusBadge, TextView tvRemainingContacts, TextView tvRemainingContactsLabel, TextView tvRemainingContactsSub, TextView tvSentContacts, TextView tvTotalContacts) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.btnAccessibility = btnAccessibility;
        this.btnLicenseVault = btnLicenseVault;
        this.btnProfile = btnProfile;
        this.btnSetupCampaign = btnSetupCampaign;
        this.btnShortcutDirectChat = btnShortcutDirectChat;
        this.btnShortcutNumberGenerator = btnShortcutNumberGenerator;
        this.btnShortcutProfile = btnShortcutProfile;
        this.btnShortcutStatusSaver = btnShortcutStatusSaver;
        this.btnStartStop = btnStartStop;
        this.btnSupport = btnSupport;
        this.btnThemeToggle = btnThemeToggle;
        this.cardAccessibilityWarning = cardAccessibilityWarning;
        this.cardSupportDesk = cardSupportDesk;
        this.tvAccessibilityStatus = tvAccessibilityStatus;
        this.tvCampaignStatus = tvCampaignStatus;
        this.tvEngineStateLabel = tvEngineStateLabel;
        this.tvLicenseVaultText = tvLicenseVaultText;
        this.tvOverviewStatusBadge = tvOverviewStatusBadge;
        this.tvRemainingContacts = tvRemainingContacts;
        this.tvRemainingContactsLabel = tvRemainingContactsLabel;
        this.tvRemainingContactsSub = tvRemainingContactsSub;
        this.tvSentContacts = tvSentContacts;
        this.tvTotalContacts = tvTotalContacts;
    }

    /**
     * Nests one null check per lookup, so a single missing ID drops straight out to the exception
     * at the end. The lookup order only decides which ID is reported when several are missing: the
     * first absent one in this sequence is the one named.
     */
    public static ActivityMainBinding bind(View view) {
        // i is set to the ID being checked just before each lookup, so when a lookup fails it
        // still holds that view's ID for the error message.
        int i = R.id.bottomNav;
        // findChildViewById searches the root's descendants by ID and returns null when nothing
        // matches, rather than throwing, and the null checks below rely on that.
        View bottomNavView = ViewBindings.findChildViewById(view, R.id.bottomNav);
        if (bottomNavView != null) {
            // The found container is passed to BottomNavBinding.bind, so the bottom bar's inner
            // views are resolved from that container and not from this root.
            BottomNavBinding bottomNav = BottomNavBinding.bind(bottomNavView);
            i = R.id.btnAccessibility;
            TextView btnAccessibility = (TextView) ViewBindings.findChildViewById(view, R.id.btnAccessibility);
            if (btnAccessibility != null) {
                i = R.id.btnLicenseVault;
                LinearLayout btnLicenseVault = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnLicenseVault);
                if (btnLicenseVault != null) {
                    i = R.id.btnProfile;
                    ImageView btnProfile = (ImageView) ViewBindings.findChildViewById(view, R.id.btnProfile);
                    if (btnProfile != null) {
                        i = R.id.btnSetupCampaign;
                        LinearLayout btnSetupCampaign = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnSetupCampaign);
                        if (btnSetupCampaign != null) {
                            i = R.id.btnShortcutDirectChat;
                            MaterialCardView btnShortcutDirectChat = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.btnShortcutDirectChat);
                            if (btnShortcutDirectChat != null) {
                                i = R.id.btnShortcutNumberGenerator;
                                MaterialCardView btnShortcutNumberGenerator = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.btnShortcutNumberGenerator);
                                if (btnShortcutNumberGenerator != null) {
                                    i = R.id.btnShortcutProfile;
                                    MaterialCardView btnShortcutProfile = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.btnShortcutProfile);
                                    if (btnShortcutProfile != null) {
                                        i = R.id.btnShortcutStatusSaver;
                                        MaterialCardView btnShortcutStatusSaver = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.btnShortcutStatusSaver);
                                        if (btnShortcutStatusSaver != null) {
                                            i = R.id.btnStartStop;
                                            MaterialButton btnStartStop = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnStartStop);
                                            if (btnStartStop != null) {
                                                i = R.id.btnSupport;
                                                LinearLayout btnSupport = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnSupport);
                                                if (btnSupport != null) {
                                                    i = R.id.btnThemeToggle;
                                                    ImageView btnThemeToggle = (ImageView) ViewBindings.findChildViewById(view, R.id.btnThemeToggle);
                                                    if (btnThemeToggle != null) {
                                                        i = R.id.cardAccessibilityWarning;
                                                        LinearLayout cardAccessibilityWarning = (LinearLayout) ViewBindings.findChildViewById(view, R.id.cardAccessibilityWarning);
                                                        if (cardAccessibilityWarning != null) {
                                                            // cardPendingMetric and cardSentMetric are checked
                                                            // for presence but never stored. Removing either one
                                                            // from the layout still makes bind throw, even
                                                            // though no field refers to it.
                                                            i = R.id.cardPendingMetric;
                                                            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cardPendingMetric)) != null) {
                                                                i = R.id.cardSentMetric;
                                                                if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cardSentMetric)) != null) {
                                                                    i = R.id.cardSupportDesk;
                                                                    MaterialCardView cardSupportDesk = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardSupportDesk);
                                                                    if (cardSupportDesk != null) {
                                                                        i = R.id.tvAccessibilityStatus;
                                                                        TextView tvAccessibilityStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tvAccessibilityStatus);
                                                                        if (tvAccessibilityStatus != null) {
                                                                            i = R.id.tvCampaignStatus;
                                                                            TextView tvCampaignStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tvCampaignStatus);
                                                                            if (tvCampaignStatus != null) {
                                                                                i = R.id.tvEngineStateLabel;
                                                                                TextView tvEngineStateLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvEngineStateLabel);
                                                                                if (tvEngineStateLabel != null) {
                                                                                    // Like the two metric cards above, tvHeaderTagline
                                                                                    // must exist but has no field, so callers cannot
                                                                                    // reach it through this binding.
                                                                                    i = R.id.tvHeaderTagline;
                                                                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvHeaderTagline)) != null) {
                                                                                        i = R.id.tvLicenseVaultText;
                                                                                        TextView tvLicenseVaultText = (TextView) ViewBindings.findChildViewById(view, R.id.tvLicenseVaultText);
                                                                                        if (tvLicenseVaultText != null) {
                                                                                            i = R.id.tvOverviewStatusBadge;
                                                                                            TextView tvOverviewStatusBadge = (TextView) ViewBindings.findChildViewById(view, R.id.tvOverviewStatusBadge);
                                                                                            if (tvOverviewStatusBadge != null) {
                                                                                                i = R.id.tvRemainingContacts;
                                                                                                TextView tvRemainingContacts = (TextView) ViewBindings.findChildViewById(view, R.id.tvRemainingContacts);
                                                                                                if (tvRemainingContacts != null) {
                                                                                                    i = R.id.tvRemainingContactsLabel;
                                                                                                    TextView tvRemainingContactsLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvRemainingContactsLabel);
                                                                                                    if (tvRemainingContactsLabel != null) {
                                                                                                        i = R.id.tvRemainingContactsSub;
                                                                                                        TextView tvRemainingContactsSub = (TextView) ViewBindings.findChildViewById(view, R.id.tvRemainingContactsSub);
                                                                                                        if (tvRemainingContactsSub != null) {
                                                                                                            i = R.id.tvSentContacts;
                                                                                                            TextView tvSentContacts = (TextView) ViewBindings.findChildViewById(view, R.id.tvSentContacts);
                                                                                                            if (tvSentContacts != null) {
                                                                                                                i = R.id.tvTotalContacts;
                                                                                                                TextView tvTotalContacts = (TextView) ViewBindings.findChildViewById(view, R.id.tvTotalContacts);
                                                                                                                if (tvTotalContacts != null) {
                                                                                                                    // Reached only when every lookup succeeded. The root
                                                                                                                    // itself is cast here, and the views found above are
                                                                                                                    // passed in field order.
                                                                                                                    return new ActivityMainBinding((LinearLayout) view, bottomNav, btnAccessibility, btnLicenseVault, btnProfile, btnSetupCampaign, btnShortcutDirectChat, btnShortcutNumberGenerator, btnShortcutProfile, btnShortcutStatusSaver, btnStartStop, btnSupport, btnThemeToggle, cardAccessibilityWarning, cardSupportDesk, tvAccessibilityStatus, tvCampaignStatus, tvEngineStateLabel, tvLicenseVaultText, tvOverviewStatusBadge, tvRemainingContacts, tvRemainingContactsLabel, tvRemainingContactsSub, tvSentContacts, tvTotalContacts);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to this line. getResourceName turns the ID last stored in
        // i into its full package:id/name form, such as one ending in id/btnSupport, so the
        // message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the root's layout attributes have no container to build
     * LayoutParams from.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so inflate returns the inflated view itself rather
     * than the parent, which is what bind needs. When attachToParent is true, viewGroup must be
     * non-null because it is used directly.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            // The view was inflated against viewGroup, so it joins viewGroup with the LayoutParams
            // that inflate generated from that parent.
            viewGroup.addView(inflate);
        }
        // bind runs after the view is attached, so a missing child throws with the root already
        // inside viewGroup.
        return bind(inflate);
    }
}
