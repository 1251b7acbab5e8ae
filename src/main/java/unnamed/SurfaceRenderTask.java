/*
 * Runnable that reports a rendered frame. It sends a FirstFrameRenderedEvent carrying the surface
 * and timestamp to the player's analytics under event id 26, timed at the reading position. It
 * then notifies player listeners with event 26.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceRenderTask implements Runnable {
   public final EventDispatcher owner;
   public final Object surface;
   public final long timestamp;

   public SurfaceRenderTask(EventDispatcher owner, Surface surface, long timestamp) {
      this.owner = owner;
      this.surface = surface;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      EventDispatcher owner = this.owner;
      int sdkInt = MediaUtil.sdkInt;
      PlayerImpl player = owner.listener.player;
      AnalyticsDispatcher analytics = player.analytics;
      AnalyticsEventTime eventTime = analytics.readingPositionEventTime();
      Object surface;
      analytics.sendEvent(eventTime, 26, new FirstFrameRenderedEvent(eventTime, surface = this.surface, this.timestamp));
      // Listeners are notified only when the rendered surface is the current video output.
      if (player.videoOutput == surface) {
         ListenerEvent event = new ListenerEvent(4);
         player.listeners.sendEvent(26, event);
      }
   }
}
