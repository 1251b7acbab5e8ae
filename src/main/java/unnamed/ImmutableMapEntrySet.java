/*
 * Entry set of an immutable map whose entries are stored in an array passed to the constructor,
 * with the offset fixed at 0 and the size equal to the given count. Membership is checked by
 * looking the key up in the map and comparing values. Iteration and array copying both go through
 * the as-list view created by createAsList.
 */
package unnamed;

import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSetBase {
    public final transient Object[] entries;
    public final transient ImmutableMapBase map;
    public final transient int offset;
    public final transient int entryCount;

    public ImmutableMapEntrySet(ImmutableMapBase immutableMapBase, Object[] objectArray, int n) {
        this.map = immutableMapBase;
        this.entries = objectArray;
        this.offset = 0;
        this.entryCount = n;
    }

    @Override
    public final int copyIntoArray(int n, Object[] objectArray) {
        return this.asImmutableList().copyIntoArray(n, objectArray);
    }

    @Override
    public final boolean contains(Object object) {
        boolean bl = object instanceof Map.Entry;
        boolean bl2 = false;
        if (bl) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry counts as contained only if its value is non-null and equals the map's
            // value for its key. For example, with the map {a=1}, the entry (a,1) gives true and
            // (a,2) gives false.
            if (value != null && value.equals(this.map.get(key))) {
                bl2 = true;
            }
        }
        return bl2;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ImmutableList createAsList() {
        return new ImmutableAsList(this);
    }

    @Override
    public final UnmodifiableIterator iterator() {
        return this.asImmutableList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
