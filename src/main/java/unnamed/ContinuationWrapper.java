/*
 * Job that resumes a wrapped continuation when it completes. Success goes through the intercepted
 * continuation with cancellable resumption, failure resumes the continuation directly, and both
 * unwrap the result first.
 */
package unnamed;

public class ContinuationWrapper extends Job implements CallerFrame {

	public final Continuation completion;

	public ContinuationWrapper( final Continuation params, final CoroutineContext params2 ) {
		super( params2, true );
		this.completion = params;
	}

	@Override
	public void onSuccess( final Object obj ) {
		FontDescriptorBase.resumeCancellableWith( LifecycleScopes.intercepted( this.completion ), CampaignUtils.unwrapResult( obj ), null );
	}

	@Override
	public void onFailure( final Object obj ) {
		this.completion.resumeWith( CampaignUtils.unwrapResult( obj ) );
	}

	@Override
	public final boolean isCancellable() {
		return true;
	}

	@Override
	public final CallerFrame getCallerFrame() {
		return this.completion instanceof final CallerFrame v ? v : null;
	}
}
