package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * One status file of a WhatsApp variant, passed to the preview as a Parcelable.
 */
public final class MediaItem implements Parcelable {
    public static final Comparator<MediaItem> NEWEST_FIRST = (a, b) -> Long.compare(b.lastModified, a.lastModified);
    public final Uri uri;
    public final String name;
    public final boolean isVideo;
    public final long lastModified;
    public final long size;
    public final WhatsAppVariant source;
    public boolean saved;

    public MediaItem(Uri uri, String name, boolean isVideo, long lastModified, long size, WhatsAppVariant source, boolean saved) {
        this.uri = uri;
        this.name = name;
        this.isVideo = isVideo;
        this.lastModified = lastModified;
        this.size = size;
        this.source = source;
        this.saved = saved;
    }

    public static MediaItem withSaved(MediaItem item, boolean saved) {
        return new MediaItem(item.uri, item.name, item.isVideo, item.lastModified, item.size, item.source, saved);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaItem && ((MediaItem) other).uri.equals(uri) && ((MediaItem) other).saved == saved;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(uri, flags);
        out.writeString(name);
        out.writeInt(isVideo ? 1 : 0);
        out.writeLong(lastModified);
        out.writeLong(size);
        out.writeString(source.name());
        out.writeInt(saved ? 1 : 0);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readInt() == 1,
                    in.readLong(), in.readLong(), WhatsAppVariant.valueOf(in.readString()), in.readInt() == 1);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
