/*
 * Immutable snapshot of player state, apart from four volatile buffered and position fields. Each
 * copyWith method builds a new instance that changes only the named fields and carries all others
 * over. createInitial builds the starting snapshot. getCurrentPositionUs extrapolates from the
 * last recorded position using elapsed real time and playback speed, but only while playing.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class PlaybackInfo {
  public final boolean isLoading;
  public final PlaybackParameters playbackParameters;
  public final PlaybackException playbackError;
  public final boolean sleepingForOffload;
  public final TrackSelectorResult trackSelectorResult;
  public final Timeline timeline;
  public final int playbackState;
  public final long requestedContentPositionUs;
  public final MediaPeriodId periodId;
  public final int playbackSuppressionReason;
  public final List metadata;
  public final MediaPeriodId loadingPeriodId;
  public final boolean playWhenReady;
  public final TrackGroupArray trackGroups;
  /**
   * These fields are volatile and non-final, so they can be rewritten after construction and read
   * from another thread without a lock.
   */
  public volatile long totalBufferedDurationUs;
  public volatile long positionUs;
  public volatile long positionUpdateTimeMs;
  public volatile long bufferedPositionUs;
  public final long discontinuityStartPositionUs;

  /**
   * When not playing, the stored position is returned unchanged.
   */
  public final long getCurrentPositionUs() {
    if (!isPlaying()) {
      return this.positionUs;
    }
    long updateTimeMs;
    long lastPositionUs;
    // Re-read until both values come from the same update.
    do {
      updateTimeMs = this.positionUpdateTimeMs;
      lastPositionUs = this.positionUs;
    } while (updateTimeMs != this.positionUpdateTimeMs);
    // The position is computed in milliseconds. For example, 2,000,000 us recorded at 10,000 ms,
    // read at 10,500 ms at speed 1.0, gives 2000 + 500 = 2500 ms, or 2,500,000 us. At speed 2.0 it
    // gives 3000 ms.
    return BoxConstants.msToUs(BoxConstants.usToMs(lastPositionUs)
        + (long) ((SystemClock.elapsedRealtime() - updateTimeMs) * this.playbackParameters.speed));
  }

  public final boolean isPlaying() {
    // Playing requires state 3, playWhenReady set and a suppression reason of 0; any one failing
    // stops extrapolation.
    return this.playbackState == 3 && this.playWhenReady && this.playbackSuppressionReason == 0;
  }

  /**
   * All arguments are stored as given, with no checks.
   */
  public PlaybackInfo(
      final Timeline timeline, final
      MediaPeriodId periodId, final
      long requestedContentPositionUs, final long discontinuityStartPositionUs, final
       int playbackState, final
       PlaybackException playbackError, final boolean isLoading, final
       TrackGroupArray trackGroups, final
       TrackSelectorResult trackSelectorResult, final
       List metadata, final
       MediaPeriodId loadingPeriodId, final boolean playWhenReady, final
       int playbackSuppressionReason, final
       PlaybackParameters playbackParameters, final long bufferedPositionUs, final long totalBufferedDurationUs,
       final long positionUs, final long positionUpdateTimeMs, final boolean sleepingForOffload) {
    this.timeline = timeline;
    this.periodId = periodId;
    this.requestedContentPositionUs = requestedContentPositionUs;
    this.discontinuityStartPositionUs = discontinuityStartPositionUs;
    this.playbackState = playbackState;
    this.playbackError = playbackError;
    this.isLoading = isLoading;
    this.trackGroups = trackGroups;
    this.trackSelectorResult = trackSelectorResult;
    this.metadata = metadata;
    this.loadingPeriodId = loadingPeriodId;
    this.playWhenReady = playWhenReady;
    this.playbackSuppressionReason = playbackSuppressionReason;
    this.playbackParameters = playbackParameters;
    this.bufferedPositionUs = bufferedPositionUs;
    this.totalBufferedDurationUs = totalBufferedDurationUs;
    this.positionUs = positionUs;
    this.positionUpdateTimeMs = positionUpdateTimeMs;
    this.sleepingForOffload = sleepingForOffload;
  }

  public static PlaybackInfo createInitial(final TrackSelectorResult trackSelectorResult) {
    // Starts with an empty timeline, the placeholder id for both period ids, state 1 and no error.
    // It is not loading and not set to play, and every position is 0 except the requested one
    // (Long.MIN_VALUE + 1).
    return new PlaybackInfo(Timeline.EMPTY, DUMMY_MEDIA_PERIOD_ID, -9223372036854775807L, 0L, 1, null, false, TrackGroupArray.EMPTY, trackSelectorResult, RegularImmutableList.EMPTY, DUMMY_MEDIA_PERIOD_ID, false, 0, PlaybackParameters.DEFAULT, 0L, 0L, 0L, 0L, false);
  }

  /**
   * Freezes the extrapolated position with now as its update time, so later extrapolation starts
   * from this point.
   */
  public final PlaybackInfo copyWithPositionNow() {
    final long currentPositionUs = this.getCurrentPositionUs();
    return new PlaybackInfo(timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, currentPositionUs, SystemClock.elapsedRealtime(), sleepingForOffload);
  }

  public final PlaybackInfo copyWithLoadingPeriodId(final MediaPeriodId mediaPeriodId) {
    return new PlaybackInfo(timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, metadata, mediaPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, positionUpdateTimeMs, sleepingForOffload);
  }

  /**
   * Moves to a new period and position together with tracks and metadata, stamping the update time
   * with now. The buffered position and loading period id are kept.
   */
  public final PlaybackInfo copyWithPeriodIdAndPosition(final MediaPeriodId mediaPeriodId, final long positionUs, final long requestedContentPositionUs,
                                                        final long discontinuityStartPositionUs,
                                                        final long totalBufferedDurationUs,
                                                        final TrackGroupArray trackGroups,
                                                        final TrackSelectorResult trackSelectorResult,
                                                        final List list) {
    final long elapsedRealtime = SystemClock.elapsedRealtime();
    return new PlaybackInfo(timeline, mediaPeriodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, list, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, elapsedRealtime, sleepingForOffload);
  }

  /**
   * The argument order is the suppression reason, then playWhenReady. The position update time is
   * kept, so after a switch to playing, extrapolation counts from the earlier stamp.
   */
  public final PlaybackInfo copyWithPlayWhenReady(final int playbackSuppressionReason, final boolean playWhenReady) {
    return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.metadata, this.loadingPeriodId, playWhenReady, playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
  }

  public final PlaybackInfo copyWithPlaybackError(final PlaybackException playbackException) {
    return new PlaybackInfo(timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackException, isLoading, trackGroups, trackSelectorResult, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, positionUpdateTimeMs, sleepingForOffload);
  }

  public final PlaybackInfo copyWithPlaybackParameters(final PlaybackParameters playbackParameters) {
    return new PlaybackInfo(timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, positionUpdateTimeMs, sleepingForOffload);
  }

  public final PlaybackInfo copyWithPlaybackState(final int playbackState) {
    return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.metadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
  }

  public final PlaybackInfo copyWithTimeline(final Timeline timeline) {
    return new PlaybackInfo(timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, positionUpdateTimeMs, sleepingForOffload);
  }

  /**
   * Shared placeholder used for both period ids in createInitial.
   */
  public static final MediaPeriodId DUMMY_MEDIA_PERIOD_ID = new MediaPeriodId(new Object());
}
