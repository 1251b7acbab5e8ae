/*
 * Builds the label for the contacts list's scroll bubble. invoke takes an item position and a
 * second number, and reads the ContactsActivity's adapter. It looks up the contact at that
 * position in the adapter's current list and joins a 1-based position, the second number and a
 * shortened contact name.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.models.Contact;

import java.util.List;

/**
 * Two-argument function whose behavior is chosen by caseIndex: the contacts list's scroll-bubble
 * label (case 0, the receiver is the ContactsActivity). The other cases are in the left-out
 * ActionFunctionLibraryParts (see README).
 */
public final class ActionFunction extends Lambda implements Function2 {
    /**
     * super(2) declares this function's arity as two; caseIndex and receiver are fixed at
     * construction and read on every invoke.
     */
    public ActionFunction(int i, Object obj) {
        super(2);
        this.caseIndex = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        String label = null;
        Object result = null;

        Object receiver = this.receiver;
        // The switch has only a default branch, so every caseIndex value produces the
        // scroll-bubble label.
        switch (caseIndex) {
            default: {
                int index = ((Number) p1).intValue();
                int listCurrentIndex = ((Number) p2).intValue();

                ContactsActivity activity = (ContactsActivity) receiver;
                ContactsAdapter contactsAdapter = activity.adapter;
                // The adapter field is set later than construction, so reading it before it is
                // assigned throws instead of failing later with a plain NullPointerException.
                if (contactsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List currentList = contactsAdapter.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                // getOrNull returns null for a position outside the list, so a stale or negative
                // index yields a label without a name rather than an exception.
                Contact contact = (Contact) CollectionsKt.getOrNull(currentList, index);
                if (contact != null) {
                    String nameText = contact.getName();
                    if (nameText != null) {
                        // A blank name is treated the same as a missing one, so whitespace-only
                        // names never reach the label.
                        if (StringsKt.isBlank(nameText)) {
                            nameText = null;
                        }
                        if (nameText != null) {
                            label = StringsKt.take(nameText, 12);
                            result = label;
                        }
                    }
                }
                // Example: position 4, second argument 30 and name "Customer Support" take the
                // first 12 characters, giving "#5 / 30 • Customer Sup"; with no usable name the
                // result is just "#5 / 30".
                if (result != null) {
                    label = "#" + (index + 1) + " / " + listCurrentIndex + " \u2022 " + label;
                } else
                    label = "#" + (index + 1) + " / " + listCurrentIndex;
                return label;
            }
        }
    }

    public final int caseIndex;
    public final Object receiver;
}
