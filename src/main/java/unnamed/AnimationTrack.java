/*
 * Base holder for one animation track: a fixed type code, interpolator and duration in
 * milliseconds, plus a mutable raw progress that callers set and read back through the
 * interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class AnimationTrack {
    public final Interpolator interpolator;
    public final int type;
    public final long durationMillis;
    public float progress;

    public AnimationTrack(int type, Interpolator interpolator, long durationMillis) {
        this.type = type;
        this.interpolator = interpolator;
        this.durationMillis = durationMillis;
    }

    public int getType() {
        return this.type;
    }

    public long getDuration() {
        return this.durationMillis;
    }

    public void setProgress(float f) {
        this.progress = f;
    }

    /**
     * With no interpolator the raw progress comes back unchanged, so a progress of 0.5 returns
     * 0.5.
     */
    public float getInterpolatedProgress() {
        float f = this.progress;
        Interpolator interpolator = this.interpolator;
        return interpolator != null ? interpolator.getInterpolation(f) : f;
    }
}
