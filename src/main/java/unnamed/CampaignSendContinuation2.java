/*
 * Continuation frame for the suspend AppDatabaseHolder.runCampaign. Its fields hold the locals
 * that must survive a suspension, and invokeSuspend re-enters runCampaign with this frame so the
 * call resumes where it stopped.
 */
package unnamed;

import com.talvalix.app.models.Campaign;

public final class CampaignSendContinuation2 extends ContinuationImpl
{
    public Campaign campaign;

    public RunStats stateMachine;

    public LongHolder pending;

    public Object input;

    public long offset;

    public int labelBits;

    public Object lastResult;

    public final AppDatabaseHolder owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // The sign bit marks the frame as resuming, so runCampaign reuses this frame and restores
        // its state from it instead of using the placeholder arguments passed below.
        this.labelBits |= Integer.MIN_VALUE;

        return this.owner.runCampaign(null,0L, false,false, false,0L,false, this);
    }

    public CampaignSendContinuation2(AppDatabaseHolder databaseHolder, Continuation continuation) {
        super(continuation);
        this.owner = databaseHolder;
    }
}
