/*
 * Holds one list that serves two roles: a cue track with a single event at time 0, and a set of
 * work constraints checked against a WorkSpec. The tracker constructor fills it with seven
 * constraint objects over the battery, storage and network trackers, while the list constructor
 * takes any list as given. getCues hands out the whole list for any non-negative time.
 * parseClosedCaptions walks tag-length records, and for tag 134 it builds caption track formats in
 * place of the stored list.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ConstraintCueSubtitle implements SubtitleCues {
  public final List cues;

  public ConstraintCueSubtitle(final ConstraintTrackers trackers) {
    StateTracker networkState;
    List list = CollectionBuilders.listOf(new WorkConstraint[] {
        new TrackerConstraint(trackers.batteryCharging, 0), new TrackerConstraint(trackers.batteryNotLow),
        new TrackerConstraint(trackers.storageNotLow, 4), new TrackerConstraint(networkState = trackers.networkState, 2),
        new TrackerConstraint(networkState, 3), new RoamingConstraint(networkState), new MeteredConstraint(networkState) });
    cues = list;
  }

  @Override
  public long getEventTime(final int n) {
    // Only index 0 is valid, because getEventTimeCount reports one event.
    CollectionUtils.checkArgument(n == 0);
    return 0L;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public int getNextEventTimeIndex(final long l) {
    // The single event at 0 is "next" only for earlier times: l = -5 gives 0, while l = 0 or later
    // gives -1.
    return l < 0L ? 0 : -1;
  }

  public ConstraintCueSubtitle(final List cues) {
    this.cues = cues;
  }

  public boolean areConstraintsMet(final WorkSpec workSpec) {
    final ArrayList list = new ArrayList();
    final Iterator iterator = this.cues.iterator();
    while (iterator.hasNext()) {
      final Object next = iterator.next();
      final WorkConstraint constraint = (WorkConstraint) next;
      // A constraint blocks when it applies to this spec and its tracker's current state
      // constrains it.
      if (constraint.hasConstraint(workSpec) && constraint.isConstrained(constraint.tracker.readState())) {
        list.add(next);
      }
    }
    // When something blocks, the names of the blocking constraints are joined. The method returns
    // true only when no constraint blocked.
    if (!list.isEmpty()) {
      CampaignServiceHelper request = CampaignServiceHelper.get();
      final int tagId = WorkConstraintsLog.marker;
      CollectionUtils2.joinToString(list, null, null, null, ConstraintNames.simpleName, 31);
      request.getClass();
    }
    return list.isEmpty();
  }

  @Override
  public List getCues(final long l) {
    List<TrackFormat> list;
    if (l >= 0L) {
      list = this.cues;
    } else {
      list = (List<TrackFormat>)Collections.emptyList();
    }
    return (List)list;
  }

  public List parseClosedCaptions(final DataHolder holder) {
    final ByteSlice data = new ByteSlice((byte[])holder.data);
    List list = this.cues;
    while (data.bytesLeft() > 0) {
      final int tag = data.readUnsignedByte();
      // next is the end of this record: the length byte plus the position after reading it. At
      // position 10, reading the tag moves to 11 and reading a length of 5 moves to 12, so next =
      // 17.
      final int next = data.readUnsignedByte() + data.position;
      if (tag == 134) {
        // Each tag-134 record starts a fresh list, so only the entries of the last such record are
        // returned.
        list = (List)new ArrayList();
        // The low five bits give the entry count, 0 to 31.
        final int count = data.readUnsignedByte() & 0x1F;
        for (int i = 0; i < count; ++i) {
          final String language = data.readString(3, CharsetConstants.languageCodeCharset);
          final int flags = data.readUnsignedByte();
          // The top flag bit selects a 708 track, whose channel is the low six bits; otherwise the
          // track is 608 on channel 1.
          final boolean isDigital = (flags & 0x80) != 0x0;
          int channel;
          String mimeType;
          if (isDigital) {
            channel = (flags & 0x3F);
            mimeType = "application/cea-708";
          }
          else {
            mimeType = "application/cea-608";
            channel = 1;
          }
          final byte settings = (byte)data.readUnsignedByte();
          // Each entry is six bytes: three of language, then flags, settings and one skipped byte.
          data.skipBytes(1);
          List singletonList = null;
          if (isDigital) {
            byte[] array = { 0 };
            // For 708 tracks, bit 0x40 of the settings byte chooses an init byte of 1 over 0.
            if ((settings & 0x40) != 0x0) {
              array = new byte[] { 1 };
            }
            singletonList = Collections.singletonList(array);
          }
          final TrackFormatBuilder builder = new TrackFormatBuilder();
          builder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
          builder.language = language;
          builder.accessibilityChannel = channel;
          builder.initializationData = singletonList;
          list.add(new TrackFormat(builder));
        }
      }
      // Jumping to next skips any unread bytes and any record whose tag is not 134.
      data.setPosition(next);
    }
    return (List)list;
  }
}
