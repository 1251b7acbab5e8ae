/*
 * Sniffs and reads a framed audio stream from a BufferedExtractorInput. sniff skips leading tags,
 * then looks for four consecutive frame headers, finding each one by reading a header and skipping
 * the computed frame size. It gives up once the search has moved 8192 bytes past the tags. read
 * peeks up to 2786 bytes into the shared buffer and hands them to the AdtsReader, whose timeUs is
 * reset to zero on the first read after construction or seek.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class AdtsExtractor implements MediaExtractor {
	/**
	 * Reused by every read call; its size matches the peek length in read, so consume never gets
	 * more than 2786 bytes at once.
	 */
	public final ByteSlice buffer = new ByteSlice( 2786 );
	public final AdtsReader payloadReader;
	/**
	 * Cleared by seek so that the next read restarts the reader's timeUs at zero.
	 */
	public boolean started;
	
	public AdtsExtractor() {
		this.payloadReader = new AdtsReader();
	}
	
	@Override
	public final void release() {}
	
	@Override
	public final boolean sniff( final StreamInput input ) throws EOFException, InterruptedIOException, StreamParseException, StreamReadException, StreamSourceException, StreamLoadException, StreamAccessException, StreamDecodeException {
		final ByteSlice scratch = new ByteSlice( 10 );
		int startPosition = 0;
		final BufferedExtractorInput bufferedInput = (BufferedExtractorInput)input;
		// skip leading "ID3" tags
		for( ;; ) {
			bufferedInput.read( scratch.data, 0, 10, false );
			scratch.setPosition( 0 );
			if( scratch.readBits24() != 4801587 ) {
				break;
			}
			scratch.skipBytes( 3 );
			final int length = scratch.readSynchsafeInt();
			// Each tag adds its 10-byte header plus its body; a single tag with a 1000-byte body
			// gives a startPosition of 1010.
			startPosition += 10 + length;
			bufferedInput.ensureBuffered( length, false );
		}
		
		// Rewinds the peek and skips straight to the first byte after all tags, where the header
		// search begins.
		bufferedInput.readPosition = 0;
		bufferedInput.ensureBuffered( startPosition, false );
		
		int validFramesCount = 0;
		int headerPosition = startPosition;
		while( true ) {
			bufferedInput.read( scratch.data, 0, 6, false );
			scratch.setPosition( 0 );
			if( scratch.readSyncWord() != 2935 ) {
				// On a mismatch the search restarts one byte further on, and the run of valid
				// frames starts over from zero.
				bufferedInput.readPosition = 0;
				headerPosition++;
				if( headerPosition - startPosition >= 8192 ) { // search up to 8 KB
					return false;
				}
				bufferedInput.ensureBuffered( headerPosition, false );
				validFramesCount = 0;
				continue;
			}
			// The fourth consecutive header is accepted before its size is computed.
			if( ++validFramesCount >= 4 ) {
				return true;
			}
			byte[] frame = scratch.data;
			int frameSize;
			if( frame.length < 6 ) {
				frameSize = -1;
			}
			else if( ( ( frame[5] & 248 ) >> 3 ) > 10 ) {
				// Example: low three bits of byte 2 equal to 1 and byte 3 equal to 16 give ((256 |
				// 16) + 1) * 2 = 546 bytes.
				frameSize = ( ( ( ( frame[2] & 7 ) << 8 ) | ( frame[3] & 255 ) ) + 1 ) * 2;
			}
			else {
				final byte frameHeader = frame[4];
				final int codecType = ( frameHeader & 192 ) >> 6;
				final int frequencyIndex = frameHeader & 63;
				frameSize = AudioFrames.mp3FrameSize( codecType, frequencyIndex );
			}
			if( frameSize == -1 ) {
				return false;
			}
			// Six header bytes were already read, so only the rest of the frame is skipped to land
			// on the next header.
			frameSize -= 6;
			bufferedInput.ensureBuffered( frameSize, false );
		}
	}
	
	@Override
	public final void seek( final long position, final long timeUs ) {
		this.started = false;
		this.payloadReader.reset();
	}
	
	@Override
	public final void init( final ExtractorSummaryView output ) {
		final var generator = new TrackIdGenerator( 0, 1 );
		this.payloadReader.createTracks( output, generator );
		output.endTracks();
		output.seekMap( new SeekMapBase( -9223372036854775807L ) );
	}
	
	@Override
	public final int read( final StreamInput input, final PositionHolder seekPosition ) throws EOFException, InterruptedIOException, StreamParseException, StreamReadException, StreamSourceException, StreamLoadException, StreamAccessException, StreamDecodeException {
		final ByteSlice localByteSlice = this.buffer;
		final var bufferedInput = (BufferedExtractorInput)input;
		final int bytesRead = bufferedInput.peek( localByteSlice.data, 0, 2786 );
		if( bytesRead == -1 ) {
			return -1;
		}
		localByteSlice.setPosition( 0 );
		// The limit keeps consume from reading stale bytes beyond what this peek returned.
		localByteSlice.setLimit( bytesRead );
		if( !this.started ) {
			this.payloadReader.timeUs = 0L;
			this.started = true;
		}
		this.payloadReader.consume( localByteSlice );
		return 0;
	}
}
