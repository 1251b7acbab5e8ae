/*
 * Coroutine body that builds the campaign-setup audience dropdown from a loaded contact list.
 * invoke and create bind the list to a fresh instance and run invokeSuspend. That method drops
 * group, channel and archived contacts, and collects the group tags of the remaining contacts
 * except for source-type names. It also collects their comma-separated tags mapped through
 * SupportHelper.mapTagName, then appends every new non-blank name after the fixed built-in labels.
 * The results go into customTags and audienceLabels on the activity, the dropdown adapter is
 * replaced, and the preview is refreshed, which requires binding to be initialised first.
 */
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

public final class LoadContactTagsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from the first argument and read by invokeSuspend as a List of Contact.
     */
    public Object contacts;
    public final CampaignSetupActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance bound to the given list and runs it straight away; the
        // method returns Unit, while any exception from invokeSuspend propagates.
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
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List<Contact> allContacts = (List) this.contacts;
        // The built-in labels come first and in this order; the list is mutable so that discovered
        // names can be appended. reservedTags holds the plain names behind the decorated built-in
        // labels, so mapped tags with those names are not added again.
        List labels = CollectionsKt.mutableListOf(new String[]{"All Contacts", "⭐ Favorites", "🔥 Hot Lead", "✅ Confirm Client", "⭐ VIP Client", "⏳ Follow Up", "💼 Wholesale"});
        Set reservedTags = SetsKt.setOf(new String[]{"Hot Lead", "Confirm Client", "VIP Client", "Follow Up", "Wholesale"});
        Collection activeList = new ArrayList();
        for (Object element : allContacts) {
            Contact contact = (Contact) element;
            Intrinsics.checkNotNullParameter(contact, "contact");
            // The comparisons are exact and case-sensitive (ignoreCase is false). A contact is
            // dropped when its group tag is TYPE_GROUPS or TYPE_CHANNELS, or when it is archived.
            if (StringsKt.equals(contact.getGroupTag(), "TYPE_GROUPS", false) || StringsKt.equals(contact.getGroupTag(), "TYPE_CHANNELS", false) || contact.isArchived()) {
                element = null;
            }
            if (element != null) {
                activeList.add(element);
            }
        }
        List<Contact> activeContacts = (List) activeList;
        Collection groupTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeContacts, 10));
        for (Contact contact : activeContacts) {
            groupTags.add(contact.getGroupTag());
        }
        Collection audienceGroups = new ArrayList();
        for (Object element : (List) groupTags) {
            String groupTag = (String) element;
            // Group tags that name a contact source, or All Contacts, are not offered as audience
            // groups.
            if (!SetsKt.setOf(new String[]{"Phonebook", "CSV File", "Generated PK", "All Contacts"}).contains(groupTag)) {
                audienceGroups.add(element);
            }
        }
        List groupNames = (List) audienceGroups;
        Collection tagPieces = new ArrayList();
        for (Contact contact : activeContacts) {
            // Tags are split on commas without trimming, so "Hot Lead,VIP Client" gives two
            // pieces, and an empty tags string gives one empty piece, which the blank check
            // removes later.
            tagPieces.addAll(StringsKt.split(contact.getTags(), new char[]{','}, false, 0));
        }
        List<String> rawTags = (List) tagPieces;
        Collection mappedTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(rawTags, 10));
        for (String tag : rawTags) {
            Regex pattern = ContactsActivity.NON_DIGITS_REGEX;
            mappedTags.add(SupportHelper.mapTagName(tag));
        }
        Collection customTags = new ArrayList();
        for (Object element : (List) mappedTags) {
            String tag = (String) element;
            // Blank pieces and reserved names are dropped here; duplicates remain until toSet and
            // distinct remove them.
            if (!StringsKt.isBlank(tag) && !reservedTags.contains(tag)) {
                customTags.add(element);
            }
        }
        // Kotlin's toSet keeps first-seen order, so customTags lists tags in the order the
        // contacts were scanned.
        this.activity.customTags = CollectionsKt.toSet((List) customTags);
        // Group names come before custom tags, and distinct keeps the first occurrence. Example:
        // groups [Family, Family] and tags [Family, Promo] give [Family, Promo].
        Iterable<String> candidates = CollectionsKt.distinct(CollectionsKt.plus((Iterable) groupNames, (Iterable) (List) customTags));
        CampaignSetupActivity campaignSetupActivity = this.activity;
        Collection newLabels = new ArrayList();
        for (Object element : candidates) {
            String candidate = (String) element;
            // A name already among the labels is skipped, including one that exactly matches a
            // decorated built-in label.
            if (!StringsKt.isBlank(candidate) && !labels.contains(candidate)) {
                newLabels.add(element);
            }
        }
        for (Object label : (List) newLabels) {
            labels.add(label);
        }
        campaignSetupActivity.audienceLabels = labels;
        CampaignSetupBinding campaignSetupBinding = campaignSetupActivity.binding;
        // A null binding throws an uninitialized-property exception instead of updating the
        // dropdown. The preview is refreshed only after the new adapter is in place.
        if (campaignSetupBinding != null) {
            campaignSetupBinding.autoCompleteTargetGroup.setAdapter(new ArrayAdapter(campaignSetupActivity, android.R.layout.simple_dropdown_item_1line, campaignSetupActivity.audienceLabels));
            campaignSetupActivity.refreshPreview();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
