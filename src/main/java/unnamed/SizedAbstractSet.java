/*
 * AbstractSet whose size() is final and forwards to the subclass's computeSize().
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedAbstractSet
extends AbstractSet
implements Set {
    @Override
    public final int size() {
        return this.computeSize();
    }

    public abstract int computeSize();
}
