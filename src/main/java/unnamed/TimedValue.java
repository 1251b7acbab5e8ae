/*
 * Immutable pairing of a value with a start time and an end time. Their order is not checked.
 */
package unnamed;

public final class TimedValue {
    public final p50 value;
    public final long startTime;
    public final long endTime;
    public TimedValue(p50 value, long startTime, long endTime) {
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
