/*
 * Base for lazily computed iterators: subclasses implement computeNext, which should set nextValue
 * and leave state as Ready to yield an element. hasNext calls computeNext only for states other
 * than the two it answers directly. next returns nextValue after resetting state to NotReady.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class StateIterator<T> implements Iterator<T> {
    public Object nextValue;
    public State state = State.NotReady;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        // A Failed state left behind by an earlier computeNext call, whether that call threw or
        // simply did not update state, makes any later hasNext throw IllegalArgumentException.
        if (!(this.state != State.Failed)) {
            String iae = "Failed requirement.";
            throw new IllegalArgumentException(iae.toString());
        } else {
            boolean state;

            // Ordinal 2 ends iteration and ordinal 0 reports a pending value without recomputing;
            // every other state runs computeNext.
            switch (this.state.ordinal()) {
                case 2:
                    state = false;
                    break;
                case 0:
                    state = true;
                    break;
                default:
                    // Stays failed unless the subclass supplies a value
                    this.state = State.Failed;
                    this.computeNext();

                    state = this.state == State.Ready;
                    break;
            }

            return state;
        }
    }

    @Override
    public final T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // State is reset to NotReady before the pending element is returned.
            this.state = State.NotReady;
            return (T) this.nextValue;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
