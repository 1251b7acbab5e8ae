/*
 * Adapts a Runnable to Choreographer's frame callback: each frame it is posted for runs the stored
 * action and ignores the frame time.
 */
package unnamed;

import android.view.Choreographer;

public final class ChoreographerFrameRunnable implements Choreographer.FrameCallback {
  @Override
  public final void doFrame(long frameTimeNanos) {
    action.run();
  }

  public final Runnable action;

  public ChoreographerFrameRunnable(final Runnable action) {
    this.action = action;
  }
}
