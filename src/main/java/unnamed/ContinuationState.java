/*
 * Holds the locals and resumption state of a suspended checkTrialStatus call, which receives this
 * object back on each resume.
 */
package unnamed;

import android.content.Context;

/**
 * Continuation state for {@link TrialLicenseManager#checkTrialStatus}.
 */
public final class ContinuationState extends ContinuationImpl {
	public final TrialLicenseManager target;

	public TrialLicenseManager manager;

	public Context context;

	public Object result;

	public String text;

	public TrialResult holder;

	public Object lastValue;

	public int labelBits;

	public ContinuationState( final TrialLicenseManager params, final Continuation params2 ) {
		super( params2 );
		this.target = params;
	}

	@Override
	public final Object invokeSuspend( final Object obj ) {
		this.lastValue = obj;
		// The sign bit of labelBits is set before checkTrialStatus is re-entered with this state,
		// and the resumed value stays in lastValue.
		this.labelBits |= Integer.MIN_VALUE;
		return this.target.checkTrialStatus( null, this );
	}
}
