package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The cases of ActionFunction other than the contacts list's scroll-bubble label, moved here so that
 * ActionFunction builds; left out of the build (see README).
 */
public final class ActionFunctionLibraryParts extends n21 implements or0 {
    public ActionFunctionLibraryParts(int i, Object obj) {
        super(2);
        this.caseIndex = i;
        this.receiver = obj;
    }

    @Override
    public final Object m(Object p1, Object p2) {
        ui2 unit = ui2.a;

        Object receiver = this.receiver;
        switch (caseIndex) {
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
