/*
 * Animation set that keeps a child inside its parent's view transition until drawing stops. Each
 * getTransformation call sets restartPending. run is posted to the parent and reposts itself while
 * that flag keeps being set. It calls endViewTransition once the wrapped animation has ended or a
 * posted check finds no new frame.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimation extends AnimationSet implements Runnable {
  public final ViewGroup parent;

  public final View child;
  public boolean ended;
  public boolean restartPending = true;
  public boolean finished;

   @Override
   public final void run() {
      if (!this.ended && this.restartPending) {
         this.restartPending = false;
         this.parent.post(this);
      } else {
         this.parent.endViewTransition(this.child);
         this.finished = true;
      }
   }

   public ViewTransitionAnimation(Animation animation, ViewGroup parent, View child) {
      // false means the set does not share its interpolator with the added animation.
      super(false);
      this.parent = parent;
      this.child = child;
      addAnimation(animation);
      parent.post(this);
   }

   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation) {
      this.restartPending = true;
      if (this.ended) {
         // After the end, it reports more to draw until run has finished the transition, and false
         // afterwards.
         return this.finished ^ true;
      } else {
         // When the wrapped set has no more frames, ended is set and ViewTransitionHelper ends the
         // transition later; this frame still returns true.
         if (super.getTransformation(currentTime, outTransformation) ^ true) {
            this.ended = true;
            ViewTransitionHelper.endViewTransitionLater(this.parent, this);
         }

         return true;
      }
   }

   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
      this.restartPending = true;
      if (this.ended) {
         return this.finished ^ true;
      } else {
         if (super.getTransformation(currentTime, outTransformation, scale) ^ true) {
            this.ended = true;
            ViewTransitionHelper.endViewTransitionLater(this.parent, this);
         }

         return true;
      }
   }
}
