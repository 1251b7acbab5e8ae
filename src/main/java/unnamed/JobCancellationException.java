/*
 * Cancellation exception that records its job, compares by message, job and cause, and skips
 * capturing a stack trace.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

/**
 * Cancellation that carries the cancelled job.
 */
public final class JobCancellationException extends CancellationException {
	public final transient Callback job;

	public JobCancellationException( final String params, final Throwable params2, final Callback params3 ) {
		super( params );
		this.job = params3;
		if( params2 != null ) {
			// The cause is left unset when none is given, so initCause stays available for a later
			// call.
			this.initCause( params2 );
		}
	}

	@Override
	public final boolean equals( final Object obj ) {
		if( obj != this ) {
			if( obj instanceof final JobCancellationException that ) {
				return Intrinsics.areEqual( that.getMessage(), this.getMessage() ) && Intrinsics.areEqual( that.job, this.job ) && Intrinsics.areEqual( that.getCause(), this.getCause() );
			}
			return false;
		}
		return true;
	}

	@Override
	public final Throwable fillInStackTrace() {
		// An empty stack trace makes each instance cheap to create.
		this.setStackTrace( new StackTraceElement[] {} );
		return this;
	}

	@Override
	public final int hashCode() {
		final String message = this.getMessage();
		Intrinsics.checkNotNull( message );
		// Needs a non-null message, because checkNotNull throws otherwise, and a non-null job; a
		// null cause adds 0.
		return 31 * ( 31 * message.hashCode() + this.job.hashCode() ) + ( this.getCause() != null ? this.getCause().hashCode() : 0 );
	}

	@Override
	public final String toString() {
		return super.toString() + "; job=" + this.job;
	}
}
