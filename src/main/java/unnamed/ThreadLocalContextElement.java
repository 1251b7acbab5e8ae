/*
 * Continuation wrapper that manages thread-context elements around resumption. When the context
 * has no Dispatcher under dispatcherKey, the constructor folds and restores the thread context
 * once and saves the context with its old value in a thread-local. onFailure, which serves as the
 * resume path, restores and clears any saved state before anything else. It then installs the
 * completion's thread context, resumes the completion, and afterwards restores the context unless
 * enterScope returned an element that is still in scope.
 */
package unnamed;

public final class ThreadLocalContextElement extends ContinuationWrapper
{
    /**
     * volatile, so a flag set in saveContext on one thread is seen when onFailure or isOutOfScope
     * runs on another.
     */
    private volatile boolean threadLocalIsSet;

    public final ThreadLocal contextHolder;

    @Override
    public final void onFailure(Object result)
    {
        Object state;
        ThreadLocalContextElement savedContinuation;
        CoroutineContext context;
        Continuation continuation;

        if (threadLocalIsSet)
        {
            Pair oldState = (Pair) contextHolder.get();

            if (oldState != null)
            {
                CoroutineContext oldContext = (CoroutineContext) oldState.first;
                Object oldValue = oldState.second;

                CampaignUtils.restoreThreadContext(oldContext, oldValue);
            }

            // Clearing the holder right after the restore keeps the saved state from being applied
            // a second time.
            contextHolder.remove();
        }

        result = CampaignUtils.unwrapResult(result);

        continuation = completion;
        context = continuation.getContext();

        state = CampaignUtils.foldThreadContext(context, null);

        savedContinuation = null;
        // enterScope is skipped when the context has no thread elements; savedContinuation then
        // stays null and the finally block restores directly.
        if (state != CampaignUtils.noThreadElementsState)
        {
            savedContinuation = qs2.enterScope(
                continuation,
                context,
                state
            );
        }

        try {
            completion.resumeWith(result);
        } finally {
            // The restore runs when no element was entered, or when isOutOfScope on the entered
            // element returns true.
            if (savedContinuation == null || savedContinuation.isOutOfScope())
            {
                CampaignUtils.restoreThreadContext(context, state);
            }
        }
    }

    public final boolean isOutOfScope()
    {
        // Computed before remove: true only when state was saved and has since been cleared. The
        // method returns the negation, and it clears this thread's holder on every call.
        boolean outOfScope = this.threadLocalIsSet && this.contextHolder.get() == null;

        this.contextHolder.remove();

        return !outOfScope;
    }

    public final void saveContext(CoroutineContext context, Object oldValue)
    {
        threadLocalIsSet = true;

        Pair state = new Pair(context, oldValue);

        contextHolder.set(state);
    }

    public ThreadLocalContextElement(Continuation continuation, CoroutineContext context)
    {
        super(
            continuation,
            context.get(ContextMarker.INSTANCE) == null ? context.plus(ContextMarker.INSTANCE) : context
        );

        this.contextHolder = new ThreadLocal();
        final boolean skipProbing = continuation.getContext().get(
            CampaignServiceHelper.dispatcherKey
        ) instanceof Dispatcher;

        if (!skipProbing)
        {
            Object oldValue = CampaignUtils.foldThreadContext(
                context,
                null
            );

            CampaignUtils.restoreThreadContext(context, oldValue);

            saveContext(context, oldValue);
        }
    }
}
