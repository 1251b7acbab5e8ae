/*
 * Mutable set of fields for building a Format: callers assign the fields they know, and build
 * passes the builder itself to the Format constructor. The no-argument constructor marks most
 * numeric fields unknown with -1, or -1.0 for frame rate. It also sets subsampleOffsetUs to the
 * largest long, the pixel aspect ratio to 1, sampleRateHz to 1 and streamMetadata to an empty
 * list. The int constructor leaves every field at Java's defaults.
 */
package unnamed;

import java.util.List;

public final class TrackFormatBuilder
{
    public List initializationData;
    public ColorInfoHolder colorInfo;
    public byte[] projectionData;
    public DrmInfo drmInitData;
    public List streamMetadata;
    public MetadataEntries metadata;
    public String id;
    public String label;

    public String language;

    public int accessibilityChannel;

    public int selectionFlags;

    public int roleFlags;
    public int maxInputSize;
    public String containerMimeType;

    public int bitrate;
    public int peakBitrate;
    public int channelCount;
    public int encoderDelay;
    public int encoderPadding;
    public float frameRate;
    public int sampleRate;
    public int width;
    public int rotationDegrees;
    public int sampleRateHz;
    public long subsampleOffsetUs;
    public int channelMask;

    public int cueDuration;
    public int tileCountHorizontal;
    public int tileCountVertical;

    public int cryptoType;

    public int maxSubLayers;

    public float pixelAspectRatio;
    public String mimeType;
    public String sampleMimeType;

    public final Format build() {
        return new Format(this);
    }

    public TrackFormatBuilder() {
        super();

        ListCursor emptyIterator = ImmutableList.k;
        this.streamMetadata = (List) RegularImmutableList.n;

        this.bitrate = -1;
        this.peakBitrate = -1;
        this.maxInputSize = -1;
        // Equal to Long.MAX_VALUE.
        this.subsampleOffsetUs = 9223372036854775807L;
        this.channelMask = -1;
        this.rotationDegrees = -1;
        this.frameRate = -1.0F;
        this.pixelAspectRatio = 1.0F;
        this.width = -1;
        this.channelCount = -1;
        this.sampleRate = -1;
        this.selectionFlags = -1;
        this.encoderPadding = -1;
        // Unlike its neighbours, sampleRateHz starts at 1 rather than -1.
        this.sampleRateHz = 1;
        this.cueDuration = -1;
        this.cryptoType = -1;
        this.accessibilityChannel = 0;
    }

    /**
     * Numeric fields stay 0 and references stay null here, instead of the sentinels set by the
     * constructor above.
     */
    public TrackFormatBuilder(int i) {
    }
}
