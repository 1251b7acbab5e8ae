/*
 * Wraps a child source and exposes a MaskedTimeline that is usable before the child reports its
 * own, keeping at most one DeferredPeriod waiting until then. createPeriod before any timeline
 * records the period as pending and prepares the child once. onChildTimelineChanged then swaps in
 * the child timeline, resolves the pending period's start position and creates it. Period keys are
 * translated both ways between MASKING_PERIOD_UID and the real period uid recorded in
 * currentTimeline, so callers keep the uid they first saw.
 */
package unnamed;

import android.util.Pair;

public final class PlaylistTimelineSource extends WrappedSource {
    public final boolean adsEnabled;
    public final TimelinePeriod period;
    public final TimelineWindow window;
    /**
     * timelineReady means a child timeline arrived since the last prepare; hasTimeline means a
     * timeline has been published at least once and survives releaseSource.
     */
    public boolean timelineReady;
    public boolean hasTimeline;
    public MaskedTimeline currentTimeline;
    /**
     * Set when child preparation starts, so a later createPeriod does not prepare the child again.
     */
    public boolean pendingPrepare;
    public DeferredPeriod pendingPeriod;

    public PlaylistTimelineSource(MediaInput media, boolean allowAds) {
        super(media);
        // True only when allowAds is set and the media input reports a single window.
        this.adsEnabled = allowAds && media.isSingleWindow();
        this.window = new TimelineWindow();
        this.period = new TimelinePeriod();
        PlaybackTimeline initialTimeline = media.getInitialTimeline();
        if (initialTimeline != null) {
            // A known initial timeline is wrapped with null uids, so key translation leaves its
            // keys alone.
            this.currentTimeline = new MaskedTimeline(initialTimeline, (Object) null, (Object) null);
            this.hasTimeline = true;
        } else {
            // Otherwise a timeline built from the media entry, carrying the masking window and
            // period uids, is exposed until the child reports.
            this.currentTimeline = new MaskedTimeline(new StandInTimeline(media.getMediaEntry()), TimelineWindow.SINGLE_WINDOW_UID, MaskedTimeline.MASKING_PERIOD_UID);
        }
    }
    @Override
    public final void startPreparation() {
        // When adsEnabled is true, preparation waits until createPeriod asks for a period.
        if (!this.adsEnabled) {
            this.pendingPrepare = true;
            this.prepareChild();
        }
    }
    @Override
    public final PeriodKey mapChildPeriodKey(PeriodKey id) {
        Object myTimeline = this.currentTimeline.periodUid;
        Object myId = id.periodUid;
        // A child key whose uid matches the recorded real uid is reported under
        // MASKING_PERIOD_UID; with a recorded uid P, a key for P maps back to the masking uid and
        // any other uid passes through unchanged.
        return id.withPeriodUid(myTimeline != null && myTimeline.equals(myId) ? MaskedTimeline.MASKING_PERIOD_UID : myId);
    }
    @Override
    public final void onChildTimelineChanged(PlaybackTimeline timeline) {
        PeriodKey mediaPeriodId;
        // Later timelines only rewrap with the existing uids and re-clamp the pending period's
        // override position; no period is created here.
        if (this.timelineReady) {
            MaskedTimeline oldTimeline = this.currentTimeline;
            this.currentTimeline = new MaskedTimeline(timeline, oldTimeline.windowUid, oldTimeline.periodUid);
            DeferredPeriod currentMediaPeriod = this.pendingPeriod;
            if (currentMediaPeriod != null) {
                this.updatePeriodPosition(currentMediaPeriod.positionOverrideUs);
            }
            mediaPeriodId = null;
        } else if (timeline.isEmpty()) {
            MaskedTimeline nonAdTimeline;
            if (this.hasTimeline) {
                MaskedTimeline oldTimeline = this.currentTimeline;
                nonAdTimeline = new MaskedTimeline(timeline, oldTimeline.windowUid, oldTimeline.periodUid);
            } else {
                Object windowUid = TimelineWindow.SINGLE_WINDOW_UID;
                Object periodUid = MaskedTimeline.MASKING_PERIOD_UID;
                nonAdTimeline = new MaskedTimeline(timeline, windowUid, periodUid);
            }
            this.currentTimeline = nonAdTimeline;
            mediaPeriodId = null;
        } else {
            TimelineWindow window = this.window;
            timeline.fillWindow(0, window);
            // Saved before the same window object is refilled from the old timeline below.
            long windowDefaultPositionUs = window.defaultPositionUs;
            Object windowUid = window.uid;
            DeferredPeriod mediaPeriod = this.pendingPeriod;
            long requestedPositionUs;
            if (mediaPeriod != null) {
                PlaybackTimeline oldTimeline = this.currentTimeline;
                Object periodUid = mediaPeriod.key.periodUid;
                TimelinePeriod period = this.period;
                oldTimeline.fillPeriodByUid(periodUid, period);
                // The request is the pending period's prepare position plus its period's offset in
                // the old window; if that equals the old window's default position, the new
                // window's default is used instead.
                requestedPositionUs = period.positionInWindowUs + mediaPeriod.preparePositionUs;
                this.currentTimeline.fillWindowWithProjection(0, window, 0L);
                if (requestedPositionUs == window.defaultPositionUs) {
                    requestedPositionUs = windowDefaultPositionUs;
                }
            } else {
                requestedPositionUs = windowDefaultPositionUs;
            }

            Pair movedPeriod = timeline.resolvePeriodPosition(this.window, this.period, 0, requestedPositionUs);
            Object newPeriodUid = movedPeriod.first;
            long periodPositionUs = (Long) movedPeriod.second;
            MaskedTimeline nonAdTimeline;
            // Once a timeline has been published its uids are kept; otherwise the new window uid
            // and the resolved period uid become the recorded ones.
            if (this.hasTimeline) {
                MaskedTimeline oldTimeline = this.currentTimeline;
                nonAdTimeline = new MaskedTimeline(timeline, oldTimeline.windowUid, oldTimeline.periodUid);
            } else {
                nonAdTimeline = new MaskedTimeline(timeline, windowUid, newPeriodUid);
            }
            this.currentTimeline = nonAdTimeline;
            DeferredPeriod currentMediaPeriod = this.pendingPeriod;
            if (currentMediaPeriod != null) {
                this.updatePeriodPosition(periodPositionUs);
                PeriodKey id = currentMediaPeriod.key;
                Object idUid = id.periodUid;
                // The pending key's masking uid is swapped for the recorded real uid before the
                // period is created below.
                mediaPeriodId = id.withPeriodUid(this.currentTimeline.periodUid != null && idUid.equals(MaskedTimeline.MASKING_PERIOD_UID) ? this.currentTimeline.periodUid : idUid);
            } else {
                mediaPeriodId = null;
            }
        }
        // Every branch sets both flags before the timeline is published.
        this.hasTimeline = true;
        this.timelineReady = true;
        this.publishTimeline(this.currentTimeline);
        if (mediaPeriodId != null) {
            DeferredPeriod pending = this.pendingPeriod;
            pending.getClass();
            pending.createPeriod(mediaPeriodId);
        }
    }
    @Override
    public final DeferredPeriod createPeriod(PeriodKey id, BufferAllocator allocator, long startPositionUs) {
        DeferredPeriod maskingPeriod = new DeferredPeriod(id, allocator, startPositionUs);
        // A DeferredPeriod must not already have a source.
        StateChecks.checkState(maskingPeriod.source == null);
        maskingPeriod.source = this.child;
        if (this.timelineReady) {
            Object timelineUid = this.currentTimeline.periodUid;
            Object idUid = id.periodUid;
            maskingPeriod.createPeriod(id.withPeriodUid(timelineUid != null && idUid.equals(MaskedTimeline.MASKING_PERIOD_UID) ? this.currentTimeline.periodUid : idUid));
        } else {
            this.pendingPeriod = maskingPeriod;
            // pendingPrepare keeps the child from being prepared twice; a later early request
            // replaces pendingPeriod.
            if (!this.pendingPrepare) {
                this.pendingPrepare = true;
                this.prepareChild();
            }
        }
        return maskingPeriod;
    }
    public final void updatePeriodPosition(long startPositionUs) {
        DeferredPeriod pendingPeriod = this.pendingPeriod;
        // If the pending period's uid is absent from the current timeline, its override position
        // stays unchanged.
        int periodIndex = this.currentTimeline.indexOfPeriod(pendingPeriod.key.periodUid);

        if(periodIndex == -1) {
            return;
        }
        MaskedTimeline currentTimeline = this.currentTimeline;
        currentTimeline.fillPeriod(periodIndex, this.period, false);
        long durationUs = this.period.durationUs;
        // A duration of -9223372036854775807 skips clamping; otherwise a start at or past the end
        // moves to one microsecond before it, e.g. duration 5000000 and start 6000000 give
        // 4999999, and duration 0 gives 0.
        if(durationUs != -9223372036854775807L) {
            if(startPositionUs >= durationUs) {
                startPositionUs = Math.max(0L, durationUs - 1L);
            }
        }
        pendingPeriod.positionOverrideUs = startPositionUs;
    }
    @Override
    public final void checkRefreshError() {}
    @Override
    public final void releasePeriod(PeriodHandle mediaPeriod) {
        ((DeferredPeriod)mediaPeriod).release();
        // Only the pending reference is dropped here; the period itself was released above.
        if(mediaPeriod == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }
    @Override
    public final void releaseSource() {
        // Clearing these flags makes the next preparation take the first-timeline path again,
        // while hasTimeline keeps the published uids.
        this.timelineReady = false;
        this.pendingPrepare = false;
        super.releaseSource();
    }
    @Override
    public final void updateMediaEntry(MediaEntry manifest) {
        // An existing timeline keeps its uids and is retagged with the new entry; otherwise a
        // fresh masking timeline is built from it. The child receives the new entry in both cases.
        if(this.hasTimeline) {
            MaskedTimeline currentTimeline = this.currentTimeline;
            RetaggedTimeline retagged = new RetaggedTimeline(this.currentTimeline.wrapped, manifest);

            Object windowUid = currentTimeline.windowUid;
            Object periodUid = currentTimeline.periodUid;
            this.currentTimeline = new MaskedTimeline(retagged, windowUid, periodUid);
        } else {
            this.currentTimeline = new MaskedTimeline(new StandInTimeline(manifest), TimelineWindow.SINGLE_WINDOW_UID, MaskedTimeline.MASKING_PERIOD_UID);
        }
        this.child.updateMediaEntry(manifest);
    }
}
