/*
 * Implements three callbacks for ContactsActivity in one class, with callbackType choosing the
 * activity-result behaviour. Type 0 takes a document Uri and starts a CSV contact import on the IO
 * dispatcher in the activity's lifecycle scope. Any other type treats the result as a permission
 * grant: it either syncs the phonebook or shows a toast. The chip-group listener maps the checked
 * chip to a filter name, stores it on the activity, clears the adapter's selection and republishes
 * the filter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talvalix.app.R;
import com.talvalix.app.activities.ContactsActivity;

import java.util.ArrayList;

public final class ContactsCallbacks
implements androidx.activity.result.ActivityResultCallback,
ChipGroup.OnCheckedStateChangeListener {
    /**
     * Read only by onActivityResult: 0 selects the Uri import handler and every other value
     * selects the permission handler.
     */
    public final int callbackType;
    public final ContactsActivity activity;

    public ContactsCallbacks(ContactsActivity contactsActivity, int n) {
        this.callbackType = n;
        this.activity = contactsActivity;
    }

    @Override
    public void onActivityResult(Object object) {
        ContactsActivity contactsActivity = this.activity;
        switch (this.callbackType) {
            default: {
                // For non-zero types the result must be a Boolean. checkNotNull throws if the
                // result is null, so a missing grant result fails instead of counting as a denial.
                Boolean granted = (Boolean) object;
                Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
                Intrinsics.checkNotNull(granted);
                if (granted.booleanValue()) {
                    contactsActivity.syncPhonebook(true);
                    return;
                }
                Toast.makeText(contactsActivity, "Permission denied. Cannot import contacts.", Toast.LENGTH_SHORT).show();
                return;
            }
            case 0: {
                Uri uri = (Uri) object;
                Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
                // A null Uri does nothing, and so does a busy activity (blockIfBusy returning
                // true). Because the import runs in the lifecycle scope, it is cancelled along
                // with that scope.
                if (uri != null && !contactsActivity.blockIfBusy(false)) {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(contactsActivity), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new CsvContactImporter(contactsActivity, uri));
                }
                return;
            }
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, java.util.List list) {
        ContactsActivity contactsActivity = this.activity;
        Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
        Intrinsics.checkNotNullParameter(chipGroup, "<anonymous parameter 0>");
        // An empty checked list, where no chip is checked, leaves the current filter and the
        // selection unchanged.
        if (!list.isEmpty()) {
            Integer selectedId = (Integer) kotlin.collections.CollectionsKt.first(list);
            String filter;
            // Only the first checked id counts. For example, if the favorites chip is checked, the
            // filter becomes FAVORITES without the view tag being looked at.
            if (selectedId != null && selectedId.intValue() == R.id.chipFilterFavorites) {
                filter = "FAVORITES";
            } else if (selectedId != null && selectedId.intValue() == R.id.chipFilterConfirm) {
                filter = "CONFIRM";
            } else if (selectedId != null && selectedId.intValue() == R.id.chipFilterHot) {
                filter = "HOT";
            } else {
                // Other chips carry their filter name in the view tag
                ActivityContactsBinding binding = contactsActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Object first = kotlin.collections.CollectionsKt.first(list);
                Intrinsics.checkNotNullExpressionValue(first, "first(...)");
                int n = ((Number) first).intValue();
                // The view found is cast to Chip, so a non-Chip view with that id would throw
                // ClassCastException.
                View view = (Chip) binding.root.findViewById(n);
                Object tag = view != null ? view.getTag() : null;
                // A missing view, a missing tag or a tag that is not a String all fall back to
                // ALL.
                filter = tag instanceof String ? (String) tag : null;
                if (filter == null) {
                    filter = "ALL";
                }
            }
            contactsActivity.currentFilter = filter;
            ContactsAdapter adapter = contactsActivity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The selection is cleared before the new filter is published, so items selected under
            // the previous filter do not stay selected.
            adapter.clearSelection();
            contactsActivity.publishFilter();
        }
    }
}
