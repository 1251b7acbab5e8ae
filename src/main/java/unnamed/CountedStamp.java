/*
 * Immutable pair of an int count and a long stamp.
 */
package unnamed;

public final class CountedStamp {
    public final int count;
    public final long stamp;

    public CountedStamp(int count, long stamp) {
        this.count = count;
        this.stamp = stamp;
    }
}
