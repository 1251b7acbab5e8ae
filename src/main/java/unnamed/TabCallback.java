package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.talvalix.app.status.ui.StatusSaverActivity;

/**
 * Variant tabs: the first lists WhatsApp's statuses, the second WhatsApp Business's.
 */
public final class TabCallback implements TabLayout.OnTabSelectedListener {
    public final StatusSaverActivity activity;

    public TabCallback(StatusSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        activity.whatsAppVariant = tab.getPosition() == 0 ? WhatsAppVariant.NORMAL : WhatsAppVariant.BUSINESS;
        activity.refreshStatuses();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
