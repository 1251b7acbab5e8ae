/*
 * Holds the local state of the suspending execute operation on its owner between suspension
 * points, so the operation can pick up again from the frame's fields after it resumes.
 */
package unnamed;

import com.talvalix.app.models.Campaign;

public final class CampaignContinuation extends ContinuationFrame {
    // Values kept across suspension points
    public long spilledLong0;
    public long spilledLong1;
    public long spilledLong2;
    public long spilledLong3;
    public boolean spilledFlag0;
    public boolean spilledFlag1;
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public Object result;
    public int label;
    public Object spilled0;
    public Campaign campaign;
    public Object spilled1;
    public Object spilled2;
    public Object spilled3;
    public Object spilled4;
    public SendItem sendItem;
    public Object spilled5;
    public Object spilled6;
    public Object spilled7;
    public Object spilled8;
    public Object spilled9;
    public String spilledText;
    public RunState runState;
    public final AppDatabaseHolder owner;

    /**
     * The owner is kept so that invokeSuspend can call back into its execute method with this
     * frame.
     */
    public CampaignContinuation(AppDatabaseHolder database, Resumable continuation) {
        super(continuation);
        this.owner = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the lower bits of label;
        // the frame itself goes to execute as its last argument, carrying the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, 0L, false, 0L, false, false, null, this);
    }
}
