/*
 * Controls a window's system UI visibility bits through its decor view. It reads and sets bit 8192
 * as the light status bar, clears given bits, and applies a fixed mask in applyPendingFlags.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowSystemUiController extends CoroutineUtils {

  @Override
  public final boolean isLightStatusBar() {
    return (this.window.getDecorView().getSystemUiVisibility() & 8192) != 0;
  }

  @Override
  public final void setLightStatusBar(boolean set) {
    if(set) {
      // Before bit 8192 is set, the translucent status flag is cleared and system bar background
      // drawing is turned on.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      View view = window.getDecorView();
      view.setSystemUiVisibility(view.getSystemUiVisibility() | 8192);
    } else {
      clearSystemUiFlags(8192);
    }
  }

  @Override
  public final void applyPendingFlags() {
    // i steps through 1, 2, 4 and so on up to 256. With the mask fixed at 8, only i == 8 passes,
    // so the callback's show() is what runs.
    for (int i = 1; i <= 256; i <<= 1) {
      if ((8 & i) != 0) {
        if (i == 1) {
          clearSystemUiFlags(4);
          window.clearFlags(1024);
        } else if (i == 2) {
          clearSystemUiFlags(2);
        } else if (i == 8) {
          ((GestureDetector2) callback.impl).show();
        }
      }
    }
  }

  public final void clearSystemUiFlags(int i) {
    final View decorView = window.getDecorView();
    // Listed bits are cleared and the others kept: flags 8196 with i = 8192 leave 4.
    decorView.setSystemUiVisibility(~i & decorView.getSystemUiVisibility());
  }

  public final Window window;
  public final GestureDetector2 callback;

  public WindowSystemUiController(final Window window, final GestureDetector2 gestureDetector2) {
    this.window = window;
    this.callback = gestureDetector2;
  }
}
