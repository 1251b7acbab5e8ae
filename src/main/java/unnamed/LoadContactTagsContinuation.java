package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ArrayAdapter;

import com.talvalix.app.activities.CampaignSetupActivity;
import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.models.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Builds the audience dropdown from the loaded contacts. The fixed labels come first, followed by
 * group tags and custom tags that are not already present.
 */
public final class LoadContactTagsContinuation extends SuspendFunctionBase implements TwoArgFunction {
    public Object contacts;
    public final CampaignSetupActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs synchronously on a new instance holding the contact list, and Unit is
        // returned.
        LoadContactTagsContinuation loadContactTagsContinuation = (LoadContactTagsContinuation) create((ContinuationFrame) obj2, (List) obj);
        UnitValue unit = UnitValue.INSTANCE;
        loadContactTagsContinuation.invokeSuspend(unit);
        return unit;
    }

    public LoadContactTagsContinuation(CampaignSetupActivity campaignSetupActivity, ContinuationFrame continuation) {
        super(2, continuation);
        this.activity = campaignSetupActivity;
    }

    @Override
    public final ContinuationFrame create(ContinuationFrame continuation, Object obj) {
        LoadContactTagsContinuation loadContactTagsContinuation = new LoadContactTagsContinuation(this.activity, continuation);
        loadContactTagsContinuation.contacts = obj;
        return loadContactTagsContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumed with a failure, it is rethrown here.
        ResultChecks.throwOnFailure(obj);
        List<Contact> list = (List) this.contacts;
        List labels = ListFactory.mutableListOf(new String[]{"All Contacts", "⭐ Favorites", "🔥 Hot Lead", "✅ Confirm Client", "⭐ VIP Client", "⏳ Follow Up", "💼 Wholesale"});
        Set reservedTags = CollectionUtils.setOf(new String[]{"Hot Lead", "Confirm Client", "VIP Client", "Follow Up", "Wholesale"});
        Collection arrayList = new ArrayList();
        for (Object next : list) {
            Contact contact = (Contact) next;
            Intrinsics.checkNotNullParameter(contact, "contact");
            // Group entries, channel entries and archived contacts are excluded from every tag
            // source below.
            if (StringUtils.matchesTag(contact.getGroupTag(), "TYPE_GROUPS", false) || StringUtils.matchesTag(contact.getGroupTag(), "TYPE_CHANNELS", false) || contact.isArchived()) {
                next = null;
            }
            if (next != null) {
                arrayList.add(next);
            }
        }
        List<Contact> list2 = (List) arrayList;
        Collection arrayList2 = new ArrayList(IterableUtils.sizeOrDefault(list2, 10));
        for (Contact contact : list2) {
            arrayList2.add(contact.getGroupTag());
        }
        Collection arrayList3 = new ArrayList();
        for (Object next2 : (List) arrayList2) {
            String str = (String) next2;
            // Import-source group names are never offered as audiences.
            if (!CollectionUtils.setOf(new String[]{"Phonebook", "CSV File", "Generated PK", "All Contacts"}).contains(str)) {
                arrayList3.add(next2);
            }
        }
        List list3 = (List) arrayList3;
        Collection arrayList4 = new ArrayList();
        for (Contact contact : list2) {
            // Each contact's tags are comma-separated. Every piece is mapped by name, and blank or
            // reserved results are dropped.
            arrayList4.addAll(TextUtils2.split(contact.getTags(), new char[]{','}));
        }
        List<String> list4 = (List) arrayList4;
        Collection arrayList5 = new ArrayList(IterableUtils.sizeOrDefault(list4, 10));
        for (String tag : list4) {
            TextPattern pattern = ContactsActivity.NON_DIGITS_REGEX;
            arrayList5.add(SupportHelper.mapTagName(tag));
        }
        Collection arrayList6 = new ArrayList();
        for (Object next3 : (List) arrayList5) {
            String str2 = (String) next3;
            // Reserved names already appear among the fixed labels with a prefix, which
            // labels.contains would not catch.
            if (!StringUtils.isBlank(str2) && !reservedTags.contains(str2)) {
                arrayList6.add(next3);
            }
        }
        // customTags holds only tags from the tag field, not group tags.
        this.activity.customTags = CollectionUtils2.toSet((List) arrayList6);
        // Group tags are placed ahead of custom tags, and duplicates are removed.
        Iterable<String> candidates = CollectionUtils2.distinct(CollectionUtils2.plus((Iterable) list3, (Iterable) (List) arrayList6));
        CampaignSetupActivity campaignSetupActivity = this.activity;
        Collection arrayList7 = new ArrayList();
        for (Object next4 : candidates) {
            String str3 = (String) next4;
            // Anything already in labels, including the fixed entries, is skipped.
            if (!StringUtils.isBlank(str3) && !labels.contains(str3)) {
                arrayList7.add(next4);
            }
        }
        for (Object label : (List) arrayList7) {
            labels.add(label);
        }
        campaignSetupActivity.audienceLabels = labels;
        CampaignSetupBinding campaignSetupBinding = campaignSetupActivity.binding;
        // The binding must be set by now. If it is not, uninitialized throws.
        if (campaignSetupBinding != null) {
            campaignSetupBinding.autoCompleteTargetGroup.setAdapter(new ArrayAdapter(campaignSetupActivity, android.R.layout.simple_dropdown_item_1line, campaignSetupActivity.audienceLabels));
            campaignSetupActivity.refreshPreview();
            return UnitValue.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
