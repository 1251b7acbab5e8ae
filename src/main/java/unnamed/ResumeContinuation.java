/*
 * Suspension state for PhonebookSaver.saveNumbers: its fields keep that method's locals and labels
 * between resumptions.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl {
    public Object valueA;
    public Object valueB;
    public Object valueC;

    public final PhonebookSaver owner;

    public Mutex stateMachine;

    public Object valueD;
    public Object result;

    public int labelA;

    public int labelB;

    public int labelC;
    public int resumeFlags;

    public ResumeContinuation(PhonebookSaver phonebookSaver, Continuation continuation) {
        super(continuation);
        this.owner = phonebookSaver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of resumeFlags, then calls saveNumbers again with this continuation so
        // it resumes from the saved labels.
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.saveNumbers(0, null, null, null, null, this);
    }
}
