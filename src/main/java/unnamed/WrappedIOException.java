/*
 * Unchecked wrapper that carries an IOException; currentCause starts as that exception and, unlike
 * cause, can be reassigned.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
    public final IOException cause;
    public IOException currentCause;

    public WrappedIOException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.currentCause = this.cause;
    }
}
