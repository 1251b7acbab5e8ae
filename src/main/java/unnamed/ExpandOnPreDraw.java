/*
 * One-shot pre-draw listener. On the first pre-draw it removes itself. If the behavior's field a
 * still equals expectedState, it calls the behavior's w with the child, the view and the child's
 * x.a, passing false as the last argument.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

  public final int expectedState;

  public final ExpandableBehavior behavior;

  public final View view;

  public final ExpandableChild child;

  @Override
  public final boolean onPreDraw() {
    this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    ExpandableBehavior expandableBehavior = this.behavior;
    if (expandableBehavior.a == this.expectedState) {
      ExpandableChild expandableChild = this.child;
      // The child is cast to FloatingActionButton here, so it must be of that type.
      expandableBehavior.w((View) expandableChild, this.view, ((FloatingActionButton) expandableChild).x.a, false);
    }
    // Returning false cancels the current drawing pass, so the frame is drawn again after the call
    // above.
    return false;
  }

  public ExpandOnPreDraw(ExpandableBehavior expandableBehavior, View view, int expectedState, ExpandableChild expandableChild) {
    this.behavior = expandableBehavior;
    this.view = view;
    this.expectedState = expectedState;
    this.child = expandableChild;
  }
}
