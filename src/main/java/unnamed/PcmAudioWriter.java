/*
 * Feeds uncompressed audio from an input to an OutputSink in samples made of whole frames. The
 * constructor checks the block size, sizes a buffer of about a tenth of a second and builds the
 * track Format. queueChunk announces the stream and format, and reset sets the timing origin and
 * clears the counters. readAndWrite is called repeatedly: it fills the buffer, then emits the
 * complete frames as one timestamped sample.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.math.RoundingMode;

/**
 * Writes raw PCM chunks to the output sink.
 */
public final class PcmAudioWriter implements ActionCallback2 {

   public final TokenSink sink;
   public final OutputSink output;
   public final StreamFormat streamFormat;
   public final int bufferSize;
   public final Format format;
   public int bufferedBytes;
   public long startTimeUs;
   public long framesWritten;

   public PcmAudioWriter(TokenSink sink, OutputSink output, StreamFormat streamFormat, String language, int selectionFlags) throws DataFormatException {
      this.sink = sink;
      this.output = output;
      this.streamFormat = streamFormat;
      int bitsPerSample = streamFormat.bitsPerSample;
      int channelCount = streamFormat.channelCount;
      // Bytes per frame; for example, 16-bit stereo gives 16 * 2 / 8 = 4.
      int expectedBlockSize = bitsPerSample * channelCount / 8;
      int blockSize = streamFormat.blockSize;
      // A stream whose declared block size disagrees with this is rejected with
      // DataFormatException.
      if (blockSize != expectedBlockSize) {
         throw DataFormatException.ofCause(null, "Expected block size: " + expectedBlockSize + "; got: " + blockSize);
      }
      int frameRate = streamFormat.frameRate;
      int bytesPerSecond = frameRate * expectedBlockSize;
      // Bits per second, used for both the average and the peak bitrate.
      int constantBitrate = bytesPerSecond * 8;
      // A tenth of a second of audio but never less than one frame; for example, 44100 Hz * 4
      // bytes = 176400 B/s gives 17640.
      this.bufferSize = Math.max(expectedBlockSize, bytesPerSecond / 10);
      TrackFormatBuilder builder = new TrackFormatBuilder();
      builder.language = LanguageCodes.normalize(language);
      builder.bitrate = constantBitrate;
      builder.peakBitrate = constantBitrate;
      builder.maxInputSize = this.bufferSize;
      builder.channelCount = channelCount;
      builder.sampleRate = frameRate;
      builder.selectionFlags = selectionFlags;
      this.format = new Format(builder);
   }

   @Override
   public void queueChunk(int length, long timeUs) {
       sink.submit(
               new PcmChunk(streamFormat, 1, length, timeUs));

       output.setFormat(format);
   }

   @Override
   public void reset(long timeUs) {
      this.startTimeUs = timeUs;
      this.bufferedBytes = 0;
      this.framesWritten = 0L;
   }

   @Override
   public boolean readAndWrite(final BufferedExtractorInput buffer, long remainingBytes) throws EOFException, InterruptedIOException, InvalidBoxException,
           ParseFailedException, ReadLimitException, MediaSeekException, ProcessingFailure, SampleReadException {
      
      // Reads until the buffer holds bufferSize bytes or the given range is used up; -1 from
      // sampleData marks end of input and ends the loop.
      while(remainingBytes > 0L && bufferedBytes < bufferSize) {
         final int bytesToBuffer = (int)Math.min((long)(bufferSize - bufferedBytes), remainingBytes);
         final int bytesBuffered = output.sampleData(buffer, bytesToBuffer, true);
         if (bytesBuffered == -1) {
            remainingBytes = 0L;
         } else {
            bufferedBytes += bytesBuffered;
            remainingBytes -= bytesBuffered;
         }
      }

      final int bytesPerFrame = streamFormat.blockSize;
      // Only whole frames are emitted, so a trailing partial frame stays counted in bufferedBytes
      // for the next call.
      final int framesToOutput = bufferedBytes / bytesPerFrame;

      if (framesToOutput > 0) {
         final long frameRate = streamFormat.frameRate;
         final int apiLevel = BoxConstants.apiLevel;
         // The timestamp comes from the frames already written, rounded down; for example, 22050
         // frames at 44100 Hz add 500000 us to startTimeUs.
         final long offsetUs = startTimeUs + BoxConstants.scaleLargeValue(framesWritten, 1000000L, frameRate, RoundingMode.FLOOR);
         final int size = framesToOutput * bytesPerFrame;
         final int remaining = bufferedBytes - size;
         // Passing remaining tells the sink how many bytes written after this sample stay buffered
         // for the next one.
         output.sampleMetadata(
                 offsetUs,
                 1,
                 size,
                 remaining,
                 null
         );

         framesWritten += framesToOutput;
         bufferedBytes = remaining;
      }

      // True once the requested range is fully consumed or the input has ended.
      return remainingBytes <= 0L;
   }
}
