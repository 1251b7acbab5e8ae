/*
 * Runs each task on a new thread when mode is 0, and otherwise synchronously on the caller's
 * thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadOrDirectExecutor implements Executor {
    public final int mode;

    public ThreadOrDirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        int i = this.mode;
        if (i == 0) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }
}
