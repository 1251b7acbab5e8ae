/*
 * Forwards changes of display 0 from DisplayManager to a DefaultDisplayListener. onResult
 * registers this object as a display listener and pushes the current display at once. onCancel
 * unregisters and drops the callback, so later events are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;

public final class DisplayObserver implements ActionCallback, DisplayManager.DisplayListener {
   public final DisplayManager displayManager;
   public DefaultDisplayListener callback;

   @Override
   public void onResult(DefaultDisplayListener callback) {
      this.callback = callback;
      // The Handler from BoxConstants.createHandler(null) sets the thread on which DisplayManager
      // delivers the events.
      Handler handler = BoxConstants.createHandler(null);
      this.displayManager.registerDisplayListener((DisplayManager.DisplayListener)this, handler);
      callback.onDisplayChanged(this.displayManager.getDisplay(0));
   }

   @Override
   public void onCancel() {
      this.displayManager.unregisterDisplayListener((DisplayManager.DisplayListener)this);
      this.callback = null;
   }

   @Override
   public void onDisplayAdded(int displayId) {
   }

   @Override
   public void onDisplayRemoved(int displayId) {
   }

   @Override
   public void onDisplayChanged(int displayId) {
      DefaultDisplayListener callback = this.callback;
      // Events for other displays, and events arriving after onCancel, are dropped.
      if (callback != null && displayId == 0) {
         callback.onDisplayChanged(this.displayManager.getDisplay(0));
      }
   }

   public DisplayObserver(DisplayManager displayManager) {
      this.displayManager = displayManager;
   }
}
