/*
 * Decodes a byte buffer into DecodedMetadata in one of two layouts chosen by kind. Kind 0 walks a
 * bit-packed section of entries and their tagged descriptor loops, building one ApplicationEntry
 * for each entry that has both a tag 2 string and a tag 21 string. Any other kind reads two
 * terminated strings, two unsigned 32-bit values and the remaining bytes into a single
 * EventMessageEntry.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public final class PayloadDecoder extends ByteBufferMetadataDecoder {
    public final int kind;

    public PayloadDecoder(int kind) {
        super();
        this.kind = kind;
    }
    @Override
    public final DecodedMetadata decodeBuffer(MetadataBuffer inputBuffer, ByteBuffer buffer) {
        switch (kind) {
            case 0: {
                // The first byte must equal 116; any other value returns null instead of a partial
                // result.
                if (buffer.get() != 116) {
                    return null;
                }

                byte[] data = buffer.array();
                int limit = buffer.limit();
                BitReader reader = new BitReader(limit, data);
                reader.skipBits(12);
                int sectionLength = reader.readBits(12);
                // The last 4 bytes of the section are left out of the entry loop; for example,
                // position 3 with length 40 gives an end of 39.
                int sectionEnd = reader.getBytePosition() + sectionLength - 4;
                reader.skipBits(44);
                // A 12-bit length prefixes a block that is skipped whole.
                reader.skipBytes(reader.readBits(12));
                reader.skipBits(16);
                ArrayList list = new ArrayList();
                while (reader.getBytePosition() < sectionEnd) {
                    reader.skipBits(48);
                    int entryType = reader.readBits(8);
                    reader.skipBits(4);
                    int loopLength = reader.readBits(12);
                    int loopEnd = reader.getBytePosition() + loopLength;
                    String str = null;
                    String str2 = null;
                    // Each descriptor is an 8-bit tag, an 8-bit length and a body; seeking to
                    // tagEnd afterwards keeps the reader aligned whether the body was parsed,
                    // partly read or ignored.
                    while (reader.getBytePosition() < loopEnd) {
                        int tag = reader.readBits(8);
                        int tagLength = reader.readBits(8);
                        int tagEnd = reader.getBytePosition() + tagLength;
                        if (tag == 2) {
                            int protocolId = reader.readBits(16);
                            reader.skipBits(8);
                            // Only protocol id 3 is read. Each string found overwrites str, so the
                            // last one in the descriptor wins, and its extension blocks are
                            // skipped by their 8-bit lengths.
                            if (protocolId == 3) {
                                while (reader.getBytePosition() < tagEnd) {
                                    int urlLength = reader.readBits(8);
                                    Charset charset = CharsetConstants.DEFAULT;
                                    byte[] bytes = new byte[urlLength];
                                    reader.readBytesAligned(urlLength, bytes);
                                    str = new String(bytes, charset);
                                    int extensionCount = reader.readBits(8);
                                    for (int index = 0; index < extensionCount; index++) {
                                        reader.skipBytes(reader.readBits(8));
                                    }
                                }
                            }
                        } else if (tag == 21) {
                            Charset charset = CharsetConstants.DEFAULT;
                            byte[] bytes = new byte[tagLength];
                            reader.readBytesAligned(tagLength, bytes);
                            str2 = new String(bytes, charset);
                        }
                        reader.seekToBit(tagEnd * 8);
                    }
                    reader.seekToBit(loopEnd * 8);
                    // Entries lacking either string are dropped; the kept value is the tag 2
                    // string followed directly by the tag 21 string.
                    if (str != null && str2 != null) {
                        String str3 = str.concat(str2);
                        list.add(new ApplicationEntry(entryType, str3));
                    }
                }

                // No entries returns null rather than empty metadata.
                if (list.isEmpty()) {
                    return null;
                }

                return new DecodedMetadata(list);
            }
            default: {
                byte[] array = buffer.array();
                int length = buffer.limit();
                ByteSlice obj = new ByteSlice(length, array);

                String obj2 = obj.readTerminatedString();
                // getClass throws a NullPointerException if the string could not be read.
                obj2.getClass();
                String obj3 = obj.readTerminatedString();
                obj3.getClass();
                long durationMs = obj.readUInt32();
                long endTimeMs = obj.readUInt32();
                // All bytes after the two numbers, up to the slice limit, are copied as the
                // message data.
                byte[] messageData = Arrays.copyOfRange(obj.data, obj.position, obj.limit);

                MetadataEntry[] entries = {new EventMessageEntry(obj2, obj3, durationMs, endTimeMs, messageData)};
                return new DecodedMetadata(entries);
            }
        }
    }
}
