/*
 * Callback that completes a waiting CompletableDeferred with a reported availability flag, but
 * only if the run it was created for is still current. The value is dropped when the service's
 * runGeneration no longer equals the stored campaignId, or when the accessibility service's
 * activeSession is no longer expectedRecord. This keeps a late callback from resuming a newer
 * wait.
 */
package unnamed;

import com.talvalix.app.automation.WhatsAppAccessibilityService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CompletableDeferred;
import com.talvalix.app.services.CampaignService;

public final class ServiceWaitContinuation extends Lambda<Object> implements Function1<Object, Object> {
    public final CampaignService service;
    public final long campaignId;
    public final AccessibilitySession expectedRecord;
    public final CompletableDeferred<Boolean> continuation;

    public ServiceWaitContinuation(CampaignService campaignService, long campaignId, AccessibilitySession activeSessionRecord, CompletableDeferred<Boolean> dispatchContext) {
        super(1);
        this.service = campaignService;
        this.campaignId = campaignId;
        this.expectedRecord = activeSessionRecord;
        this.continuation = dispatchContext;
    }

    @Override
    public final Object invoke(Object availability) {
        Boolean bool = (Boolean) availability;
        // A null availability throws a NullPointerException here, before any state is checked.
        bool.getClass();
        // The stored campaignId value is compared with the service's current runGeneration.
        if (this.service.runGeneration == this.campaignId) {
            ServiceState state = WhatsAppAccessibilityService.state;
            // This is a reference comparison, so only the exact session object captured at
            // creation passes.
            if (WhatsAppAccessibilityService.activeSession == this.expectedRecord) {
                // A CompletableDeferred completes only once; later calls have no effect and return
                // false.
                this.continuation.complete(bool);
            }
        }
        return Unit.INSTANCE;
    }
}
