package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * One click listener for several lists; kind 7 hands the tapped status item to the adapter's host.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object item;

    public ActionClickListener(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Function1 host = ((StatusAdapter) owner).host;
        host.invoke(item);
    }
}
