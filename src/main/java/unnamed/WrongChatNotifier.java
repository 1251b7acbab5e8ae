/*
 * Coroutine block that shows a long toast from the accessibility service, saying sending stopped
 * because the wrong chat was opened. create makes a fresh copy bound to the same service. invoke
 * builds that copy and runs its body at once, returning Unit without suspending.
 */
package unnamed;

import android.widget.Toast;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.talvalix.app.automation.WhatsAppAccessibilityService;

/**
 * Shows a toast when the wrong chat was opened and sending stopped.
 */
public final class WrongChatNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WhatsAppAccessibilityService service;
    public WrongChatNotifier(WhatsAppAccessibilityService service, Continuation c) {
        super(2, c);
        this.service = service;
    }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The service itself serves as the Context; Toast needs a thread with a Looper, so this
      // block must run on one, such as the main thread.
      Toast.makeText(service, (CharSequence)"Wrong chat opened. Sending stopped for safety.", Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object o, Continuation c) {
      return new WrongChatNotifier(service, c);
   }

   @Override
   public final Object invoke(Object w, Object c) {
      CoroutineScope scope = (CoroutineScope) w;
      WrongChatNotifier notifier = (WrongChatNotifier) this.create(scope, (Continuation) c);
      Unit unit = Unit.INSTANCE;
      notifier.invokeSuspend(unit);
      return unit;
   }
}
