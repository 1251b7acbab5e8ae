/*
 * Passes isReady, createTimer and currentTime straight to the wrapped delegate; subclasses may
 * override createTimer and currentTime, but isReady is final.
 */
package unnamed;

public abstract class ForwardingTimeSource implements TimedSource  {

   public final TimedSource delegate;

   public ForwardingTimeSource(TimedSource delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean isReady() {
      return this.delegate.isReady();
   }

   @Override
   public TimerHandle createTimer(long timeout) {
      return this.delegate.createTimer(timeout);
   }

   @Override
   public long currentTime() {
      return this.delegate.currentTime();
   }
}
