/*
 * Detaches the host's current view request. When run, it cancels the request's job and removes the
 * target from the request's lifecycle if the target is a LifecycleWatcher. It then removes the
 * request itself as an observer and clears host.request. invoke creates a fresh copy and runs it
 * immediately.
 */
package unnamed;

public final class ViewTeardownContinuation extends SuspendBlock implements BinaryFunction {
   public final AttachStateListener host;

   public ViewTeardownContinuation(AttachStateListener host, ResumeHandle continuation) {
      super(2, continuation);
      this.host = host;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      TaskScope taskScope = (TaskScope) scope;
      ViewTeardownContinuation teardown = (ViewTeardownContinuation) this.create((ResumeHandle) continuation, taskScope);
      UnitValue unit = UnitValue.INSTANCE;
      teardown.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final ResumeHandle create(ResumeHandle continuation, Object value) {
      return new ViewTeardownContinuation(this.host, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultChecks.throwOnFailure(result);
      AttachStateListener host = this.host;
      ViewRequestHandle request = host.request;
      if (request != null) {
         request.job.cancel(null);
         ViewTargetHandle target = request.target;
         boolean isObserver = target instanceof LifecycleWatcher;
         LifecycleHolder lifecycle = request.lifecycle;
         if (isObserver) {
            lifecycle.removeObserver((LifecycleWatcher) target);
         }

         lifecycle.removeObserver(request);
      }

      // The field is cleared whether or not a request existed, so a second run finds null and only
      // clears it again.
      host.request = null;
      return UnitValue.INSTANCE;
   }
}
