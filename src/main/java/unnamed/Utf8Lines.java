/*
 * Holds the lowercase hex digits as UTF-8 bytes and reads one line from a buffered source, given
 * the offset of its '\n'. A CRLF or LF terminator is consumed and left out of the result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class Utf8Lines {
    public static final byte[] HEX_DIGITS;

    static {
        byte[] byArray = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(byArray, "getBytes(...)");
        HEX_DIGITS = byArray;
    }

    /**
     * l is the offset of the newline. For "ab\r\n" with l = 3, it returns "ab" and skips 2 bytes;
     * for "ab\n" with l = 2, it returns "ab" and skips 1 byte.
     */
    public static final String readUtf8Line(BufferedSource bufferedSource, long l) {
        Intrinsics.checkNotNullParameter(bufferedSource, "<this>");
        // A preceding '\r' is dropped together with the '\n'
        if (l > 0L && bufferedSource.getByte(l - 1L) == 13) {
            String string = bufferedSource.readString(l - 1L, Charsets.UTF_8);
            bufferedSource.skip(2L);
            return string;
        }
        String string = bufferedSource.readString(l, Charsets.UTF_8);
        bufferedSource.skip(1L);
        return string;
    }
}
