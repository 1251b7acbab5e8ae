/*
 * Tracks whether samples arrive at a steady interval. The first two samples fix a baseline
 * interval, and every later interval is compared with it. A ring of 15 flags marks which recent
 * slots were off by more than 1,000,000. isSteady holds only after more than 15 samples with no
 * slot flagged.
 */
package unnamed;

import java.util.Arrays;

public final class TapRateTracker {
    public long baseline;
    public long validCount;
    public long sumIntervals;
    public long sampleCount;
    public final boolean[] flags = new boolean[15]; // all default false
    public int flaggedCount;
    public long firstTime;
    public long lastTime;

    public final boolean isSteady() {
        return this.sampleCount > 15L && this.flaggedCount == 0;
    }

    public final void addSample(long currentTime) {
        long samples = this.sampleCount;
        int index;
        if (samples == 0L) {
            this.firstTime = currentTime;
        } else if (samples == 1L) {
            long interval = currentTime - this.firstTime;
            this.baseline = interval;
            this.sumIntervals = interval;
            this.validCount = 1L;
        } else {
            long interval2 = currentTime - this.lastTime;
            // The slot index cycles through 0 to 14. An in-range interval clears the slot's flag,
            // and an out-of-range interval sets it, keeping flaggedCount equal to the number of
            // set flags. Example: baseline 16,000,000 and interval 17,500,000 give delta
            // 1,500,000, which flags the slot.
            index = (int) (this.sampleCount % 15L);
            long delta = Math.abs(interval2 - this.baseline);
            if (delta <= 1000000L) {
                this.validCount++;
                this.sumIntervals += interval2;
                if (this.flags[index]) {
                    this.flags[index] = false;
                    this.flaggedCount--;
                }
            } else if (!this.flags[index]) {
                this.flags[index] = true;
                this.flaggedCount++;
            }
        }
        this.sampleCount++;
        this.lastTime = currentTime;
    }

    /**
     * firstTime, lastTime and baseline are left as they are. With sampleCount back at 0, the next
     * two samples overwrite them before they are used.
     */
    public final void reset() {
        this.sampleCount = 0L;
        this.validCount = 0L;
        this.sumIntervals = 0L;
        this.flaggedCount = 0;
        Arrays.fill(this.flags, false);
    }
}
