/*
 * Window-insets implementation with display-cutout support. The cutout is read from the wrapped
 * platform insets and wrapped in a compat object. Consuming it hands the platform's consumed
 * insets back as a WindowInsetsCompat. Equality compares both the platform insets and the visible
 * insets, while the hash uses only the platform insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsImpl {
   public DisplayCutoutInsets(WindowInsetsCompat owner, WindowInsets insets) {
      super(owner, insets);
   }

   @Override
   public WindowInsetsCompat consumeDisplayCutout() {
      return WindowInsetsCompat.g(null, this.platformInsets.consumeDisplayCutout());
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(!(other instanceof DisplayCutoutInsets)) {
         result = false;
      } else {
         DisplayCutoutInsets that = (DisplayCutoutInsets)other;
         result = Objects.equals(this.platformInsets, that.platformInsets) && Objects.equals(this.visibleInsets, that.visibleInsets);
      }

      return result;
   }

   @Override
   public DisplayCutoutCompat getDisplayCutout() {
      DisplayCutout cutout = this.platformInsets.getDisplayCutout();
      DisplayCutoutCompat result;
      // With no cutout the result is null rather than an empty wrapper, so callers must check for
      // null.
      if(cutout == null) {
         result = null;
      } else {
         result = new DisplayCutoutCompat(cutout);
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Equal objects always have equal platform insets, so hashing only that field still keeps
      // the equals/hashCode contract.
      return this.platformInsets.hashCode();
   }
}
