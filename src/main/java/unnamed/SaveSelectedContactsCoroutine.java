package unnamed;

import com.talvalix.app.activities.ContactsActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class SaveSelectedContactsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final ContactsActivity activity;

	public final Set contactIds;

	public SaveSelectedContactsCoroutine( final ContactsActivity params, final Set params2, final Continuation params3 ) {
		super( 2, params3 );
		this.activity = params;
		this.contactIds = params2;
	}

	@Override
	public final Object invoke( final Object obj, final Object obj2 ) {
		// Each invoke builds a fresh instance through create and runs it with Unit.
		return ( (SaveSelectedContactsCoroutine) this.create( (CoroutineScope) obj, (Continuation) obj2 ) ).invokeSuspend( Unit.INSTANCE );
	}

	@Override
	public final Continuation create( final Object obj2, final Continuation obj ) {
		return new SaveSelectedContactsCoroutine( this.activity, this.contactIds, obj );
	}

	@Override
	public final Object invokeSuspend( final Object obj ) {
		ResultKt.throwOnFailure( obj );
		final ContactsActivity props = this.activity;
		// Does nothing once the activity is finishing or destroyed.
		if( !props.isFinishing() && !props.isDestroyed() ) {

			// add every id that is not already among the tags
			for( final String contactId : (Set<String>) this.contactIds ) {
				final ArrayList customTags = props.customTags;
				// found stays true only when no existing tag equals the id. Only then is the id
				// added as a tag and a chip, so existing tags are never duplicated.
				boolean found = true;
				// An empty tag list skips the scan.
				if( !( customTags instanceof Collection ) || !customTags.isEmpty() ) {
					for( final String tag : (ArrayList<String>) customTags ) {
						if( Intrinsics.areEqual( tag, contactId ) ) {
							found = false;
							break;
						}
					}
				}
				if( found ) {
					customTags.add( contactId );
					props.addTagChip( contactId );
				}
			}
		}
		return Unit.INSTANCE;
	}
}
