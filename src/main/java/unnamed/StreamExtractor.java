/*
 * Extracts audio samples from an Ogg stream, choosing a FLAC, Vorbis or Opus packet reader by
 * sniffing the first page. Callers call init with an output and then call read repeatedly. read
 * drives the chosen reader through states: 0 reads header packets until audio begins and installs
 * a seeker, 1 skips to the payload start, 2 reads audio packets and emits samples, and 3 is the
 * end. read returns 0 to continue, 1 when positionRef holds a byte position to move to, and -1 at
 * the end. seek clears page parsing and either resets the reader or aims it at a target granule.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

public final class StreamExtractor implements MediaExtractor {
    public ExtractorSink output;
    /**
     * Set by sniffReader; null until a stream has been recognised.
     */
    public OggStreamReader reader;
    /**
     * Guards the one-time track creation and reader wiring in read.
     */
    public boolean readerInitialized;

    @Override
    public final boolean sniff(StreamInput streamInput) throws EOFException, InterruptedIOException, CorruptDataException, SourceReadException, InputOpenException, InputClosedException, UnexpectedEndException, PeekOverflowException {
        try {
            // A format error while sniffing means the stream is not this format, rather than a
            // failure.
            return sniffReader((BufferedExtractorInput) streamInput);
        } catch (DataFormatException unused) {
            return false;
        }
    }

    @Override
    public final void init(ExtractorSink extractorSink) {
        this.output = extractorSink;
    }

    @Override
    public final int read(StreamInput streamInput, PositionRef positionRef) throws IOException {
        boolean lastPage = false;
        // init must have been called first.
        CollectionUtils.checkNotNull(this.output);
        OggStreamReader currentReader = this.reader;
        if (currentReader == null) {
            BufferedExtractorInput bufferedExtractorInput = (BufferedExtractorInput) streamInput;
            // The first read sniffs when sniff has not already chosen a reader; an unrecognised
            // stream is a format error.
            if (!sniffReader(bufferedExtractorInput)) {
                throw DataFormatException.ofCause((Throwable) null, "Failed to determine bitstream type");
            }
            bufferedExtractorInput.readPosition = 0;
        }
        if (!this.readerInitialized) {
            // One track (id 0, type 1) is declared and tracks are ended before the reader receives
            // the output and the track and is reset with true.
            SampleTrack trackOutput = this.output.track(0, 1);
            this.output.endTracks();
            OggStreamReader newReader = this.reader;
            newReader.extractorOutput = this.output;
            newReader.trackOutput = trackOutput;
            newReader.reset(true);
            this.readerInitialized = true;
        }
        OggStreamReader streamReader = this.reader;
        CollectionUtils.checkNotNull(streamReader.trackOutput);
        int constant = BoxConstants.sdkInt;
        int state = streamReader.state;
        OggPageReader oggPageReader = streamReader.pageReader;
        if (state == 0) {
            while (true) {
                BufferedExtractorInput bufferedExtractorInput2 = (BufferedExtractorInput) streamInput;
                // No further packet during header parsing ends the stream: state 3 is set and the
                // break reaches the final return of -1.
                if (!oggPageReader.readPacket(bufferedExtractorInput2)) {
                    streamReader.state = 3;
                    break;
                }
                // Byte length from where the current payload began to the input position after
                // this packet.
                streamReader.lengthOfReadPacket = bufferedExtractorInput2.position - streamReader.payloadStartPosition;
                SetupData setupData = streamReader.setupData;
                ByteSlice byteSlice = oggPageReader.payload;
                // While readHeaders returns true the loop goes on, moving payloadStartPosition
                // past the packet just read.
                if (streamReader.readHeaders(byteSlice, streamReader.payloadStartPosition, setupData)) {
                    streamReader.payloadStartPosition = bufferedExtractorInput2.position;
                } else {
                    // First non-header packet: the collected format supplies the sample rate and
                    // is sent to the track only once.
                    StreamFormat format = (StreamFormat) streamReader.setupData.format;
                    streamReader.sampleRate = format.sampleRate;
                    if (!streamReader.formatSet) {
                        streamReader.trackOutput.format(format);
                        streamReader.formatSet = true;
                    }
                    // A seeker from the setup data takes priority; otherwise an unknown length
                    // (-1) gets a WhatsAppVerifier(11), and a known length gets a page seeker
                    // spanning from payloadStartPosition to length.
                    SetupSeeker setupSeeker = (SetupSeeker) streamReader.setupData.seeker;
                    if (setupSeeker != null) {
                        streamReader.seeker = setupSeeker;
                    } else {
                        long length = bufferedExtractorInput2.length;
                        if (length == -1) {
                            streamReader.seeker = new WhatsAppVerifier(11);
                        } else {
                            OggPageHeader pageHeader = oggPageReader.header;
                            // The 0x04 header-type bit is Ogg's end-of-stream flag; for example
                            // type 5 sets it and type 1 does not.
                            if ((pageHeader.type & 4) != 0) {
                                lastPage = true;
                            }
                            streamReader.seeker = new DefaultPageSeeker(streamReader, streamReader.payloadStartPosition, length, pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, lastPage);
                        }
                    }
                    streamReader.state = 2;
                    byte[] data = byteSlice.data;
                    // The payload array is resized to 65025 bytes (255 segments of 255, the
                    // largest Ogg page body), or to limit if that is larger, keeping the existing
                    // bytes; for example limit 300 gives 65025.
                    if (data.length != 65025) {
                        byte[] grown = Arrays.copyOf(data, Math.max(65025, byteSlice.limit));
                        byteSlice.replaceData(byteSlice.limit, grown);
                    }
                    // Returning 0 makes the caller read again, now in the audio state.
                    return 0;
                }
            }
        } else if (state == 1) {
            ((BufferedExtractorInput) streamInput).skipFully((int) streamReader.payloadStartPosition);
            // State 1 skips payloadStartPosition bytes before switching to audio reading.
            streamReader.state = 2;
            return 0;
        } else if (state != 2) {
            if (state != 3) {
                // Only states 0 to 3 are defined.
                throw new IllegalStateException();
            }
            return -1;
        } else {
            PageSeeker seeker = streamReader.seeker;
            BufferedExtractorInput bufferedExtractorInput3 = (BufferedExtractorInput) streamInput;
            // A non-negative result is a byte position the caller must move to before the next
            // read, signalled by returning 1.
            long seekResult = seeker.read(bufferedExtractorInput3);
            if (seekResult >= 0) {
                positionRef.position = seekResult;
                return 1;
            }
            // Results below -1 carry a granule as -(result + 2); for example -7 gives 5. A result
            // of -1 carries none.
            if (seekResult < -1) {
                streamReader.onSeekEnd(-(seekResult + 2));
            }
            // The seek map is sent to the output only once, after the first negative seeker
            // result.
            if (!streamReader.seekMapSet) {
                SeekTable seekTable = streamReader.seeker.createSeekMap();
                CollectionUtils.checkNotNull(seekTable);
                streamReader.extractorOutput.seekMap(seekTable);
                streamReader.seekMapSet = true;
            }
            long pendingLength = streamReader.lengthOfReadPacket;
            // The first audio packet, already read while parsing headers (pendingLength above 0),
            // is used before a new packet is read.
            if (pendingLength > 0 || oggPageReader.readPacket(bufferedExtractorInput3)) {
                streamReader.lengthOfReadPacket = 0;
                ByteSlice byteSlice2 = oggPageReader.payload;
                long granules = streamReader.preparePayload(byteSlice2);
                if (granules >= 0) {
                    long granule = streamReader.currentGranule;
                    // A sample is emitted once this packet reaches targetGranule, and -1 after a
                    // seek lets every packet through. Time uses the granule at the packet start:
                    // granule 48000 at 48000 Hz gives 1,000,000 us.
                    if (granule + granules >= streamReader.targetGranule) {
                        long timeUs = (granule * 1000000L) / streamReader.sampleRate;
                        streamReader.trackOutput.sampleData(byteSlice2, byteSlice2.limit, 0);
                        streamReader.trackOutput.sampleMetadata(timeUs, 1, byteSlice2.limit, 0, null);
                        streamReader.targetGranule = -1;
                    }
                }
                streamReader.currentGranule += granules;
                return 0;
            }
            // No packet is left: this is the end of the stream.
            streamReader.state = 3;
            return -1;
        }
        return -1;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Before the first read there is no reader, so seek does nothing.
        OggStreamReader streamReader = this.reader;
        if (streamReader != null) {
            OggPageReader oggPageReader = streamReader.pageReader;
            OggPageHeader pageHeader = oggPageReader.header;
            // The page header and payload are cleared so that parsing restarts at the new
            // position.
            pageHeader.type = 0;
            pageHeader.granulePosition = 0;
            pageHeader.segmentCount = 0;
            pageHeader.headerSize = 0;
            pageHeader.bodySize = 0;
            oggPageReader.payload.reset(0);
            oggPageReader.pageBodyStart = -1;
            oggPageReader.pendingPacket = false;
            if (position == 0) {
                // Seeking to 0 resets the reader, passing true only if no seek map has been sent
                // yet; in header state a nonzero seek only clears page parsing.
                streamReader.reset(!streamReader.seekMapSet);
            } else if (streamReader.state != 0) {
                // Time is converted to a granule: 48000 Hz and 2,000,000 us give 96000.
                long targetGranule = (streamReader.sampleRate * timeUs) / 1000000;
                streamReader.targetGranule = targetGranule;
                PageSeeker seeker = streamReader.seeker;
                int sdkInt = BoxConstants.sdkInt;
                seeker.startSeek(targetGranule);
                streamReader.state = 2;
            }
        }
    }

    @Override
    public final void release() {
    }

    public final boolean sniffReader(BufferedExtractorInput bufferedExtractorInput) throws EOFException, InterruptedIOException, CorruptDataException, SourceReadException, InputOpenException, InputClosedException, UnexpectedEndException, PeekOverflowException, DataFormatException {
        boolean hasHeader;
        OggPageHeader pageHeader = new OggPageHeader();
        // The first page must parse and carry the 0x02 beginning-of-stream bit; otherwise the
        // stream is not recognised.
        if (!pageHeader.populate(bufferedExtractorInput, true) || (pageHeader.type & 2) != 2) {
            return false;
        }
        // At most 8 body bytes are read for the signature checks.
        int min = Math.min(pageHeader.bodySize, 8);
        ByteSlice byteSlice = new ByteSlice(min);
        bufferedExtractorInput.read(byteSlice.data, 0, min, false);
        byteSlice.setPosition(0);
        // 0x7F followed by the ASCII bytes "FLAC"
        if (byteSlice.bytesLeft() >= 5 && byteSlice.readUnsignedByte() == 127 && byteSlice.readUnsignedInt() == 1179402563L) {
            this.reader = new FlacFrameReader();
            return true;
        }
        byteSlice.setPosition(0);
        try {
            // A format error from this header check counts as no match, so Opus is tried next.
            hasHeader = DbQueryUtil.matchesHeader(1, byteSlice, true);
        } catch (DataFormatException unused) {
            hasHeader = false;
        }
        if (hasHeader) {
            this.reader = new VorbisStreamReader();
            return true;
        }
        byteSlice.setPosition(0);
        // Opus is the last candidate; anything else is rejected.
        if (!OpusStreamReader.verifySignature(byteSlice, OpusStreamReader.SIGNATURE)) {
            return false;
        }
        this.reader = new OpusStreamReader();
        return true;
    }
}
