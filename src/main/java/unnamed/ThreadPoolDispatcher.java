/*
 * Sends every block it is given to one TaskScheduler built from the constructor's pool sizes,
 * limit and name. Both overrides ignore the context and differ only in the boolean they pass.
 */
package unnamed;

public abstract class ThreadPoolDispatcher extends ri0 {
    public final TaskScheduler scheduler;

    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize, long idleTaskSchedulerThreadLimit, String schedulerName) {
        this.scheduler = new TaskScheduler(corePoolSize, maxPoolSize, idleTaskSchedulerThreadLimit, schedulerName);
    }

    @Override
    public final void S(p40 context, Runnable block) {
        TaskScheduler.dispatch$default(this.scheduler, block, false, 6);
    }

    @Override
    public final void T(p40 context, Runnable block) {
        TaskScheduler.dispatch$default(this.scheduler, block, true, 2);
    }
}
