/*
 * Wraps a Timeline and passes period and window lookups through to it, then sets isPlaceholder on
 * every period and window it returns, so each entry reports itself as a placeholder.
 */
package unnamed;

public final class FlaggedForwardingTimeline extends ForwardingTimeline {
    public FlaggedForwardingTimeline(Timeline timeline) {
        super(timeline);
    }

    @Override
    public final TimelinePeriod getPeriod(int index, TimelinePeriod period, boolean flag) {
        super.getPeriod(index, period, flag);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final TimelineWindow getWindow(int index, TimelineWindow window, long defaultPosition) {
        super.getWindow(index, window, defaultPosition);
        window.isPlaceholder = true;
        return window;
    }
}
