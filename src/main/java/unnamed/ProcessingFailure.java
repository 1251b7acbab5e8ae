/*
 * ErrorCodeException subtype that passes its code and cause straight through.
 */
package unnamed;

public final class ProcessingFailure extends ErrorCodeException {
    public ProcessingFailure(int code, Throwable cause) {
        super(code, cause);
    }
}
