/*
 * Zero-argument function that returns the result of one of two accessors on the held activity. The
 * accessor is chosen by the selector fixed at construction.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityViewModelLookup extends FunctionBase implements Action0 {

   public final int selector;

   public final ComponentActivity activity;

   public ActivityViewModelLookup(ComponentActivity activity, int selector) {
      super(0);
      this.selector = selector;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // Selectors 0, 2, 4 and 6 call d(). Every other value calls a(), including ones outside 0 to
      // 7 such as 9 or -2.
      switch (this.selector) {
         case 0:
            return this.activity.d();
         case 1:
            return this.activity.a();
         case 2:
            return this.activity.d();
         case 3:
            return this.activity.a();
         case 4:
            return this.activity.d();
         case 5:
            return this.activity.a();
         case 6:
            return this.activity.d();
         default:
            return this.activity.a();
      }
   }
}
