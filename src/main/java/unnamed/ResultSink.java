/*
 * Continuation that can be resumed through a try-then-complete pair or without dispatch, and
 * cancelled with a cause that triggers a registered handler.
 */
package unnamed;

public interface ResultSink extends Continuation {
  void completeResume(final Object value, final ResumeCallback onCancellation);
  void invokeOnCancellation(final Dispatcher handler);
  ResumeToken tryResume(final Object value, final ResumeCallback onCancellation);
  void resumeUndispatched(final Object value);
  boolean cancel(final Throwable cause);
}
