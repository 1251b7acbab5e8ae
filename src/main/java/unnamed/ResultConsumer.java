/*
 * Forwards one value from a PlaybackInfo to the listener passed to accept. kind picks which
 * callback is called and which value it gets: 0 to 7 each map to one callback, and any other value
 * maps to onParametersChanged. The listener must be a StatementBinder, and other objects fail the
 * cast. Kind 7 passes the result of calling k on the info at the time of the call, while every
 * other kind reads fields.
 */
package unnamed;

public final class ResultConsumer implements ExtractorFactory {
    public final int kind;
    public final PlaybackInfo source;

    /**
     * Every accept call reads from this same PlaybackInfo object.
     */
    public ResultConsumer(PlaybackInfo playbackInfo, int i) {
        this.kind = i;
        this.source = playbackInfo;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((StatementBinder) obj).onErrorChanged(this.source.f);
                return;
            case 1:
                ((StatementBinder) obj).onError(this.source.f);
                return;
            case 2:
                ((StatementBinder) obj).onTracksChanged((TrackSet) this.source.i.n);
                return;
            case 3:
                ((StatementBinder) obj).onLoadingChanged(this.source.g);
                return;
            case 4:
                PlaybackInfo source = this.source;
                ((StatementBinder) obj).onPlayerStateChanged(source.e, source.l);
                return;
            case 5:
                ((StatementBinder) obj).onPlaybackStateChanged(this.source.e);
                return;
            case 6:
                ((StatementBinder) obj).onSuppressionReasonChanged(this.source.m);
                return;
            case 7:
                ((StatementBinder) obj).onIsPlayingChanged(this.source.k());
                return;
            default:
                ((StatementBinder) obj).onParametersChanged(this.source.n);
                return;
        }
    }
}
