/*
 * Starts one batch of waiting list item animations when run, picking the branch by kind: 0 runs
 * moves, 1 runs changes and any other value runs additions. Each item's holder is added to the
 * owner's running list for that kind before its ViewPropertyAnimator starts, with a listener that
 * receives the owner, the item and the animator. After the loop the batch list is emptied and
 * removed from the owner's list of waiting batches, so the same batch is not started again.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationStarter implements Runnable {
    public final int kind;
    public final ItemChangeAnimator owner;
    /**
     * Holds ItemMove, ItemChange or ListItemHolder objects depending on kind; run empties it when
     * done.
     */
    public final ArrayList items;
    public AnimationStarter(ItemChangeAnimator owner, ArrayList list, int i) {
        super();
        this.kind = i;
        this.owner = owner;
        this.items = list;
    }
    @Override
    public final void run() {
        ItemChangeAnimator owner = this.owner;
        ArrayList pending = this.items;
        switch(this.kind) {
            case 0: {
                Iterator moves = pending.iterator();
                while(moves.hasNext()) {
                    ItemMove move = (ItemMove)moves.next();
                    ListItemHolder holder = move.holder;
                    View view = holder.itemView;
                    // Example: fromX 10 and toX 40 give deltaX 30, so translationX is animated to
                    // 0, while fromY equal to toY gives deltaY 0 and no translationY call.
                    int deltaX = move.toX - move.fromX;
                    int deltaY = move.toY - move.fromY;
                    if(deltaX != 0) {
                        view.animate().translationX(0.0F);
                    }
                    if(deltaY != 0) {
                        view.animate().translationY(0.0F);
                    }
                    ViewPropertyAnimator animator = view.animate();
                    // The holder is counted among running moves before the animator starts, and
                    // the deltas go to the listener.
                    owner.moveAnimations.add(holder);
                    animator.setDuration(owner.moveDuration).setListener(new MoveAnimationListener(owner, holder, deltaX, view, deltaY, animator)).start();
                }
                // Emptying the batch and dropping it from movesList keeps a later pass from
                // replaying these moves.
                pending.clear();
                owner.movesList.remove(pending);
                break;
            }
            case 1: {
                Iterator changes = pending.iterator();
                while(changes.hasNext()) {
                    ItemChange change = (ItemChange)changes.next();
                    ListItemHolder oldHolder = change.oldHolder;
                    View view = oldHolder == null ? null : oldHolder.itemView;
                    ListItemHolder newHolder = change.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;

                    ArrayList running = owner.changeAnimations;
                    long duration = owner.changeDuration;
                    if(view != null) {
                        // The old view slides by the full offset toward the new position while
                        // fading to 0; the listener gets 0 for the old view and 1 for the new one.
                        ViewPropertyAnimator animator = view.animate().setDuration(duration);
                        running.add(change.oldHolder);
                        animator.translationX(change.toX - change.fromX);
                        animator.translationY(change.toY - change.fromY);
                        animator.alpha(0.0F).setListener(new ChangeAnimationListener(owner, change, animator, view, 0)).start();
                    }

                    // The new view is animated from its current translation back to 0 and fades in
                    // to full alpha over the same change duration.
                    if(newView != null) {
                        ViewPropertyAnimator animator = newView.animate();
                        running.add(change.newHolder);
                        animator.translationX(0.0F).translationY(0.0F).setDuration(duration).alpha(1.0F).setListener(new ChangeAnimationListener(owner, change, animator, newView, 1)).start();
                    }
                }
                pending.clear();
                owner.changesList.remove(pending);
                break;
            }
            default: {
                Iterator additions = pending.iterator();
                while(additions.hasNext()) {
                    ListItemHolder holder = (ListItemHolder)additions.next();
                    View view = holder.itemView;
                    ViewPropertyAnimator animator = view.animate();
                    owner.addAnimations.add(holder);
                    // Additions only fade to full alpha, using addDuration.
                    animator.alpha(1.0F).setDuration(owner.addDuration).setListener(new AddAnimationListener(owner, holder, view, animator)).start();
                }
                pending.clear();
                owner.additionsList.remove(pending);
                break;
            }
        }
    }
}
