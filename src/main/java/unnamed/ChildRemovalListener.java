/*
 * When e receives a transition, it removes that transition from the list mapped to the host's k
 * view group and then passes itself to the transition's u.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class ChildRemovalListener extends jh2 {
    public final lh2 host;
    public final wa listsByParent;

    public ChildRemovalListener(lh2 transitionHost, wa parentListMap) {
        this.host = transitionHost;
        this.listsByParent = parentListMap;
    }

    @Override
    public final void e(ih2 transition) {
        ViewGroup sceneRoot = this.host.k;
        ((ArrayList) this.listsByParent.get(sceneRoot)).remove(transition);
        transition.u(this);
    }
}
