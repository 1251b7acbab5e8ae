package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import com.talvalix.app.R;

/** Typed view references for R.layout.activity_contacts. */
public final class ActivityContactsBinding {
    public final LinearLayout root;
    public final RecyclerView rvContacts;
    public final PremiumScrollOverlayBinding fastScroll;
    public final View btnBack;
    public final View btnSyncPhonebook;
    public final View btnImport;
    public final View btnAddContact;
    public final View btnPickContact;
    public final View btnSupportToken;
    public final BottomNavBinding bottomNav;
    public final ChipGroup chipGroupFilter;
    public final TextView tvSourceCount;
    public final View btnSelectAll;
    public final View btnAssignTags;
    public final View btnMove;
    public final View btnDelete;
    public final View btnExport;
    public final View btnClearSelection;
    public final TextInputEditText etContactSearch;
    public final TextView summaryText;
    public final View emptyState;
    public final TextView emptyText;

    private ActivityContactsBinding(LinearLayout root) {
        this.root = root;
        this.rvContacts = root.findViewById(R.id.rvContacts);
        this.fastScroll = PremiumScrollOverlayBinding.bind(root.findViewById(R.id.fastScroll));
        this.btnBack = root.findViewById(R.id.btnBack);
        this.btnSyncPhonebook = root.findViewById(R.id.btnSyncPhonebook);
        this.btnImport = root.findViewById(R.id.btnImport);
        this.btnAddContact = root.findViewById(R.id.btnAddContact);
        this.btnPickContact = root.findViewById(R.id.btnPickContact);
        this.btnSupportToken = root.findViewById(R.id.btnSupportToken);
        this.bottomNav = BottomNavBinding.bind(root.findViewById(R.id.bottomNav));
        this.chipGroupFilter = root.findViewById(R.id.chipGroupFilter);
        this.tvSourceCount = root.findViewById(R.id.tvSourceCount);
        this.btnSelectAll = root.findViewById(R.id.btnSelectAll);
        this.btnAssignTags = root.findViewById(R.id.btnAssignTags);
        this.btnMove = root.findViewById(R.id.btnMove);
        this.btnDelete = root.findViewById(R.id.btnDelete);
        this.btnExport = root.findViewById(R.id.btnExport);
        this.btnClearSelection = root.findViewById(R.id.btnClearSelection);
        this.etContactSearch = root.findViewById(R.id.etContactSearch);
        this.summaryText = root.findViewById(R.id.summaryText);
        this.emptyState = root.findViewById(R.id.emptyState);
        this.emptyText = root.findViewById(R.id.emptyText);
    }

    public static ActivityContactsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_contacts, parent, attachToParent);
        return new ActivityContactsBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
