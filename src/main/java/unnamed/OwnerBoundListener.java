/*
 * Change listener bound to a ChangeOwner; onChange only null-checks the owner and does nothing
 * with the event.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OwnerBoundListener
implements ChangeListener2 {
    public final ChangeOwner owner;

    public OwnerBoundListener(ChangeOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(ChangeEvent changeEvent, ChangeContext changeContext) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
    }
}
