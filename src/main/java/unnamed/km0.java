/*
 * Narrows a range of positions by repeated reads until its width is at most d, reporting each
 * position to move to through a holder. d(timeUs) starts a search state in c, or keeps the current
 * one for the same time, built from the fixed values fg gathered at construction. b then runs the
 * loop and needs c already set, since it reads c's fields directly. When the search ends, b nulls
 * c and calls c() on the jg held in b, so each new search begins with another call to d.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class km0 {
    public gg c;
    public final jg b;
    public final int d;
    public final fg a;

    public km0(hg seekPointsSource, jg pageReader2, long fileSize, long firstSubsegmentOffset, long firstSubsegmentSize, long firstSubsegmentTime, long firstSubsegmentDuration, int minimumSearchRange2) {
        this.b = pageReader2;
        this.d = minimumSearchRange2;
        a = new fg(seekPointsSource, fileSize, firstSubsegmentOffset, firstSubsegmentSize, firstSubsegmentTime, firstSubsegmentDuration);
    }

    // Reads a big-endian int starting at the given offset.
    public static int a(int offset, byte[] buffer) {
        // Masking each byte with 0xff stops sign extension. Bytes 0x01 0x02 0x03 0x04 give
        // 0x01020304, which is 16909060.
        int high = (buffer[offset] & 0xff) << 24 | (buffer[offset + 1] & 0xff) << 16 | (buffer[offset + 2] & 0xff) << 8;
        return buffer[offset + 3] & 0xff | high;
    }

    /**
     * Returns 0 when input.m already equals the position; otherwise it writes the position to
     * positionHolder.a and returns 1.
     */
    public static int c(v80 input, long position, mm0 positionHolder) {
        if (position == input.m) {
            return 0;
        }
        positionHolder.a = position;
        return 1;
    }

    public final int b(v80 input, mm0 positionHolder) throws EOFException, InterruptedIOException, cb, dv1, h30, ll0, oi2, ow0 {
        long nextPosition;
        jg reader;
        // Each pass reads the low bound f, the high bound g and the next position h from the
        // current state.
        while (true) {
            gg segment = this.c;
            ei2.p(segment);
            long lowPosition = segment.f;
            long highPosition = segment.g;
            nextPosition = segment.h;
            long range = highPosition - lowPosition;
            long minimumRange = this.d;
            reader = this.b;
            // Ends once the range is no wider than d. With f=1000, g=1500 and d=600 the width is
            // 500, so the search ends at 1000.
            if (range <= minimumRange) {
                this.c = null;
                reader.c();
                return c(input, lowPosition, positionHolder);
            }
            long distance = nextPosition - input.m;
            // A next position behind input.m, or more than 262144 past it, is returned through c
            // without reading. c stays set, so the next call resumes the same search.
            if (distance < 0L || distance > 262144L) {
                return c(input, nextPosition, positionHolder);
            }
            input.c((int) distance);
            // input.o is zeroed after input.c closes the gap and before the read.
            input.o = 0;
            ig result = reader.b(input, segment.b);
            int state = result.c;
            // State -3 leaves the loop, and the search ends at the current next position h.
            if (state == -3) {
                break;
            }
            long resultTime = result.a;
            long resultPosition = result.b;
            if (state != -2) {
                if (state != -1) {
                    if (state != 0) {
                        // Any state outside -3..0 is rejected here.
                        throw new IllegalStateException("Invalid case");
                    }
                    // State 0 ends the search at the result position; the gap is closed with
                    // input.c only when it lies within 0..262144.
                    long sampleDistance = resultPosition - input.m;
                    if (sampleDistance >= 0L && sampleDistance <= 262144L) {
                        input.c((int) sampleDistance);
                    }
                    this.c = null;
                    reader.c();
                    return c(input, resultPosition, positionHolder);
                }
                // State -1: the result time and position become the upper bound (e, g), and h is
                // recomputed by gg.a from the new bounds before the next pass.
                long highTime = segment.e = resultTime;
                segment.g = resultPosition;
                long lowTime = segment.d;
                long lowPos = segment.f;
                long stepSize = segment.c;
                segment.h = gg.a(segment.b, lowTime, highTime, lowPos, resultPosition, stepSize);
                continue;
            }
            // State -2: the result becomes the lower bound (d, f), and h is recomputed the same
            // way.
            long lowTime = segment.d = resultTime;
            segment.f = resultPosition;
            long highTime = segment.e;
            long highPos = segment.g;
            long stepSize = segment.c;
            segment.h = gg.a(segment.b, lowTime, highTime, resultPosition, highPos, stepSize);
        }
        this.c = null;
        reader.c();
        return c(input, nextPosition, positionHolder);
    }

    public final void d(long timeUs) {
        gg current = this.c;
        // The same target time keeps the existing state, so a search already in progress is not
        // restarted.
        if (current != null && current.a == timeUs) {
            return;
        }
        fg map;
        // A fresh state takes the time, map.a.c(timeUs) and the five values fg held since
        // construction.
        this.c = new gg(timeUs, (map = this.a).a.c(timeUs), map.c, map.d, map.e, map.f, map.g);
    }
}
