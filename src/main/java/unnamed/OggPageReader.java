/*
 * Reassembles Ogg packets from pages. HeaderHolder reads each page header and its lacing table.
 * readLacingValue sums lacing values to give a packet length, and readPacket copies that many
 * bytes into payload, crossing pages until the packet ends. pageBodyStart holds the segment index
 * of the next packet in the current page, or -1 when a new page must be read. pendingPacket means
 * payload holds a complete packet, and it is cleared at the start of the next call.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class OggPageReader {

   public final HeaderHolder header = new HeaderHolder();
   /**
    * 65025 is 255 segments of 255 bytes each; ensureCapacity grows the array when a packet spans
    * pages.
    */
   public final ByteSlice payload = new ByteSlice(0, new byte[65025]);
   public int pageBodyStart = -1;
   public boolean pendingPacket;
   public int segmentIndex;


   /**
    * Sets segmentIndex to the number of lacing entries consumed; for example, laces 255, 255, 10
    * give 520 with segmentIndex 3. The loop stops at the page's last segment, so a packet that
    * runs onto the next page returns only the part on this page.
    */
   public final int readLacingValue(int lacingIndexStart) {
      int packetLength = 0;

      this.segmentIndex = 0;

      int lacingValue;
      do {
         int index = this.segmentIndex + lacingIndexStart;
         if (index >= this.header.pageSegmentCount) {
            break;
         }

         int[] laces = this.header.laces;
         this.segmentIndex = 1 + this.segmentIndex;
         lacingValue = laces[index];
         packetLength += lacingValue;
      } while (lacingValue == 255);

      return packetLength;
   }

   public final boolean readPacket(BufferedExtractorInput byteSource) throws EOFException, InterruptedIOException, InvalidBoxException, ParseFailedException, ReadLimitException, MediaSeekException, ProcessingFailure, SampleReadException, DataFormatException {

      if (this.pendingPacket) {
         this.pendingPacket = false;
         this.payload.reset(0);
      }

      while (!this.pendingPacket) {
         if (this.pageBodyStart < 0) {
            // Returns false when no further page is found or its header cannot be read.
            if (!this.header.skipToNextPage(byteSource, -1L) || !this.header.populate(byteSource, true)) {
               return false;
            }

            int segmentLacingCursor = 0;
            int pageBodySize = this.header.headerSize;
            // A packet continued from the previous page starts the payload.
            if ((this.header.type & 1) == 1 && this.payload.limit == 0) {
               // With nothing buffered, the continued tail of a packet whose start was never read
               // is skipped together with the header.
               pageBodySize += this.readLacingValue(0);
               segmentLacingCursor = 0 + this.segmentIndex;
            }

            try {
               byteSource.skipFully(pageBodySize);
            } catch (EOFException mustRetry) {
               return false;
            }

            this.pageBodyStart = segmentLacingCursor;
         }

         int lacingValue = this.readLacingValue(this.pageBodyStart);
         int nextPageBodyStart = this.pageBodyStart + this.segmentIndex;
         if (lacingValue > 0) {
            this.payload.ensureCapacity(this.payload.limit + lacingValue);

            try {
               byteSource.read(this.payload.data, this.payload.limit, lacingValue, false);
            } catch (EOFException mustRetry) {
               return false;
            }

            this.payload.setLimit(this.payload.limit + lacingValue);
            // The packet is complete when its last lacing value is below 255; a final 255 means it
            // continues on the next page.
            this.pendingPacket = this.header.laces[nextPageBodyStart - 1] != 255;
         }

         // After the page's last segment, -1 forces a new page header on the next pass of the
         // loop.
         if (nextPageBodyStart == this.header.pageSegmentCount) {
            nextPageBodyStart = -1;
         }

         this.pageBodyStart = nextPageBodyStart;
      }

      return true;
   }
}
