/*
 * Both operations share one ByteSlice buffer. decode walks MP4 WebVTT sample bytes as
 * size-prefixed boxes and builds a Cue from the settings and payload children of each cue box. All
 * the cues are emitted as one CueGroup per call. readId3Metadata reads consecutive ID3 tags at the
 * start of an input, decodes only the first one, then rewinds and makes sure every tag is
 * buffered.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public final class Mp4WebvttSubtitleParser implements SubtitleDecoder {
    public final ByteSlice parsableBytes;

    /**
     * Mode 1 creates an empty slice for decode, which resets it onto each sample array. Any other
     * value creates a 10-byte buffer that fits exactly one ID3 header.
     */
    public Mp4WebvttSubtitleParser(int n) {
        switch (n) {
            case 1:
                this.parsableBytes = new ByteSlice();
                return;
            default:
                this.parsableBytes = new ByteSlice(10);
                return;
        }
    }

    @Override
    public void decode(byte[] bytes, int offset, int length, SubtitleDecoderInput subtitleDecoderInput, SubtitleOutputCallback output) {
        ByteSlice byteSlice = this.parsableBytes;
        // The limit is set to offset + length and the position to offset, so bytesLeft counts only
        // this sample's bytes.
        byteSlice.reset(offset + length, bytes);
        byteSlice.setPosition(offset);
        ArrayList list = new ArrayList<>();
        while (byteSlice.bytesLeft() > 0) {
            // Every box starts with a 4-byte size followed by a 4-byte type, and the size includes
            // those 8 header bytes.
            boolean bl = byteSlice.bytesLeft() >= 8;
            CollectionUtils.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", bl);
            int boxSize = byteSlice.readInt();
            // 0x76747463: "vttc" cue box
            if (byteSlice.readInt() != 1987343459) {
                // Boxes other than cue boxes are skipped by their size minus the header; a 20-byte
                // box, for example, skips 12 bytes.
                byteSlice.skipBytes(boxSize - 8);
                continue;
            }
            CharSequence charSequence = null;
            MutableCue cueSettings = null;
            // Children are read only within the cue box's own bytes. Each child header and payload
            // is subtracted from remaining until it reaches zero.
            int remaining = boxSize - 8;
            while (remaining > 0) {
                boolean bl2 = remaining >= 8;
                CollectionUtils.checkArgument("Incomplete vtt cue box header found.", bl2);
                int childSize = byteSlice.readInt();
                int childType = byteSlice.readInt();
                remaining -= 8;
                int payloadSize = childSize - 8;
                // The payload text is read straight from the backing array at the current
                // position, and only then does the slice skip past it.
                String string = new String(byteSlice.data, byteSlice.position, payloadSize, BoxConstants.TEXT_CHARSET);
                byteSlice.skipBytes(payloadSize);
                remaining -= payloadSize;
                // 0x73747467: "sttg" settings box
                if (childType == 1937011815) {
                    CueBuilder cueBuilder = new CueBuilder();
                    WebvttCueParser.parseSettings(string, cueBuilder);
                    cueSettings = cueBuilder.build();
                    // If a cue box holds several settings or payload children, the last of each
                    // wins.
                    continue;
                }
                // 0x7061796c: "payl" payload box
                if (childType == 1885436268) {
                    charSequence = WebvttCueParser.parseText(null, string.trim(), Collections.emptyList());
                }
            }
            // A cue box with no payload child produces a cue with empty text.
            if (charSequence == null) {
                charSequence = "";
            }
            Cue cue;
            // The parsed settings builder receives the text; without settings, a default builder
            // supplies the cue's layout.
            if (cueSettings != null) {
                cueSettings.text = charSequence;
                cue = cueSettings.build();
            } else {
                Pattern pattern = WebvttCueParser.PATTERN;
                CueBuilder cueBuilder = new CueBuilder();
                cueBuilder.text = charSequence;
                cue = cueBuilder.build().build();
            }
            list.add(cue);
        }
        // Called once per decode, even when the list is empty because the sample held no cue
        // boxes.
        output.onOutput(new CueGroup(list, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int getDecoderType() {
        return 2;
    }

    public Metadata readId3Metadata(BufferedExtractorInput input, ExtractorOutput extractorOutput) throws EOFException, InterruptedIOException, InvalidBoxException, ParseFailedException, ReadLimitException, MediaSeekException, ProcessingFailure, SampleReadException {
        ByteSlice byteSlice = this.parsableBytes;
        Metadata metadata = null;
        int totalSize = 0;
        while (true) {
            try {
                // Hitting end of input while reading a 10-byte header ends the scan normally.
                input.read(byteSlice.data, 0, 10, false);
            } catch (EOFException eOFException) {
                break;
            }
            byteSlice.setPosition(0);
            // 0x494433: "ID3" tag header
            if (byteSlice.readMarker() != 4801587) {
                break;
            }
            // Skips the two version bytes and the flags byte of the ID3v2 header, which leaves the
            // 4-byte size.
            byteSlice.skipBytes(3);
            // The size is synchsafe, with 7 bits per byte; for example, the bytes 00 00 02 01 give
            // 2*128 + 1 = 257.
            int tagSize = byteSlice.readSynchSafeInt();
            int fullSize = tagSize + 10;
            // Only the first tag is read in full and decoded. Later tags are just buffered by
            // length and not decoded.
            if (metadata == null) {
                byte[] tagBytes = new byte[fullSize];
                System.arraycopy(byteSlice.data, 0, tagBytes, 0, 10);
                input.read(tagBytes, 10, tagSize, false);
                metadata = new Id3Decoder(extractorOutput).decode(fullSize, tagBytes);
            } else {
                input.ensureBuffered(tagSize, false);
            }
            totalSize += fullSize;
        }
        // Rewinds the read position to 0 and buffers every tag found. For example, two tags with
        // bodies of 100 and 50 bytes give totalSize 110 + 60 = 170.
        input.readPosition = 0;
        input.ensureBuffered(totalSize, false);
        return metadata;
    }
}
