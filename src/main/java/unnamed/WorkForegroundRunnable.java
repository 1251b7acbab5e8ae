/*
 * Runnable that gates a worker's start on foreground setup. For an expedited WorkSpec below API
 * 31, it hands a task to the main thread executor with a fresh future and registers a listener on
 * that future, also on the main thread. Otherwise it completes its own future with null at once.
 * In the expedited path, this method leaves its own future incomplete.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.model.WorkSpec;

public final class WorkForegroundRunnable implements Runnable {
    public static final int p;
    public final SettableFuture future = new SettableFuture();
    public final Context context;
    public final WorkSpec workSpec;
    public final ListenableWorker m;
    public final ForegroundUpdater n;
    public final WorkManagerTaskExecutor taskExecutor;

    static {
        p = 0;
        CampaignServiceHelper.prefixedTag("WorkForegroundRunnable");
    }

    public WorkForegroundRunnable(Context appContext, WorkSpec workSpec,
                                  ListenableWorker worker,
                                  WorkForegroundUpdater foregroundUpdater,
                                  WorkManagerTaskExecutor taskExecutor) {
        this.context = appContext;
        this.workSpec = workSpec;
        this.m = worker;
        this.n = foregroundUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public final void run() {
        // API 31 and above skip this setup, and so do specs that are not expedited.
        if (this.workSpec.expedited && Build.VERSION.SDK_INT < 31) {
            final SettableFuture foregroundFuture = new SettableFuture();
            final WorkManagerTaskExecutor taskExecutor = this.taskExecutor;
            // The dispatched task and the listener share foregroundFuture. The listener is
            // registered on the same main thread executor, so both run on the main thread.
            taskExecutor.mMainThreadExecutor.execute(new DispatchRunnable(this, 21, foregroundFuture));
            foregroundFuture.addListener(new TaskRunnable(this, 14, foregroundFuture),
                    taskExecutor.mMainThreadExecutor);
            return;
        }

        // Completing with null marks that no foreground setup was needed for this spec.
        this.future.set(null);
    }
}
