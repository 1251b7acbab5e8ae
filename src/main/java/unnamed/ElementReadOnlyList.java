/*
 * Read-only random-access list over an Element array, where size and get read the array directly.
 * contains, indexOf and lastIndexOf answer false or -1 at once for non-Element arguments, and
 * otherwise defer to the base-class implementations.
 */
package unnamed;

import java.util.RandomAccess;

public final class ElementReadOnlyList extends ReadOnlyListBase implements RandomAccess {
    public final Element[] items;

    public ElementReadOnlyList(Element[] items) {
        // The array is kept by reference, so later writes to it show through the list.
        this.items = items;
    }

    @Override
    public final int getSize() {
        return this.items.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Element)) {
            return false;
        }
        return super.contains((Element) obj);
    }

    @Override
    public final Object get(int i) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from the array access.
        return this.items[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Element)) {
            return -1;
        }
        return super.indexOf((Element) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Element)) {
            return -1;
        }
        return super.lastIndexOf((Element) obj);
    }
}
