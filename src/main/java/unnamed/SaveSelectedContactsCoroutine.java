/*
 * Coroutine body that adds each selected contact id to the activity's custom tags and shows it as
 * a chip, unless the activity is finishing or destroyed. invoke builds a fresh instance bound to
 * the given continuation and runs it once with Unit, so each run starts from the captured activity
 * and ids.
 */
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

	public SaveSelectedContactsCoroutine( final ContactsActivity activity, final Set contactIds, final Continuation completion ) {
		super( 2, completion );
		this.activity = activity;
		this.contactIds = contactIds;
	}

	@Override
	public final Object invoke( final Object scope, final Object completion ) {
		return ( (SaveSelectedContactsCoroutine) this.create( (CoroutineScope) scope, (Continuation) completion ) ).invokeSuspend( Unit.INSTANCE );
	}

	@Override
	public final Continuation create( final Object value, final Continuation completion ) {
		return new SaveSelectedContactsCoroutine( this.activity, this.contactIds, completion );
	}

	@Override
	public final Object invokeSuspend( final Object result ) {
		// Rethrows a failed result before any tag is touched.
		ResultKt.throwOnFailure( result );
		final ContactsActivity contactsActivity = this.activity;
		// Skipping a finishing or destroyed activity keeps chips off views that are going away.
		if( !contactsActivity.isFinishing() && !contactsActivity.isDestroyed() ) {

			// add every id that is not already among the tags
			for( final String contactId : (Set<String>) this.contactIds ) {
				final ArrayList customTags = contactsActivity.customTags;
				// isNew stays true only when no existing tag equals the id. Only then is the id
				// added as a tag and a chip, so existing tags are never duplicated.
				boolean isNew = true;
				// customTags is always a Collection, so this reduces to a non-empty check; an
				// empty list leaves isNew true and the id is added.
				if( !( customTags instanceof Collection ) || !customTags.isEmpty() ) {
					for( final String tag : (ArrayList<String>) customTags ) {
						if( Intrinsics.areEqual( tag, contactId ) ) {
							isNew = false;
							break;
						}
					}
				}
				if( isNew ) {
					// Each added id becomes part of customTags at once, so later ids are checked
					// against it too.
					customTags.add( contactId );
					contactsActivity.addTagChip( contactId );
				}
			}
		}
		return Unit.INSTANCE;
	}
}
