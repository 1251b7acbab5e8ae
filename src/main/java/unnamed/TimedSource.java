/*
 * Time source that reports readiness and the current time, and creates timers from a delay in
 * nanoseconds.
 */
package unnamed;

public interface TimedSource {
    boolean isReady();

    TimerHandle createTimer(long delayNanos);

    long currentTime();
}
