/*
 * Dispatches dialog clicks for several screens from one OnClickListener, choosing behaviour by
 * kind and casting the three untyped slots owner, subject and extra to the types that branch
 * expects. Kind 0 handles a contact's action menu, where which selects share, pending-mark, tags,
 * favorite or import; kind 1 parses comma-separated tag text into new custom tags; kind 2 starts a
 * cleanup job for the chosen numbers; any other kind restores profile data from a preview. The
 * constructor arguments and kind must agree on slot types, or the casts at the start of a branch
 * throw ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.activities.NumberGeneratorActivity;
import com.talvalix.app.activities.ProfileActivity;
import com.talvalix.app.models.Contact;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own cases, and any other value falls to
     * the profile-restore default.
     */
    public final int kind;
    /**
     * Untyped slot whose meaning depends on kind: the Contact for kind 0, the tag input for kind
     * 1, the NumberGeneratorActivity for kind 2 and a CampaignState for the default.
     */
    public final Object subject;
    public final Object owner;
    public final Object extra;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ContactsActivity contactsActivity = (ContactsActivity) this.owner;
                Contact contact = (Contact) this.subject;
                String displayName = (String) this.extra;
                kotlin.text.Regex NON_DIGITS_REGEX = ContactsActivity.NON_DIGITS_REGEX;
                // These checks throw, naming the slot, before any work is done if a slot holds
                // null.
                Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$contact");
                Intrinsics.checkNotNullParameter(displayName, "$displayName");

                // which is the index of the tapped list item: 0 share, 1 mark pending, 2 assign
                // tags, 3 toggle favorite, 4 import; any other index does nothing.
                switch (which) {
                    case 0:
                        String phone = contact.getPhoneNumber();
                        // clean keeps any '+' the regex leaves, because the prefix checks below
                        // test clean for '+92' and '+'; numericOnly drops it only so that the
                        // digits can be counted.
                        String clean = ContactsActivity.NON_DIGITS_PLUS_REGEX.replace(phone, "");
                        String numericOnly = StringsKt.replace(clean, "+", "", false);

                        // Validate phone number
                        if (numericOnly.length() < 7) {
                            // For clean '+923001', numericOnly is '923001', which has six
                            // characters, so the toast shows and nothing is launched.
                            Toast.makeText(contactsActivity, "Invalid phone number!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Normalize to the 92 country-code format
                        // +92300... or 92300... or 0300... all become 92300...
                        String waNumber;
                        if (StringsKt.startsWith(clean, "+92", false)) {
                            waNumber = clean.substring(1);
                        } else if (StringsKt.startsWith(clean, "92", false)) {
                            waNumber = clean;
                        } else if (StringsKt.startsWith(clean, "03", false)) {
                            // A local '03001234567' drops its leading 0 and gains 92, giving
                            // '923001234567'.
                            waNumber = "92" + clean.substring(1);
                        } else if (StringsKt.startsWith(clean, "+", false)) {
                            // Any other '+' prefix is simply dropped, so '+441234567' becomes
                            // '441234567'; numbers with none of these prefixes pass through
                            // unchanged.
                            waNumber = clean.substring(1);
                        } else {
                            waNumber = clean;
                        }
                        // The share work runs on the IO dispatcher inside the activity's lifecycle
                        // scope, so it is cancelled when that lifecycle is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactsActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> ContactShareLauncherKt.contactShareLauncher(contactsActivity, contact, waNumber, (Continuation) cont));
                        break;
                    case 1:
                        // A true result from blockIfBusy aborts the action; cases 1 and 3 pass
                        // false, while the import case passes true.
                        if (contactsActivity.blockIfBusy(false)) return;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactsActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> new ContactPendingMarker(contactsActivity, contact).mark((Continuation) cont));
                        break;
                    case 2:
                        contactsActivity.showAssignTagsDialog(CollectionsKt.listOf(contact.getId()));
                        break;
                    case 3:
                        if (contactsActivity.blockIfBusy(false)) return;
                        CampaignViewModel vm = (CampaignViewModel) contactsActivity.viewModel.getValue();
                        // Favorite toggling runs in the view model's scope with no extra context,
                        // rather than on the activity's IO scope.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteToggleContinuation(vm, contact));
                        // The message is chosen from the contact's current isFavorite value: a
                        // starred contact reports the star as removed, and an unstarred one
                        // reports it as added.
                        Toast.makeText(contactsActivity, contact.isFavorite() ? "Star removed" : "\u2b50 Favorited!", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        if (contactsActivity.blockIfBusy(true)) return;
                        // The import task is told whether this contact is among the adapter's
                        // selected ids; the set is captured now, but contains is evaluated only
                        // when the coroutine runs on IO.
                        Set selectedIds = contactsActivity.adapter.selectedIds;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactsActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> new ContactImportTask(contactsActivity, contact, selectedIds.contains(contact.getId()), displayName).run((Continuation) cont));
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                TextInputEditText input = (TextInputEditText) this.subject;
                ContactsActivity cs = (ContactsActivity) this.owner;
                Function1 callback = (Function1) this.extra;
                kotlin.text.Regex NON_DIGITS_REGEX1 = ContactsActivity.NON_DIGITS_REGEX;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(cs, "this$0");
                // A null editor text is treated as an empty string.
                String tagInput = input.getText() != null ? input.getText().toString() : "";
                // Splits on commas only, with no limit and without trimming; for example, 'vip,
                // lead,' gives 'vip', ' lead' and an empty part.
                Iterable newTags = StringsKt.split(tagInput, new String[]{","}, false, 0);
                List validTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(newTags, 10));
                Iterator it = newTags.iterator();

                while (it.hasNext()) {
                    String part = (String) it.next();
                    // Each part passes through SupportHelper.mapTagName before the blank check, so
                    // the mapped value decides what survives.
                    String tagName = SupportHelper.mapTagName(part);
                    validTags.add(tagName);
                }

                // Filter empty tags
                List nonBlankTags = new ArrayList();
                // Blank results are dropped, and the remaining parts keep their order.
                it = ((Iterable) validTags).iterator();

                while (it.hasNext()) {
                    Object element = it.next();
                    if (!StringsKt.isBlank((String) element)) {
                        nonBlankTags.add(element);
                    }
                }

                validTags = nonBlankTags;
                Iterable tags = validTags;

                // Add to managed tags if not already present
                if (!(tags instanceof Collection) || !((Collection) tags).isEmpty()) {
                    Iterator tagIterator = tags.iterator();

                    while (tagIterator.hasNext()) {
                        Object element = tagIterator.next();
                        String tag = (String) element;
                        // A tag counts as new only if it matches no CATEGORY_LABELS value and no
                        // existing custom tag, compared ignoring case, so 'VIP' is skipped when
                        // 'vip' already exists.
                        Collection existing = ContactsActivity.CATEGORY_LABELS.values();
                        boolean found;
                        if (existing instanceof Collection && existing.isEmpty()) {
                            found = false;
                        } else {
                            found = false;

                            for (Object label : existing) {
                                if (StringsKt.equals((String) label, tag, true)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            existing = cs.customTags;
                            if (existing instanceof Collection && existing.isEmpty()) {
                                found = false;
                            } else {
                                found = false;

                                for (Object o : existing) {
                                    if (StringsKt.equals((String) o, tag, true)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            if (!found) {
                                // Because the tag joins customTags before the next part is
                                // checked, a later part in the same input that is equal to it
                                // ignoring case is not added again.
                                cs.customTags.add(tag);
                                cs.addTagChip(tag);
                            }
                        }
                    }

                    if (callback != null) {
                        // The callback and the toast both receive every non-blank tag joined with
                        // ', ', including tags that already existed and were not re-added.
                        callback.invoke(CollectionsKt.joinToString(validTags, ", ", "", "", -1, "...", null));
                    }

                    Toast.makeText(cs, "Tag '" + CollectionsKt.joinToString(validTags, ", ", "", "", -1, "...", null) + "' created! \u2705", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                androidx.appcompat.app.AlertDialog numberDialog = (androidx.appcompat.app.AlertDialog) this.owner;
                NumberGeneratorActivity activity = (NumberGeneratorActivity) this.subject;
                Set selectedIds = (Set) this.extra;
                int DEFAULT_VALUE = NumberGeneratorActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(numberDialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(selectedIds, "$chosen");
                numberDialog.dismiss();
                // The application context is preferred so that the long-running job does not hold
                // the activity; the activity itself is the fallback when that context is null.
                Context context = activity.getApplicationContext();
                if (context == null) {
                    context = activity;
                }

                // Checking and replacing ScanStateStarted.job under its lock lets only one cleanup
                // run at a time: a tap while a job is active does nothing.
                synchronized (ScanStateStarted.lock) {
                    kotlinx.coroutines.Job job = ScanStateStarted.job;
                    if (!(job != null) || !job.isActive()) {
                        // The shared state is set to ScanStarted before the job is launched and
                        // stored.
                        ScanStateStarted.state.setValue(ScanStarted.INSTANCE);
                        final Context cleanContext = context;
                        ScanStateStarted.job = BuildersKt.launch(ScanStateStarted.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ScanStateStarted.INSTANCE.runCleanup(cleanContext, selectedIds, (Continuation) cont));
                    }

                    // This return keeps control from falling through into the default branch
                    // below, since this case has no break.
                    return;
                }
            default:
                ProfileActivity activity1 = (ProfileActivity) this.owner;
                CampaignState accepted = (CampaignState) this.subject;
                Preview preview = (Preview) this.extra;
                kotlin.text.Regex PHONE_PATTERN = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(activity1, "this$0");
                Intrinsics.checkNotNullParameter(accepted, "$accepted");
                Intrinsics.checkNotNullParameter(preview, "$preview");

                // When canStartOperation returns false, accepted is left untouched and nothing
                // starts.
                if (!activity1.canStartOperation()) {
                    return;
                }

                // accepted.value becomes true only once the operation is allowed to start, and
                // before the restore runs.
                accepted.value = true;
                activity1.runWithProgress("Restoring your data safely\u2026", null, new ActivityActionCoroutine(activity1, preview));
        }

    }

    /**
     * Fixes kind to 1, so the arguments here are, in order, the tag input, the activity and the
     * callback.
     */
    public DialogClickListener(TextInputEditText input, ContactsActivity cs, Function1 callback) {
        this.kind = 1;
        this.subject = input;
        this.owner = cs;
        this.extra = callback;
    }

    /**
     * General form: the caller must pass a kind whose branch casts owner, subject and extra to the
     * types given; note that owner comes first here, then subject.
     */
    public DialogClickListener(Object owner, Object subject, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.subject = subject;
        this.extra = extra;
    }
}
