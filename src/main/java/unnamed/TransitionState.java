/*
 * Mutable holder for one transition's start and end visibility, its container and scene root, and
 * whether it is animated or in progress.
 */
package unnamed;

import android.view.ViewGroup;

public final class TransitionState {
  public int endVisibility;
  public boolean inTransition;
  public ViewGroup container;
  public ViewGroup sceneRoot;
  public boolean animated;
  public int startVisibility;
}
