package unnamed;

import java.io.IOException;

/**
 * An {@link IOException} that records whether the content was malformed and the type of data
 * involved.
 */
public class DataFormatException extends IOException {

    /** Whether the content was deemed malformed. */
    public final boolean contentIsMalformed;

    /** Type of data the exception refers to. */
    public final int dataType;

    /**
     * Failure without a cause: it is not marked malformed and dataType is 1.
     */
    public static DataFormatException ofMessage(String message) {
        return new DataFormatException(message, null, /* contentIsMalformed= */ false, 1);
    }

    /**
     * Wraps a runtime cause and marks the content as malformed, with dataType 1.
     */
    public static DataFormatException ofCause(RuntimeException cause, String message) {
        return new DataFormatException(message, cause, /* contentIsMalformed= */ true, 1);
    }

    public DataFormatException(String message, RuntimeException cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /**
     * Appends both fields, for example "bad header{contentIsMalformed=true, dataType=1}". A null
     * message yields "null{...}".
     */
    @Override
    public final String getMessage() {
        return super.getMessage()
                + "{contentIsMalformed=" + contentIsMalformed + ", dataType=" + dataType + "}";
    }
}
