/*
 * Contract for work that can be stopped with cancel and later queried with isCancelled.
 */
package unnamed;

public interface Cancellable {
   void cancel();
   boolean isCancelled();
}
