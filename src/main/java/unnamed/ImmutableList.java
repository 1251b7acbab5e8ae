/*
 * Base class for immutable random-access lists. The static factories run elements through
 * checkNoNullElements and return the shared RegularImmutableList.EMPTY whenever the length is
 * zero; otherwise they wrap the array in a RegularImmutableList. Every read method is built from
 * the subclass's size() and get(int), and every positional mutator throws
 * UnsupportedOperationException. Sub-ranges become ImmutableSubList views over this list, and
 * iteration goes through ImmutableListIterator.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList
extends ImmutableCollectionBase
implements List,
RandomAccess {
    /**
     * Returned by listIterator for every empty list, so iterating an empty list allocates nothing.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR;

    static {
        EMPTY_ITERATOR = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);
    }

    /**
     * n is the number of leading array slots that form the list. create itself does not clone the
     * array, whereas copyOfArray clones before calling it.
     */
    public static RegularImmutableList create(int n, Object[] objectArray) {
        if (n == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(n, objectArray);
    }

    public static ImmutableListBuilder builder() {
        return new ImmutableListBuilder();
    }

    /**
     * An immutable collection is turned into its list form and reused, unless that list is a
     * partial view over a larger structure. In that case its elements are copied into a new
     * compact list. Any other collection is snapshotted with toArray.
     */
    public static ImmutableList copyOf(Collection collection) {
        if (collection instanceof ImmutableCollectionBase) {
            ImmutableList immutableList = ((ImmutableCollectionBase) collection).asImmutableList();
            if (immutableList.isPartialView()) {
                Object[] objectArray = immutableList.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
                immutableList = ImmutableList.create(objectArray.length, objectArray);
            }
            return immutableList;
        }
        Object[] objectArray = collection.toArray();
        CampaignUtils.checkNoNullElements(objectArray.length, objectArray);
        return ImmutableList.create(objectArray.length, objectArray);
    }

    public static RegularImmutableList copyOfArray(Object[] object) {
        if (object.length == 0) {
            return RegularImmutableList.EMPTY;
        }
        // Cloning means later writes to the caller's array do not show up in the returned list.
        Object[] copy = (Object[]) object.clone();
        CampaignUtils.checkNoNullElements(copy.length, copy);
        return ImmutableList.create(copy.length, copy);
    }

    public static RegularImmutableList empty() {
        return RegularImmutableList.EMPTY;
    }

    public static RegularImmutableList of5(Long l, Long l2, Long l3, Long l4, Long l5) {
        Object[] objectArray = new Object[]{l, l2, l3, l4, l5};
        CampaignUtils.checkNoNullElements(5, objectArray);
        return ImmutableList.create(5, objectArray);
    }

    public static RegularImmutableList of1(Object object) {
        Object[] objectArray = new Object[]{object};
        CampaignUtils.checkNoNullElements(1, objectArray);
        return ImmutableList.create(1, objectArray);
    }

    public static RegularImmutableList of2(Object object, Object object2) {
        Object[] objectArray = new Object[]{object, object2};
        CampaignUtils.checkNoNullElements(2, objectArray);
        return ImmutableList.create(2, objectArray);
    }

    /**
     * Calling getClass on the comparator makes a null comparator throw before any work is done.
     * Arrays.sort on objects is stable, so elements that compare equal keep their iteration order.
     */
    public static RegularImmutableList sortedCopyOf(ElementComparator elementComparator, AbstractCollection abstractCollection) {
        elementComparator.getClass();
        Object[] objectArray = (!(abstractCollection instanceof Collection) ? IteratorHelpers.collectToList(abstractCollection.iterator()) : abstractCollection).toArray();
        CampaignUtils.checkNoNullElements(objectArray.length, objectArray);
        Arrays.sort(objectArray, elementComparator);
        return ImmutableList.create(objectArray.length, objectArray);
    }

    @Override
    public final ImmutableList asImmutableList() {
        return this;
    }

    @Override
    public final void add(int n, Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int n, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies elements into objectArray starting at index n and returns the next free index. For
     * example, n = 3 with size 2 fills slots 3 and 4 and returns 5, so the array needs room for n
     * + size slots.
     */
    @Override
    public int copyIntoArray(int n, Object[] objectArray) {
        int n2 = this.size();
        for (int i = 0; i < n2; ++i) {
            objectArray[n + i] = this.get(i);
        }
        return n + n2;
    }

    @Override
    public final boolean contains(Object object) {
        if (this.indexOf(object) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Follows the List contract: the sizes must match and the elements must be equal pairwise, in
     * order. A RandomAccess list is compared by index. Otherwise both iterators are walked
     * together, and the result is false if the other list runs out early or still has elements
     * left over.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof List) {
            List list = (List) object;
            int size = this.size();
            if (size != list.size()) {
                return false;
            }
            if (list instanceof RandomAccess) {
                for (int i = 0; i < size; ++i) {
                    if (!CursorUtil.equal(this.get(i), list.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            Iterator iterator = this.iterator();
            Iterator otherIterator = list.iterator();
            while (iterator.hasNext()) {
                if (!otherIterator.hasNext() || !CursorUtil.equal(iterator.next(), otherIterator.next())) {
                    return false;
                }
            }
            return !otherIterator.hasNext();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int n = this.size();
        int n2 = 1;
        int n3 = 0;
        while (n3 < n) {
            // Uses the standard List hash: starting from 1, each step computes h = 31 * h +
            // element hash. For example, [a] gives 31 + a.hashCode(). The double ~ cancels out.
            n2 = ~~(this.get(n3).hashCode() + n2 * 31);
            ++n3;
        }
        return n2;
    }

    @Override
    public final int indexOf(Object object) {
        // A null argument returns -1 without scanning.
        int n = -1;
        if (object != null) {
            int n2 = this.size();
            int n3 = 0;
            while (n3 < n2) {
                // The current index is stored before the equality test, so a match returns the
                // index where it was found.
                n = n3;
                if (object.equals(this.get(n3))) return n;
                ++n3;
            }
            return -1;
        }
        return n;
    }

    @Override
    public Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator(int n) {
        DbQueryUtil.checkIndex(n, this.size());
        if (this.isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ImmutableListIterator(this, n);
    }

    @Override
    public final int lastIndexOf(Object object) {
        int n = -1;
        if (object != null) {
            // The scan runs from the end, so the first match found is the last occurrence.
            for (int i = this.size() - 1; i >= 0; --i) {
                if (!object.equals(this.get(i))) continue;
                return i;
            }
            return -1;
        }
        return n;
    }

    @Override
    public ListIterator listIterator() {
        return this.listIterator(0);
    }

    /**
     * The full range returns this list and an empty range returns EMPTY. Anything else becomes a
     * view with start n and length n2 - n; for example, subList(2, 5) on 10 elements is a view of
     * length 3 starting at 2.
     */
    @Override
    public ImmutableList subList(int n, int n2) {
        DbQueryUtil.checkRange(n, n2, this.size());
        int n3 = n2 - n;
        if (n3 == this.size()) {
            return this;
        }
        if (n3 == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new ImmutableSubList(this, n, n3);
    }

    @Override
    public final Object remove(int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int n, Object object) {
        throw new UnsupportedOperationException();
    }
}
