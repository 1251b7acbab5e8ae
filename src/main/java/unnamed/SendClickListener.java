/*
 * Dialog button listener that runs the stored Cancellable's invoke on a click. Both mode branches
 * do the same thing, so neither the mode nor the clicked button index changes the behaviour.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

public final class SendClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final Cancellable sendAction;

   public SendClickListener(Cancellable sendAction, int mode) {
      this.mode = mode;
      this.sendAction = sendAction;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.mode) {
      case 0: {
         Cancellable send = this.sendAction;
         Intrinsics.checkNotNullParameter(send, "$send");
         send.invoke();
         return;
      }
      default: {
         Cancellable send = this.sendAction;
         Intrinsics.checkNotNullParameter(send, "$send");
         send.invoke();
         return;
      }
      }
   }
}
