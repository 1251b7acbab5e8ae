/*
 * Single Runnable type that carries many unrelated jobs, chosen by kind, with target and argument
 * cast to whatever that kind expects. The jobs include popup display, activity recreation, list
 * diff dispatch, work scheduling and foreground setup, coroutine resumption, queue draining and
 * contact swipes. The constructor taking an ItemTouchHelper always picks kind 8, and the
 * four-argument constructor ignores its flag. Every throwable that escapes a case is rethrown
 * unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.model.WorkSpec;

import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.models.Contact;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Runnable whose work is selected by {@link #kind}.
 */
public final class TaskRunnable implements Runnable {
	public final Object target;

	public final int kind;

	/**
	 * Not final because kind 9 replaces it with each task it polls from the queue.
	 */
	public Object argument;

	public TaskRunnable( final ItemTouchHelper params, final RecoverAnimation params2, final int params3 ) {
		this.kind = 8;
		this.target = params;
		this.argument = params2;
	}

	public TaskRunnable( final Object target, final int kind, final Object argument ) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Note the argument-first order, which RecreationWatcher uses when posting kind 3.
	 */
	public TaskRunnable( final Object argument, final Object target, final int kind, final boolean flag ) {
		this.kind = kind;
		this.argument = argument;
		this.target = target;
	}

