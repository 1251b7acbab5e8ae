/*
 * Binds contacts to list rows and keeps a multi-select state. onBindViewHolder fills each row from
 * a Contact, reading the adapter's selectionMode and selectedIds to show and tick check boxes.
 * setSelectionMode, toggleSelection and clearSelection change that shared state, then request a
 * full or single-row rebind. toggleSelection and clearSelection also report the new selection
 * count through onSelectionChanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;

import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import com.google.android.material.color.MaterialColors;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.talvalix.app.R;
import com.talvalix.app.models.Contact;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ContactsAdapter extends ListAdapter<Contact, ContactViewHolder> {

    /**
     * Rows count as the same item when their ids match, and are rebound only when Contact.equals
     * reports a change.
     */
    public static final DiffUtil.ItemCallback<Contact> DIFF_CALLBACK = new DiffUtil.ItemCallback<Contact>() {
        public boolean areItemsTheSame(Contact a, Contact b) { return a.getId() == b.getId(); }
        public boolean areContentsTheSame(Contact a, Contact b) { return a.equals(b); }
    };

    public final Function1 onCheckClick;
    public final Function1 onRowClick;
    public final Function1 onStarClick;
    public final Function1 onSelectionChanged;

    /**
     * Holds the selected contact ids as boxed longs in the order they were picked. Only
     * toggleSelection adds to it; setSelectionMode(false) and clearSelection empty it.
     */
    public final LinkedHashSet selectedIds = new LinkedHashSet();

    public boolean selectionMode;

    public ContactsAdapter(ContactsAdapterCallback contactsAdapterCallback,
            ContactsAdapterCallback adapterCallback,
            ContactsAdapterCallback onStarClick,
            ContactsAdapterCallback onSelectionChanged) {
        super(DIFF_CALLBACK);
        // The four callbacks are stored in parameter order: check box click, row click, star click
        // and selection-count change.
        this.onCheckClick = contactsAdapterCallback;
        this.onRowClick = adapterCallback;
        this.onStarClick = onStarClick;
        this.onSelectionChanged = onSelectionChanged;
    }

    @Override
    public final void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        Contact contact = (Contact) item;
        viewHolder.contactId = contact.getId();
        ItemBinding binding = viewHolder.binding;
        Context context = binding.root.getContext();
        MaterialCheckBox checkBox = binding.checkBox;
        // The listener left from this holder's previous contact is removed before the box's
        // visibility and checked state are set for the new one.
        checkBox.setOnClickListener(null);

        ContactsAdapter adapter = viewHolder.adapter;
        checkBox.setVisibility(adapter.selectionMode ? View.VISIBLE : View.GONE);
        // The id is boxed to a Long here, matching the boxed values that toggleSelection stores,
        // so the lookup compares equal ids.
        checkBox.setChecked(adapter.selectedIds.contains(contact.getId()));

        checkBox.setOnClickListener(new ContactClickListener(adapter, contact, 0));

        binding.root.setOnClickListener(new ContactClickListener(adapter, contact, 1));

        binding.root.setOnLongClickListener(new ContactLongClickListener(adapter, contact));

        binding.starButton.setImageResource(contact.isFavorite()
                ? R.drawable.ic_star_filled
                : R.drawable.ic_star_outline);
        binding.starButton.setOnClickListener(new ContactClickListener(adapter, contact, 2));

        // A contact counts as generated if its flag is set or its source is exactly "GENERATED".
        boolean isGenerated = contact.isGenerated() || Intrinsics.areEqual(contact.getSource(), "GENERATED");

        // A blank name falls back to the phone number, so the title line always shows something
        // when either is present.
        String nameOrPhone = StringsKt.isBlank(contact.getName()) ? contact.getPhoneNumber() : contact.getName();

        binding.nameText.setText(nameOrPhone);

        binding.phoneText.setText(contact.getPhoneNumber());
        // The phone line is hidden when the title already shows the number because the name is
        // blank, and for generated contacts.
        binding.phoneText.setVisibility((isGenerated || StringsKt.isBlank(contact.getName()))
                ? View.GONE : View.VISIBLE);

        binding.subtitleText.setText("");
        binding.subtitleText.setVisibility((View.GONE));

        // The title is drawn in the warning color when "Admin" appears in the name or the tags,
        // ignoring case; otherwise the theme's colorOnSurface is used.
        binding.nameText.setTextColor((StringsKt.contains(contact.getName(), "Admin", true)
                || StringsKt.contains(contact.getTags(), "Admin", true))
                ? ContextCompat.getColor(context,R.color.status_warning_text)
                : MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorOnSurface));

        // Tags win over the group tag. The group tag is shown only if it is non-blank and is not
        // "All Contacts", and the tag chip is hidden when nothing is left.
        String contactGroup = StringsKt.isBlank(contact.getTags())
                ? StringsKt.isBlank(contact.getGroupTag()) || Intrinsics.areEqual(contact.getGroupTag(), "All Contacts")
                ? ""
                : contact.getGroupTag()
                : contact.getTags();
        if (!StringsKt.isBlank(contactGroup)) {
            binding.tagText.setVisibility(View.VISIBLE);
            binding.tagText.setText(contactGroup);
        } else {
            binding.tagText.setVisibility(View.GONE);
        }

        // The avatar shows "#" for generated contacts or for an empty trimmed title; otherwise it
        // shows the upper-cased first character, for example "  alpha" gives "A".
        String initialDisplay;
        if (isGenerated) {
            initialDisplay = "#";
        } else {
            String cleanName = StringsKt.trim((CharSequence) nameOrPhone).toString();
            initialDisplay = "#";
            Intrinsics.checkNotNullParameter(cleanName, "<this>");
            if (cleanName.length() != 0) {
                Character firstChar = cleanName.charAt(0);
                String upperStr = Character.valueOf(Character.toUpperCase(firstChar.charValue())).toString();
                if (upperStr != null) {
                    initialDisplay = upperStr;
                }
            }
        }
        binding.initialText.setText(initialDisplay);

        String status = contact.getStatus();
        // The hash picks a candidate case and equals confirms it. Each matched status returns
        // after styling, so any unmatched or unknown status falls through to the Pending style
        // below.
        switch (status.hashCode()) {
            case 2541464:
                if (status.equals("SENT")) {
                    binding.statusText.setText("Sent");
                    binding.statusText.setTextColor(ContextCompat.getColor(context,R.color.status_success_text));
                    binding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.status_success)));
                    return;
                }
                break;
            case 190040266:
                if (status.equals("IN_FLIGHT")) {
                    binding.statusText.setText("Sending...");
                    binding.statusText.setTextColor(ContextCompat.getColor(context,R.color.status_warning_text));
                    binding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.status_warning)));
                    return;
                }
                break;
            case 872357833:
                if (status.equals("UNCERTAIN")) {
                    binding.statusText.setText("Unconfirmed");
                    binding.statusText.setTextColor(ContextCompat.getColor(context,R.color.status_warning_text));
                    binding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.status_warning)));
                    return;
                }
                break;
            case 2066319421:
                if (status.equals("FAILED")) {
                    binding.statusText.setText("Failed");
                    binding.statusText.setTextColor(ContextCompat.getColor(context,R.color.status_error_text));
                    binding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.status_error)));
                    return;
                }
                break;
        }
        binding.statusText.setText("Pending");
        binding.statusText.setTextColor(ContextCompat.getColor(context,R.color.status_warning_text));
        binding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.status_warning)));
    }

    @Override
    public final ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches holder
        // views itself.
        Intrinsics.checkNotNullParameter(parent, "parent");

        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ContactViewHolder(this, binding);
    }

    /**
     * shouldNotify is taken before clearing, so an adapter that had selected ids but was not in
     * selection mode still rebinds to untick them. When selection mode was on, setSelectionMode
     * does that rebind instead. Listeners always get 0.
     */
    public final void clearSelection() {
        LinkedHashSet linkedhashset = this.selectedIds;
        boolean shouldNotify = !linkedhashset.isEmpty() || this.selectionMode;

        linkedhashset.clear();

        if (this.selectionMode)
            setSelectionMode(false);
        else if (shouldNotify)
            notifyDataSetChanged();
        Function1 actionfunction = this.onSelectionChanged;
        if (actionfunction != null)
            actionfunction.invoke(0);
    }

    /**
     * Setting the current value does nothing. Leaving selection mode drops all selected ids, and
     * any change rebinds every row so check boxes appear or disappear.
     */
    public final void setSelectionMode(boolean mode) {
        if (this.selectionMode == mode)
            return;
        this.selectionMode = mode;
        if (!mode)
            this.selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the id if absent or removes it if present, then reports the new count. Example: with
     * only id 7 selected, toggling 7 reports 0 and turns selection mode off.
     */
    public final void toggleSelection(long id) {
        Set set = this.selectedIds;
        if (set.contains(id))
            set.remove(id);
        else
            set.add(id);
        Function1 actionfunction = this.onSelectionChanged;
        if (actionfunction != null)
            actionfunction.invoke(set.size());
        // Turning the mode off already rebinds every row, so the single-row update below is
        // skipped.
        if (set.isEmpty() && this.selectionMode) {
            setSelectionMode(false);
            return;
        }

        List currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");

        // Linear search for the contact's position, leaving -1 when the id is not in the current
        // list. A found row gets a single-item update; otherwise the whole list is rebound.
        int index = 0;
        Iterator iterator = currentList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (((Contact) iterator.next()).getId() == id) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            notifyItemChanged(index);
            return;
        }
        notifyDataSetChanged();
    }
}
