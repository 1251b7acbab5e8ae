/*
 * Tokenizes CSS-like text held in a byte slice. readToken skips whitespace and block comments,
 * then returns the longest run of identifier characters, or a single other character when none
 * starts there, or null at the end of input. The shared builder is cleared on each identifier
 * read. The two compiled patterns match voice selectors and lengths in px, em or percent.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CssParser {
    public final StringBuilder builder;
    public static final Pattern lengthPattern;
    public final ByteSlice reader;
    public static final Pattern voicePattern;

    static {
        voicePattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
        // The fraction is optional but must have digits after the point: "1.5em" captures "1.5"
        // and "em", and ".5px" matches, while "5.px" and "-1px" do not.
        lengthPattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    }

    public CssParser() {
        this.reader = new ByteSlice();
        this.builder = new StringBuilder();
    }

    /**
     * Scans ahead without moving the slice, then skips past the whole run at once. Letters,
     * digits, '#', '-', '.' and '_' count, so "#id.cls" is one token. Bytes above 127 cast to
     * chars outside these ranges, so they end the run.
     */
    public static String readIdentifier(ByteSlice input, StringBuilder builder) {
        boolean done = false;
        builder.setLength(0);
        int position = input.position;
        int limit = input.limit;
        while(position < limit && !done) {
            char c = (char)input.data[position];
            if((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '#' && c != '-' && c != '.' && c != '_') {
                done = true;
            }
            else {
                ++position;
                builder.append(c);
            }
        }
        input.skipBytes(position - input.position);
        return builder.toString();
    }

    public static String readToken(ByteSlice input, StringBuilder builder) {
        CssParser.skipWhitespaceAndComments(input);
        if(input.bytesLeft() == 0) {
            return null;
        }
        String s = CssParser.readIdentifier(input, builder);
        if(!"".equals(s)) {
            return s;
        }
        // No identifier starts at the cursor, for example at '{' or ':', so exactly one byte is
        // consumed and returned as a one-character string.
        return "" + ((char)input.readUnsignedByte());
    }

    public static void skipWhitespaceAndComments(ByteSlice input) {
        boolean done = false;
        // Alternates between skipping one whitespace byte and skipping a whole comment until some
        // other byte or the end is reached.
        while(!done && input.bytesLeft() > 0) {
            int position = input.position;
            byte[] data = input.data;
            byte current = data[position];
            if(((char)current) != '\t' && ((char)current) != '\n' && ((char)current) != '\f' && ((char)current) != '\r' && ((char)current) != ' ') {
                int limit = input.limit;
                // A "/*" comment is skipped up to its closing "*/", or to the end if unterminated.
                if(position + 2 <= limit && current == 47 && data[position + 1] == 42) {
                    int index;
                    for(index = position + 2; index + 1 < limit; ++index) {
                        if(((char)data[index]) == '*' && ((char)data[index + 1]) == 47) {
                            limit = index + 2;
                            break;
                        }
                    }
                    input.skipBytes(limit - input.position);
                }
                else {
                    done = true;
                }
            }
            else {
                input.skipBytes(1);
            }
        }
    }
}
