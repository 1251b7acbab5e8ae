/*
 * Sink wrapper that catches IOExceptions from the delegate's write, flush and close, records the
 * failure in failed and hands the exception to onError instead of throwing it.
 */
package unnamed;

import java.io.IOException;

public final class ErrorSwallowingSink extends ForwardingSink {
    /**
     * Set by the first caught failure and never cleared.
     */
    public boolean failed;
    public final Function1 onError;

    public ErrorSwallowingSink(Sink sink, ExceptionReporter exceptionReporter) {
        super(sink);
        this.onError = exceptionReporter;
    }

    @Override
    public final void close() {
        try {
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void write(Buffer buffer, long byteCount) {
        // After a failure the bytes are skipped rather than written, so the caller's buffer still
        // drains as if the write had succeeded; close and flush still reach the delegate.
        if (this.failed) {
            buffer.skip(byteCount);
            return;
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            super.write(buffer, byteCount);
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }
}
