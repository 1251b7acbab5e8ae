package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.models.Contact;

import java.util.List;

/**
 * Two-argument function whose behavior is chosen by caseIndex. The receiver's expected type
 * depends on the case, and a mismatched receiver fails with ClassCastException.
 */
public final class ActionFunction extends n21 implements or0 {
    public ActionFunction(int i, Object obj) {
        super(2);
        this.caseIndex = i;
        this.receiver = obj;
    }

    @Override
    public final Object m(Object p1, Object p2) {
        String label = null;
        ui2 unit = ui2.a;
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
                ListAdapter2 contactsAdapter = activity.adapter;
                if (contactsAdapter == null) {
                    n01.d0("adapter");
                    throw null;
                }
                List currentList = contactsAdapter.differ.currentList;
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                // An out-of-range index yields no contact. Null or blank names also drop the name
                // part of the label.
                Contact contact = (Contact) CollectionUtils2.getOrNull(index, currentList);
                if (contact != null) {
                    String nameText = contact.getName();
                    if (nameText != null) {
                        if (StringUtils.isBlank(nameText)) {
                            nameText = null;
                        }
                        if (nameText != null) {
                            label = TextUtils2.take(12, nameText);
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
                ServiceReference serviceReference = LicenseGate.scope;
                TrialLicenseManager trialLicenseManager = TrialLicenseManager.instance;
                return LicenseGate.verifySignature(payload, LicenseGate.getPublicKeyBase64(), sig);
            }
            case 2: {
                int index = ((Number) p1).intValue();
                String string = (String) p2;
                Intrinsics.checkNotNullParameter(string, "name");
                // Case 2 passes the index and name as a Pair2 to the receiver listener and returns
                // unit.
                Pair2 localeSelectionPair = new Pair2(index, string);
                ActionListener listener = (ActionListener) receiver;
                listener.invoke(localeSelectionPair);
                return unit;
            }
            default: {
                int p1Int = ((Number) p1).intValue();
                // Case 3 runs per context element, with p1 as the running count. A non-job element
                // must be the same instance the collector holds, or Integer.MIN_VALUE is returned.
                CoroutineContextElement coroutineContextElement = (CoroutineContextElement) p2;

                ContextKey key = coroutineContextElement.getKey();
                Query query1 = (Query) receiver;
                CoroutineContextElement coroutineContextElement2 = query1.collectContext.get(key);
                if (key == CampaignServiceHelper.JOB_KEY) {

                    Callback job1 = (Callback) coroutineContextElement2;
                    Callback job2 = (Callback) coroutineContextElement;
                    // Walk up past scope wrappers until the expected parent or a non-wrapper is reached
                    while (true) {
                        Callback job3 = job2;
                        if (job3 == null)
                            break;
                        if (job3 == job1 || !(job3 instanceof ContinuationWrapper))
                            break;
                        job2 = job3.getParent();
                    }
                    Callback job4 = job2;
                    // After the walk, the emitting job must be the collector's own job. Emission
                    // from any other coroutine throws here.
                    if (job4 != job1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ");
                        sb.append(job4);
                        sb.append(", expected child of ");
                        sb.append(job1);
                        sb.append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                        throw new IllegalStateException(sb.toString().toString());
                    }
                    // A job element adds to the count only when the collector also has a job.
                    if (job1 != null)
                        return Integer.valueOf(p1Int + 1);
                    else
                        return Integer.valueOf(p1Int);


                } else if (coroutineContextElement != coroutineContextElement2)
                    return Integer.valueOf(Integer.MIN_VALUE);

                return Integer.valueOf(p1Int + 1);
            }
        }
    }

    public final int caseIndex;
    public final Object receiver;
}
