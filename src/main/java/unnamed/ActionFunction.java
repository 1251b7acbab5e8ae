package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.models.Contact;

import java.util.List;

/**
 * Two-argument function whose behavior is chosen by caseIndex. The receiver's expected type
 * depends on the case, and a mismatched receiver fails with ClassCastException.
 */
public final class ActionFunction implements kotlin.jvm.functions.Function2 {
    public ActionFunction(int i, Object obj) {
        this.caseIndex = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        String label = null;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object result = null;

        Object receiver = this.receiver;
        switch (caseIndex) {
            case 0: {
                // Case 0 builds a position label: the 1-based index over p2, plus up to 12
                // characters of the name. For example, index 4, p2 120 and name "Warehouse Staff"
                // give "#5 / 120 • Warehouse St".
                int index = ((Number) p1).intValue();
                int listCurrentIndex = ((Number) p2).intValue();

                ContactsActivity activity = (ContactsActivity) receiver;
                ContactsAdapter contactsAdapter = activity.adapter;
                if (contactsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List currentList = contactsAdapter.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                // An out-of-range index yields no contact. Null or blank names also drop the name
                // part of the label.
                Contact contact = (Contact) kotlin.collections.CollectionsKt.getOrNull(currentList, index);
                if (contact != null) {
                    String nameText = contact.getName();
                    if (nameText != null) {
                        if (kotlin.text.StringsKt.isBlank(nameText)) {
                            nameText = null;
                        }
                        if (nameText != null) {
                            label = kotlin.text.StringsKt.take(nameText, 12);
                            result = label;
                        }
                    }
                }
                if (result != null) {
                    label = "#" + (index + 1) + " / " + listCurrentIndex + " \u2022 " + label;
                } else
                    label = "#" + (index + 1) + " / " + listCurrentIndex;
                return label;
            }
            case 1: {
                String payload = (String) p1;
                // Case 1 returns the result of checking sig over payload against the gate's public
                // key.
                byte[] sig = (byte[]) p2;
                Intrinsics.checkNotNullParameter(payload, "payload");
                Intrinsics.checkNotNullParameter(sig, "sig");
                ((CampaignServiceHelper) receiver).getClass();
                return LicenseGate.verifySignature(payload, LicenseGate.getPublicKeyBase64(), sig);
            }
            case 2: {
                int index = ((Number) p1).intValue();
                String string = (String) p2;
                Intrinsics.checkNotNullParameter(string, "name");
                // Case 2 passes the index and name as a Pair2 to the receiver listener and returns
                // unit.
                kotlin.Pair localeSelectionPair = new kotlin.Pair(index, string);
                kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1) receiver;
                listener.invoke(localeSelectionPair);
                return unit;
            }
            default:
                // Case 3 was a coroutine library's flow check, not the app's: nothing uses it.
                throw new IllegalStateException("ActionFunction case " + caseIndex);
        }
    }

    public final int caseIndex;
    public final Object receiver;
}