	@Override
	public final void run() {
		try {
			switch( this.kind ) {
				case 0 -> {
					// Kind 0 notifies the menu's close listener, then shows or adopts the popup
					// only while the anchor view has a window token.
					final PopupMenuHolder holder = (PopupMenuHolder) this.target;
					final MenuBuilder menu = holder.menuState;
					if( menu != null ) {
						final MenuCloseListener closeListener = menu.closeListener;
						if( closeListener != null ) {
							closeListener.onMenuClosed( menu );
						}
					}
					final View anchorView = (View) holder.anchorView;
					if( anchorView != null && anchorView.getWindowToken() != null ) {
						final PopupDelegate popup = (PopupDelegate) this.argument;
						if( !popup.isShowing() ) {
							if( popup.popupWindow != null ) {
								popup.show( 0, 0, false, false );
								holder.popup = popup;
							}
						}
						else {
							holder.popup = popup;
						}
					}
					// pendingPopup is cleared on every path, whether or not a popup was shown.
					holder.pendingPopup = null;
				}
				case 1 -> {
					// Kind 1 stores the token that RecreationWatcher.onActivityPaused compares
					// against.
					final RecreationWatcher watcher = (RecreationWatcher) this.argument;
					watcher.cookie = this.target;
				}
				case 2 -> {
					final Application application = (Application) this.argument;
					application.unregisterActivityLifecycleCallbacks( (RecreationWatcher) this.target );
				}
				case 3 -> {
					try {
						// Kind 3 prefers the method that takes a reason string and falls back to
						// recreate when it is absent, invoking either on argument with target and
						// false.
						final Method member = RecreationReflection.recreateWithReason;
						final Object target = this.target;
						final Object object = this.argument;
						if( member != null ) {
							member.invoke( object, target, false, "AppCompat recreation" );
						}
						else {
							RecreationReflection.recreate.invoke( object, target, false );
						}
					} catch( final RuntimeException e ) {
						// Only a plain RuntimeException whose message starts with "Unable to stop"
						// escapes; subclasses and every other failure are swallowed.
						if( e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith( "Unable to stop" ) ) {
							throw e;
						}
					} catch( final Throwable ignored ) {
						// any other failure of the reflective call is ignored
					}
				}
				case 4 -> {
					final ListCommitHolder holder = (ListCommitHolder) this.target;
					final AsyncListDiffer differ = holder.differ;
					// Kind 4 drops a result from an older generation, so only the latest scheduled
					// diff is applied.
					if( differ.maxScheduledGeneration == holder.generation ) {
						final List newList = holder.newList;
						differ.list = newList;
						differ.readOnlyList = Collections.unmodifiableList( newList );
						final DiffResult result = (DiffResult) this.argument;
						final BatchingListUpdateCallback updateCallback;
						if( differ.updateCallback instanceof BatchingListUpdateCallback ) {
							updateCallback = (BatchingListUpdateCallback) differ.updateCallback;
						}
						else {
							// An existing batching callback is reused rather than wrapped again;
							// dispatchLastEvent below flushes whatever it still holds.
							updateCallback = new BatchingListUpdateCallback( differ.updateCallback );
						}
						// walk both lists from their ends, dispatching removals, insertions, moves and changes
						final ArrayDeque moveBuffer = new ArrayDeque<>();
						final List items = result.items;
						int currentListSize = result.oldListSize;
						int posInNew = result.newListSize;
						int posInOld = currentListSize;
						// Runs are visited from last to first so that positions before the current
						// one are not yet shifted by the events already dispatched.
						for( int u = items.size() - 1; u >= 0; --u ) {
							final PriorityItem item = (PriorityItem) items.get( u );
							final int oldEnd = item.oldPos + item.count;
							final int newEnd = item.newPos + item.count;
							while( posInOld > oldEnd ) {
								--posInOld;
								final int status = result.oldItemStatuses[posInOld];
								// A status with a bit of 12 set marks an item matched elsewhere,
								// whose position in the other list is status >> 4, and bit 4 also
								// marks it changed. Example: status 53 gives 53 & 12 = 4, other
								// position 3, and a change event.
								if( ( status & 12 ) != 0 ) {
									final int newPos = status >> 4;
									final PostponedUpdate update = DiffResult.findMatchingItem( moveBuffer, newPos, false );
									if( update != null ) {
										// Converts the buffered end-relative position back to an
										// index in the current list.
										final int toPosition = currentListSize - update.currentPos - 1;
										updateCallback.onMoved( posInOld, toPosition );
										if( ( status & 4 ) != 0 ) {
											result.callback.verifyItems( posInOld, newPos );
											updateCallback.onChanged( toPosition, 1, null );
										}
									}
									else {
										// With no counterpart seen yet, the move is postponed and
										// stores its position counted from the end, which later
										// events at lower indexes do not shift; currentListSize 10
										// and posInOld 7 store 2.
										moveBuffer.add( new PostponedUpdate( posInOld, currentListSize - posInOld - 1, true ) );
									}
								}
								else {
									// Unmatched old items are removals and shrink the current size
									// used by later position math.
									updateCallback.onRemoved( posInOld, 1 );
									--currentListSize;
								}
							}
							while( posInNew > newEnd ) {
								--posInNew;
								final int status = result.newItemStatuses[posInNew];
								if( ( status & 12 ) != 0 ) {
									final int oldPos = status >> 4;
									final PostponedUpdate update = DiffResult.findMatchingItem( moveBuffer, oldPos, true );
									if( update == null ) {
										moveBuffer.add( new PostponedUpdate( posInNew, currentListSize - posInOld, false ) );
									}
									else {
										updateCallback.onMoved( currentListSize - update.currentPos - 1, posInOld );
										if( ( status & 4 ) != 0 ) {
											result.callback.verifyItems( oldPos, posInNew );
											updateCallback.onChanged( posInOld, 1, null );
										}
									}
								}
								else {
									// Unmatched new items are inserted at posInOld, the cursor in
									// the old list.
									updateCallback.onInserted( posInOld, 1 );
									++currentListSize;
								}
							}
							posInOld = item.oldPos;
							for( int offset = 0; offset < item.count; ++offset ) {
								// Inside a matched run, low bits equal to 2 mark an item changed
								// in place, which gets a single change event.
								if( ( result.oldItemStatuses[posInOld + offset] & 0xF ) == 2 ) {
									result.callback.verifyItems( posInOld + offset, item.newPos + offset );
									updateCallback.onChanged( posInOld + offset, 1, null );
								}
							}
							posInNew = item.newPos;
						}
						updateCallback.dispatchLastEvent();
						// Listeners hear of the commit only after all update events have gone out.
						differ.dispatchListeners( holder.commitCallback );
					}
				}
				case 5 -> {
					// Kind 5 applies the typeface only while the descriptor is still set.
					final FontDescriptorBase fontDescriptor = (FontDescriptorBase) ( (GestureDetector2) this.argument ).descriptor;
					if( fontDescriptor != null ) {
						fontDescriptor.applyTypeface( (Typeface) this.target );
					}
				}
				case 6 -> {
					CampaignServiceHelper.getInstance();
					final int tag = DelayedWorkScheduler.TAG;
					final WorkSpec spec = (WorkSpec) this.argument;
					final String id = spec.id;
					final DelayedWorkScheduler workScheduler = (DelayedWorkScheduler) this.target;
					// Kind 6 hands the single work spec to the scheduler's runnableScheduler.
					workScheduler.runnableScheduler.schedule( new WorkSpec[] {spec} );
				}
				case 7 -> {
					final ResultSink resultSink = (ResultSink) this.argument;
					// Kind 7 registers target to run when the sink is cancelled.
					resultSink.invokeOnCancellation( (CompletionHandler) this.target );
				}
				case 8 -> {
					final ItemTouchHelper touchHelper = (ItemTouchHelper) this.target;
					final RecyclerView rv = touchHelper.recyclerView;
					// Kind 8 does nothing when the touch helper has no RecyclerView or its B flag
					// is false, when the animation was overridden, or when the holder's owner is
					// null or J gives -1.
					if( rv == null || !rv.B ) {
						return;
					}
					final RecoverAnimation anim = (RecoverAnimation) this.argument;
					if( anim.overridden ) {
						return;
					}
					final RecyclerHolder vh = anim.viewHolder;
					final RecyclerView owner = vh.r;
					final int lastPosition = owner == null ? -1 : owner.J( vh );
					if( lastPosition == -1 ) {
						return;
					}
					final ItemAnimator animator = touchHelper.recyclerView.getItemAnimator();
					// The job reposts itself while the animator's f() is true or any recover
					// animation has not ended, so it retries on a later pass.
					if( animator != null && animator.f() ) {
						touchHelper.recyclerView.post( this );
					}
					else {
						final ArrayList recoverAnimations = touchHelper.recoverAnimations;
						for( int i = 0, count = recoverAnimations.size(); i < count; ++i ) {
							if( !( (RecoverAnimation) recoverAnimations.get( i ) ).ended ) {
								touchHelper.recyclerView.post( this );
								return;
							}
						}
						final ItemTouchCallback callback = touchHelper.callback;
						Intrinsics.checkNotNullParameter( vh, "viewHolder" );
						final ContactViewHolder holder = vh instanceof ContactViewHolder ? (ContactViewHolder) vh : null;
						if( holder == null ) {
							return;
						}
						final int position = holder.bindingPosition();
						final ContactsActivity activity = (ContactsActivity) callback.activity;
						final ContactsAdapter contactsAdapter = activity.adapter;
						if( contactsAdapter == null ) {
							// throw null is never reached, since the call before it always throws.
							Intrinsics.throwUninitializedPropertyAccessException( "adapter" );
							throw null;
						}
						final List currentList = contactsAdapter.differ.readOnlyList;
						Intrinsics.checkNotNullExpressionValue( currentList, "getCurrentList(...)" );
						final Contact contact = (Contact) CollectionUtils.getOrNull( position, currentList );
						if( contact == null ) {
							return;
						}
						final long id = contact.getId();
						final Long boundId = holder.contactId;
						// the row no longer shows this contact, or the swipe is refused: redraw the row
						if( boundId == null || id != boundId.longValue() || activity.isSwipeBlocked( true ) ) {
							final ItemAdapter itemAdapter = activity.adapter;
							if( itemAdapter == null ) {
								Intrinsics.throwUninitializedPropertyAccessException( "adapter" );
								throw null;
							}
							itemAdapter.observable.notifyItemRangeChanged( position, 1, null );
							return;
						}
						final String name = ContactUtils.displayName( contact );
						final SelectableAdapter selectableAdapter = activity.adapter;
						if( selectableAdapter == null ) {
							Intrinsics.throwUninitializedPropertyAccessException( "adapter" );
							throw null;
						}
						// Name and selection state are computed here and passed to the coroutine,
						// which is launched on the background dispatcher in the activity's
						// lifecycle scope.
						final boolean selected = selectableAdapter.selectedIds.contains( contact.getId() );
						ResultKt.launch( LifecycleScopes.lifecycleScope( activity ), CoroutineDispatchers.background, 0,
								new ContactSwipeCoroutine( (ContactsActivity) callback.activity, contact, selected, name, null ), 2 );
					}
				}
				case 9 -> {
					// Kind 9 drains the queue; each task's throwable goes to the default handler,
					// so one failure does not stop the rest.
					int i = 0;
					for( ;; ) {
						try {
							( (Runnable) this.argument ).run();
						} catch( final Throwable t ) {
							CoroutineUtils.handleException( ExceptionHandlers.DEFAULT, t );
						}
						final TaskQueue taskQueue = (TaskQueue) this.target;
						final Runnable runnable = taskQueue.poll();
						if( runnable == null ) {
							return;
						}
						this.argument = runnable;
						// From the 16th task on, the dispatcher is checked after every task; if it
						// needs to dispatch, the job reposts itself and returns. Example: with 20
						// queued tasks and dispatch never needed, all 20 run in this call.
						if( ++i < 16 ) {
							continue;
						}
						// after 16 tasks, hand the rest back to the dispatcher if it wants to dispatch
						final Dispatcher dispatcher = taskQueue.dispatcher;
						if( dispatcher.isDispatchNeeded() ) {
							dispatcher.dispatch( taskQueue, this );
							return;
						}
					}
				}
				case 10 -> {
					final ResultCallback callback = (ResultCallback) this.argument;
					// Kind 10 delivers target as the result.
					callback.onResult( this.target );
				}
				case 11 -> {
					final ResultSink resultSink = (ResultSink) this.target;
					// Kind 11 resumes the sink on the given dispatcher.
					resultSink.resumeOnDispatcher( (Dispatcher) this.argument );
				}
				case 12 -> {
					final Runnable wrappedRunnable = (Runnable) this.target;
					try {
						// Kind 12 releases the guard under its lock even when the wrapped task
						// throws.
						wrappedRunnable.run();
					} finally {
						final ReleaseGuard releaseGuard = (ReleaseGuard) this.argument;
						synchronized( releaseGuard.lock ) {
							( (ReleaseGuard) this.argument ).release();
						}
					}
				}
				case 13 -> {
					final WorkConstraintsTracker tracker = (WorkConstraintsTracker) this.target;
					final WorkProcessor processor = tracker.workManager.processor;
					final String workSpecId = (String) this.argument;
					WorkSpec workSpec = null;
					// Kind 13 reads the spec under the processor lock and lets go of it before
					// taking the tracker lock, so the two locks are never held at once.
					synchronized( processor.lock ) {
						final WorkerWrapper wrapper = processor.getWorkerWrapper( workSpecId );
						if( wrapper != null ) {
							workSpec = wrapper.workSpec;
						}
					}
					if( workSpec != null && workSpec.hasConstraints() ) {
						final Object lock = tracker.lock;
						synchronized( lock ) {
							// Spec and controller are stored under the same id, so both maps stay
							// in step.
							tracker.specs.put( WorkSpecIds.idOf( workSpec ), workSpec );
							final ConstraintController constraintController = ConstraintTracking.listen( tracker.constraints, workSpec, tracker.configuration.taskExecutor, tracker );
							tracker.controllers.put( WorkSpecIds.idOf( workSpec ), constraintController );
						}
					}
				}
				case 14 -> {
					// Kind 14 does nothing when its future has already failed.
					if( !( ( (WorkForegroundRunnable) this.target ).future.value instanceof FailureValue ) ) {
						try {
							final ForegroundDetails result = (ForegroundDetails) ( (SettableFuture) this.argument ).get();
							if( result == null ) {
								final String descriptor = ( (WorkForegroundRunnable) this.target ).workSpec.workerClassName;
								// A missing ForegroundDetails fails the future through the catch
								// below.
								throw new IllegalStateException( "Worker was marked important (" + descriptor + ") but did not provide ForegroundInfo" );
							}
							CampaignServiceHelper.getInstance();
							final int tag = WorkForegroundRunnable.TAG;
							final String workerClassName = ( (WorkForegroundRunnable) this.target ).workSpec.workerClassName;
							final WorkForegroundRunnable runnable = (WorkForegroundRunnable) this.target;
							final SettableFuture future = runnable.future;
							final ForegroundUpdater foregroundInfoSource = runnable.foregroundInfoSource;
							final Context context2 = runnable.context;
							final UUID id = runnable.progressUpdater.request.id;
							final WorkForegroundUpdater updater = (WorkForegroundUpdater) foregroundInfoSource;
							final SettableFuture future2 = new SettableFuture();
							final ForegroundUpdateTask task = new ForegroundUpdateTask( updater, future2, id, result, context2, 1 );
							updater.taskExecutor.execute( task );
							// The outer future follows future2, which was handed to the update
							// task.
							future.completeFromFuture( future2 );
						} catch( final Throwable t2 ) {
							( (WorkForegroundRunnable) this.target ).future.completeExceptionally( t2 );
						}
					}
				}
				case 15 -> {
					try {
						// Kind 15 always fails the argument future with an IllegalStateException.
						throw new IllegalStateException( "Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`" );
					} catch( final Throwable t3 ) {
						( (SettableFuture) this.argument ).completeExceptionally( t3 );
					}
				}
				default -> {
					// Default kinds start the work only when the foreground future has not failed
					// and after get on the argument future returns.
					if( ( (WorkerWrapper) this.target ).foregroundFuture.value instanceof FailureValue ) {
						return;
					}
					try {
						( (ListenableFuture) this.argument ).get();
						CampaignServiceHelper.getInstance();
						final int tag = WorkerWrapper.TAG;
						final String workerClassName2 = ( (WorkerWrapper) this.target ).workSpec.workerClassName;
						final WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
						// The foreground future then follows the future returned by doWork, and
						// any failure along the way fails it instead.
						workerWrapper.foregroundFuture.completeFromFuture( workerWrapper.worker.doWork() );
					} catch( final Throwable t4 ) {
						( (WorkerWrapper) this.target ).foregroundFuture.completeExceptionally( t4 );
					}
				}
			}
		} catch( final Throwable t ) {
			throw TaskRunnable.sneakyThrow( t );
		}
	}

	// rethrows any throwable unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
		// The unchecked cast to T lets checked throwables through, and the RuntimeException return
		// type only lets callers write throw.
		throw (T) thrown;
	}
}
