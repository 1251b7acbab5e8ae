/*
 * Applies a computed contact-filter result to the contacts screen, but only if the screen still
 * exists and still shows the same source and search text. When it applies, it trims the adapter's
 * selection to contacts that are still listed and scrolls to the top if the filter or query
 * changed. It then copies the per-source counts onto the activity and rewrites the summary line,
 * the empty-state visibility and the empty-state hint. All fields are set once in the constructor
 * and are read only in run.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;


import com.talvalix.app.activities.ContactsActivity;

import com.talvalix.app.models.Contact;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

public final class ContactsRefreshTask implements Runnable {
    /**
     * The one constructor sets kind to 0. run handles case 0 and does nothing for any other value.
     */
    public final int kind;

    public final Object target;

    public final Object state;

    public final Object payload;

    /**
     * run uses only the size of this list and whether it is empty, never its contents.
     */
    public final List rows;

    public ContactsRefreshTask(ContactsActivity activity, ContactFilterState index, String safeQuery, List rows) {
        this.kind = 0;
        this.target = activity;
        this.state = index;
        this.payload = safeQuery;
        this.rows = rows;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object state = this.state;
        Object target = this.target;
        List rows = this.rows;
        switch (this.kind) {
            case 0:
                kotlin.text.Regex regex = ContactsActivity.NON_DIGITS_REGEX;
                ContactsActivity contactsActivity = (ContactsActivity) target;
                Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
                ContactFilterState index = (ContactFilterState) state;
                Intrinsics.checkNotNullParameter(index, "$index");
                String query = (String) payload;
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(rows, "$rows");
                // If the captured filter or query no longer equals the activity's current
                // sourceState or queryState value, every update below is skipped. This keeps a
                // result computed for an earlier filter or query from overwriting the screen.
                if (!contactsActivity.isDestroyed() && Intrinsics.areEqual(contactsActivity.sourceState.getValue(), index.filter) && Intrinsics.areEqual(contactsActivity.queryState.getValue(), query)) {
                    ContactsAdapter contactsAdapter = contactsActivity.adapter;
                    if (contactsAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    Set selectedIds = contactsAdapter.selectedIds;
                    // Prunes the selection to IDs present in the adapter's current list. retainAll
                    // returns true only when some ID was dropped, so listeners fire only on a real
                    // change. For example, selected {1,2,3} with listed IDs {2,3,4} leaves {2,3}
                    // and reports 2.
                    if (!selectedIds.isEmpty()) {
                        List currentList = contactsAdapter.getCurrentList();
                        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                        if (selectedIds.retainAll(CollectionsKt.toSet(CollectionsKt.map(currentList, c -> ((Contact) c).getId())))) {
                            if (selectedIds.isEmpty()) {
                                contactsAdapter.clearSelection();
                            } else {
                                kotlin.jvm.functions.Function1 actionListener = contactsAdapter.onSelectionChanged;
                                if (actionListener != null) {
                                    actionListener.invoke(selectedIds.size());
                                }
                            }
                        }
                    }
                    // The check runs before pendingFilter and lastQuery are overwritten below, so
                    // the list jumps to the top only when the filter or query actually changed.
                    if (!Intrinsics.areEqual(contactsActivity.pendingFilter, index.filter) || !Intrinsics.areEqual(contactsActivity.lastQuery, query)) {
                        ActivityContactsBinding listBinding = contactsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        listBinding.rvContacts.scrollToPosition(0);
                    }
                    contactsActivity.pendingFilter = index.filter;
                    contactsActivity.lastQuery = query;
                    contactsActivity.phonebookCount = index.phoneCount;
                    contactsActivity.importedCount = index.importedCount;
                    contactsActivity.generatedCount = index.generatedCount;
                    contactsActivity.allCount = index.totalVisibleCount;
                    contactsActivity.updateCountLabel();
                    ContactFilter contactFilter = index.filter;
                    // Three fixed keys get display names. Any other key loses a leading TAG:
                    // prefix, and ALL then means no tag suffix at all. For example, TAG:VIP
                    // becomes VIP.
                    String tagLabel = Intrinsics.areEqual(contactFilter.filterKey, "FAVORITES") ? "Favorites" : Intrinsics.areEqual(contactFilter.filterKey, "HOT") ? "Hot Leads" : Intrinsics.areEqual(contactFilter.filterKey, "CONFIRM") ? "Confirm Clients" : StringsKt.removePrefix(contactFilter.filterKey, "TAG:");
                    if (Intrinsics.areEqual(tagLabel, "ALL")) {
                        tagLabel = null;
                    }
                    ActivityContactsBinding summaryBinding = contactsActivity.binding;
                    if (summaryBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    int size = rows.size();
                    String source = contactFilter.source;
                    Intrinsics.checkNotNullParameter(source, "source");
                    String sourceLabel = "All Contacts";
                    // Switching on hashCode and then calling equals is a string switch: the hash
                    // picks the case and equals rules out collisions. Any other source keeps All
                    // Contacts.
                    switch (source.hashCode()) {
                        case -1221416593:
                            if (source.equals("GENERATED")) {
                                sourceLabel = "Generated Contacts";
                                break;
                            }
                            break;
                        case 360258308:
                            if (source.equals("IMPORTED")) {
                                sourceLabel = "Imported Contacts";
                                break;
                            }
                            break;
                        case 1758011703:
                            if (source.equals("PHONEBOOK")) {
                                sourceLabel = "Your Contacts";
                                break;
                            }
                            break;
                    }
                    // For example, 12 rows with source IMPORTED and key TAG:VIP give "12 contacts
                    // · Imported Contacts · VIP", while an unrecognised source with key ALL gives
                    // "12 contacts · All Contacts".
                    if (tagLabel != null) {
                        sourceLabel = sourceLabel + " · " + tagLabel;
                    }
                    summaryBinding.summaryText.setText(size + " contacts · " + sourceLabel);
                    ActivityContactsBinding emptyStateBinding = contactsActivity.binding;
                    if (emptyStateBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE, so the empty panel shows only when
                    // rows is empty. The hint text below is set either way.
                    emptyStateBinding.emptyState.setVisibility(rows.isEmpty() ? 0 : 8);
                    ActivityContactsBinding emptyTextBinding = contactsActivity.binding;
                    if (emptyTextBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A non-blank query takes precedence over the source when choosing the hint,
                    // so searching in any tab shows the search advice.
                    emptyTextBinding.emptyText.setText(!StringsKt.isBlank(query) ? "Try another name or number, clear search, or choose a different filter." : Intrinsics.areEqual(source, "PHONEBOOK") ? "Use Import → Phonebook and allow contact access. CSV/manual and generated numbers have their own tabs." : Intrinsics.areEqual(source, "GENERATED") ? "Generated numbers appear here. Choose another tab for your saved contacts." : "Import a CSV or add contacts manually. Use All Tags to clear tag filters.");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
