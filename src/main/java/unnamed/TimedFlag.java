/*
 * Immutable record of an enabled flag, a timestamp and a count. The constructor takes them in the
 * order count, timestamp, enabled.
 */
package unnamed;

public final class TimedFlag {
    public final boolean enabled;
    public final long timestamp;
    public final int count;

    public TimedFlag(int count, long timestamp, boolean enabled) {
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.count = count;
    }
}
