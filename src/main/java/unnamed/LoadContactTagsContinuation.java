package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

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
public final class LoadContactTagsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object contacts;
    public final CampaignSetupActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs synchronously on a new instance holding the contact list, and Unit is
        // returned.
        LoadContactTagsContinuation loadContactTagsContinuation = (LoadContactTagsContinuation) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadContactTagsContinuation.invokeSuspend(unit);
        return unit;
    }

    public LoadContactTagsContinuation(CampaignSetupActivity campaignSetupActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = campaignSetupActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadContactTagsContinuation loadContactTagsContinuation = new LoadContactTagsContinuation(this.activity, continuation);
        loadContactTagsContinuation.contacts = obj;
        return loadContactTagsContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumed with a failure, it is rethrown here.
        ResultKt.throwOnFailure(obj);
        List<Contact> list = (List) this.contacts;
        List labels = CollectionsKt.mutableListOf(new String[]{"All Contacts", "⭐ Favorites", "🔥 Hot Lead", "✅ Confirm Client", "⭐ VIP Client", "⏳ Follow Up", "💼 Wholesale"});
        Set reservedTags = SetsKt.setOf(new String[]{"Hot Lead", "Confirm Client", "VIP Client", "Follow Up", "Wholesale"});
        Collection arrayList = new ArrayList();
        for (Object next : list) {
            Contact contact = (Contact) next;
            Intrinsics.checkNotNullParameter(contact, "contact");
            // Group entries, channel entries and archived contacts are excluded from every tag
            // source below.
            if (StringsKt.equals(contact.getGroupTag(), "TYPE_GROUPS", false) || StringsKt.equals(contact.getGroupTag(), "TYPE_CHANNELS", false) || contact.isArchived()) {
                next = null;
            }
            if (next != null) {
                arrayList.add(next);
            }
        }
        List<Contact> list2 = (List) arrayList;
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        for (Contact contact : list2) {
            arrayList2.add(contact.getGroupTag());
        }
        Collection arrayList3 = new ArrayList();
        for (Object next2 : (List) arrayList2) {
            String str = (String) next2;
            // Import-source group names are never offered as audiences.
            if (!SetsKt.setOf(new String[]{"Phonebook", "CSV File", "Generated PK", "All Contacts"}).contains(str)) {
                arrayList3.add(next2);
            }
        }
        List list3 = (List) arrayList3;
        Collection arrayList4 = new ArrayList();
        for (Contact contact : list2) {
            // Each contact's tags are comma-separated. Every piece is mapped by name, and blank or
            // reserved results are dropped.
            arrayList4.addAll(StringsKt.split(contact.getTags(), new char[]{','}, false, 0));
        }
        List<String> list4 = (List) arrayList4;
        Collection arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list4, 10));
        for (String tag : list4) {
            Regex pattern = ContactsActivity.NON_DIGITS_REGEX;
            arrayList5.add(SupportHelper.mapTagName(tag));
        }
        Collection arrayList6 = new ArrayList();
        for (Object next3 : (List) arrayList5) {
            String str2 = (String) next3;
            // Reserved names already appear among the fixed labels with a prefix, which
            // labels.contains would not catch.
            if (!StringsKt.isBlank(str2) && !reservedTags.contains(str2)) {
                arrayList6.add(next3);
            }
        }
        // customTags holds only tags from the tag field, not group tags.
        this.activity.customTags = CollectionsKt.toSet((List) arrayList6);
        // Group tags are placed ahead of custom tags, and duplicates are removed.
        Iterable<String> candidates = CollectionsKt.distinct(CollectionsKt.plus((Iterable) list3, (Iterable) (List) arrayList6));
        CampaignSetupActivity campaignSetupActivity = this.activity;
        Collection arrayList7 = new ArrayList();
        for (Object next4 : candidates) {
            String str3 = (String) next4;
            // Anything already in labels, including the fixed entries, is skipped.
            if (!StringsKt.isBlank(str3) && !labels.contains(str3)) {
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
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
