/*
 * Holds an Android media-metrics LogSessionId, with a static default index of 0.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public final class MetricsSession {
    public static final int DEFAULT_INDEX;
    public final LogSessionId sessionId;

    static {
        DEFAULT_INDEX = 0;
        LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public MetricsSession(LogSessionId logSessionId) {
        this.sessionId = logSessionId;
    }
}
