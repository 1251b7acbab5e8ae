/*
 * Sequence whose kind picks the iterator built on each iterator() call: 0 gives a ChainIterator
 * and any other value an ArrayIterator, and both receive this object to read source and transform.
 */
package unnamed;

import java.util.Iterator;

public final class SwitchIterable implements Sequence {
    public final int kind;
    public final Sequence source;
    public final Function1 transform;

    public SwitchIterable(Sequence source, Function1 transform, int kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new ChainIterator(this);
            default:
                return new ArrayIterator(this);
        }
    }
}
