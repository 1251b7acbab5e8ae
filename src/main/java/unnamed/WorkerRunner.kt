/*
 * Runs the worker's doWork and completes its future with the result or any thrown error.
 */
package unnamed

import androidx.work.CoroutineWorker

class WorkerRunner(val worker: CoroutineWorker) {

  suspend fun run() {
    try {
      worker.doWork().also {
        worker.future.set(it)
      }
    } catch(t: Throwable) {
      worker.future.setException(t)
    }
  }
}
