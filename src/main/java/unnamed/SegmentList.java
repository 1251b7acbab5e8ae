/*
 * Parcelable, read-only list of Segment objects. The Parcel constructor reads a count and then
 * builds that many Segments from the parcel. writeToParcel writes the count and then each
 * segment's fields in a fixed order, with chunks written as a count followed by type and offset
 * pairs.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SegmentList extends BaseParcelable {

    public static final Parcelable.Creator<SegmentList> CREATOR = new ParcelCreator(23);

    public final List items;

    public SegmentList(Parcel in) {
        int size = in.readInt();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            arrayList.add(new Segment(in));
        }
        items = Collections.unmodifiableList(arrayList);
    }

    /**
     * Wraps the caller's list as a view without copying, so later changes to that list show
     * through items.
     */
    public SegmentList(ArrayList arrayList) {
        items = Collections.unmodifiableList(arrayList);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        List<Segment> list = items;
        int size = list.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            Segment segment = list.get(i);
            // A parcel carries no field names, so this write order must match what Segment(Parcel)
            // reads. Booleans go out as one byte, 1 or 0.
            dest.writeLong(segment.startTime);
            dest.writeByte((byte) (segment.isKeyframe ? 1 : 0));
            dest.writeByte((byte) (segment.isDiscontinuity ? 1 : 0));
            dest.writeByte((byte) (segment.isEncrypted ? 1 : 0));
            List<ChunkInfo> list2 = segment.chunks;
            int size2 = list2.size();
            dest.writeInt(size2);
            for (int j = 0; j < size2; j++) {
                ChunkInfo chunkInfo = list2.get(j);
                dest.writeInt(chunkInfo.chunkType);
                dest.writeLong(chunkInfo.chunkOffset);
            }
            dest.writeLong(segment.durationUs);
            dest.writeByte((byte) (segment.isPrimary ? 1 : 0));
            dest.writeLong(segment.byteOffset);
            dest.writeInt(segment.sequence);
            dest.writeInt(segment.version);
            dest.writeInt(segment.checksum);
        }
    }
}
