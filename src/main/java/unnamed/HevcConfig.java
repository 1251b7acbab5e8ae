/*
 * Parses an HEVC decoder configuration record from a ByteSlice into NAL units, frame size, chroma
 * format, bit depths, pixel aspect ratio and a codecs string. parse walks the parameter-set arrays
 * twice. The first pass adds up each unit's length plus a four-byte start code to size one buffer.
 * The second pass rewinds and copies each unit behind a start code into that buffer. The first
 * unit of any type 33 (sequence parameter set) array is given to CoroutineUtils.parseSps, whose
 * fields fill the format values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {
    public final String codecs;
    public final int height;
    public final int width;
    public final int bitDepthChroma;
    public final int bitDepthLuma;
    public final List nalUnits;
    public final float pixelAspectRatio;
    public final int chromaFormat;
    public final int nalLengthSize;

    public HevcConfig(List nalUnits, int nalLengthSize, int width, int height, int chromaFormat, int bitDepthLuma, int bitDepthChroma, float pixelAspectRatio, String codecs) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.chromaFormat = chromaFormat;
        this.bitDepthLuma = bitDepthLuma;
        this.bitDepthChroma = bitDepthChroma;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
    }

    public static HevcConfig parse(ByteSlice byteSlice) throws DataFormatException {
        try {
            // Skips the 21 fixed bytes before the byte that carries the NAL length size.
            byteSlice.skipBytes(21);
            // Only the low two bits are kept, so nalLengthSize ends up between 1 and 4, e.g. a
            // byte of 0xFF gives 3 + 1 = 4.
            int lengthSizeMinusOne = byteSlice.readUnsignedByte() & 3;
            int arrayCount = byteSlice.readUnsignedByte();
            // Saved so the second pass can rewind to the first array header.
            int startPosition = byteSlice.position;
            // First pass: measure the total size of all NAL units plus their start codes
            int totalLength = 0;
            for (int i = 0; i < arrayCount; i++) {
                // The first pass needs only lengths, so the array header byte is skipped.
                byteSlice.skipBytes(1);
                int nalUnitCount = byteSlice.readUnsignedShort();
                for (int j = 0; j < nalUnitCount; j++) {
                    int nalUnitLength = byteSlice.readUnsignedShort();
                    // Each unit costs its length plus four bytes for the start code copied in
                    // front of it, e.g. units of 20 and 8 bytes need a 36-byte buffer.
                    totalLength += nalUnitLength + 4;
                    byteSlice.skipBytes(nalUnitLength);
                }
            }
            byteSlice.setPosition(startPosition);
            byte[] buffer = new byte[totalLength];
            int width = -1;
            int height = -1;
            int chromaFormat = -1;
            int bitDepthLuma = -1;
            int bitDepthChroma = -1;
            float pixelAspectRatio = 1.0f;
            String codecs = null;
            int bufferPosition = 0;
            for (int i = 0; i < arrayCount; i++) {
                // The low six bits of the array header carry the NAL unit type.
                int nalUnitType = byteSlice.readUnsignedByte() & 63;
                int nalUnitCount = byteSlice.readUnsignedShort();
                for (int j = 0; j < nalUnitCount; j++) {
                    int nalUnitLength = byteSlice.readUnsignedShort();
                    // The start code goes before every unit body, so the buffer becomes one
                    // start-code-delimited stream.
                    System.arraycopy(CoroutineUtils.startCode, 0, buffer, bufferPosition, 4);
                    bufferPosition += 4;
                    System.arraycopy(byteSlice.data, byteSlice.position, buffer, bufferPosition, nalUnitLength);
                    // Only the first unit of a type 33 array is parsed, and it is read from buffer
                    // after the copy; a later type 33 array would overwrite these values.
                    if (nalUnitType == 33 && j == 0) {
                        SpsInfo sps = CoroutineUtils.parseSps(buffer, bufferPosition, bufferPosition + nalUnitLength);
                        width = sps.widthBase + 8;
                        height = sps.heightBase + 8;
                        chromaFormat = sps.chromaFormat;
                        bitDepthLuma = sps.bitDepthLuma;
                        bitDepthChroma = sps.bitDepthChroma;
                        pixelAspectRatio = sps.pixelAspectRatio;
                        codecs = Intrinsics.buildHevcCodecString(sps.profileSpace, sps.tier, sps.profile, sps.compatibilityFlags, sps.constraints, sps.level);
                    }
                    bufferPosition += nalUnitLength;
                    byteSlice.skipBytes(nalUnitLength);
                }
            }
            // All units share one buffer, so the list holds at most one array. With no units the
            // list is empty, the dimensions stay -1 and codecs stays null.
            List nalUnits = totalLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer);
            return new HevcConfig(nalUnits, lengthSizeMinusOne + 1, width, height, chromaFormat, bitDepthLuma, bitDepthChroma, pixelAspectRatio, codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw DataFormatException.ofCause(e, "Error parsing HEVC config");
        }
    }
}
