/*
 * Lifecycle callbacks that watch one activity. Once that activity is destroyed without ever having
 * been started, they post a reflective recreate call for a paused activity that carries the stored
 * token. TaskRunnable kind 1 stores that token in cookie, and kind 2 unregisters the watcher.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class RecreationWatcher implements Application.ActivityLifecycleCallbacks {
	public boolean started;

	public boolean stopped;

	public boolean recreated;

	public Activity activity;

	public final int activityHash;

	public Object cookie;

	public RecreationWatcher( final Activity params ) {
		this.activity = params;
		// The hash is kept because activity is cleared on destroy, while later paused activities
		// are still matched against it.
		this.activityHash = params.hashCode();
	}

	@Override
	public final void onActivityCreated( final Activity activity, final Bundle bundle ) {}

	@Override
	public final void onActivityDestroyed( final Activity params ) {
		if( this.activity == params ) {
			this.activity = null;
			this.stopped = true;
		}
	}

	@Override
	public final void onActivityPaused( final Activity activity ) {
		if( !this.stopped || this.recreated || this.started ) {
			return;
		}
		final Object cookie = this.cookie;
		try {
			final Object getToken = RecreationReflection.tokenField.get( activity );
			// Both the token identity and the hash must match; otherwise nothing is posted.
			if( getToken != cookie || activity.hashCode() != this.activityHash ) {
				return;
			}
			final Object objectId = RecreationReflection.activityField.get( activity );
			// Posted at the front so it runs before other queued main-thread work; setting
			// recreated and clearing cookie stops any second post.
			RecreationReflection.mainHandler.postAtFrontOfQueue( new TaskRunnable( objectId, getToken, 3, false ) );
			this.recreated = true;
			this.cookie = null;
		} catch( final Throwable ignore ) {}
	}

	@Override
	public final void onActivityResumed( final Activity activity ) {}

	@Override
	public final void onActivitySaveInstanceState( final Activity activity, final Bundle bundle ) {}

	@Override
	public final void onActivityStarted( final Activity params ) {
		if( this.activity == params ) {
			this.started = true;
		}
	}

	@Override
	public final void onActivityStopped( final Activity activity ) {}
}
