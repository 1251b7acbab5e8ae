/*
 * Declares a byte input that reports its length, a read position and a separate peek position. It
 * offers read, peek and skip operations into a caller's buffer at a given offset and length, plus
 * calls that move or reset the peek position. Methods that take allowEndOfInput return a boolean,
 * while the Fully variants return nothing.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

public interface StreamInput extends ByteReader
{
    /**
     * Moves only the peek position forward by length bytes.
     */
    void advancePeekPosition(int length)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;

    long getLength();

    long getPeekPosition();

    long getPosition();

    /**
     * The boolean result lets an implementation report the outcome of a read that may meet the end
     * of input; the caller chooses this behaviour through allowEndOfInput.
     */
    boolean peek(byte[] buffer, int offset, int length, boolean allowEndOfInput)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;

    /**
     * Returns nothing, so a short input can only be reported through the declared exceptions.
     */
    void peekFully(byte[] buffer, int offset, int length)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;

    boolean read(byte[] buffer, int offset, int length, boolean allowEndOfInput)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;

    /**
     * Like peekFully, a shortfall here surfaces only as one of the declared exceptions.
     */
    void readFully(byte[] buffer, int offset, int length)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;

    /**
     * Brings the peek position back to a base set by the implementation, so later peeks start
     * over.
     */
    void resetPeekPosition();

    /**
     * Advances past length bytes without a buffer, unlike read.
     */
    void skipFully(int length)
            throws EOFException,
            InterruptedIOException,
            InvalidBoxException,
            ParseFailedException,
            ReadLimitException,
            MediaSeekException,
            ProcessingFailure,
            SampleReadException;
}
