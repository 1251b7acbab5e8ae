/*
 * Connects a TableObserver to a fixed list of table ids and their names. notifyIfInvalidated maps
 * a set of invalidated ids back to names and calls the observer with them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class ObserverTables {
    public final TableObserver observer;
    public final int[] tableIds;
    public final String[] tableNames;
    public final Set tableNameSet;

    public ObserverTables(TableObserver observer, int[] tableIds, String[] tableNames) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        this.observer = observer;
        this.tableIds = tableIds;
        this.tableNames = tableNames;
        // When names are given, the first name is cached as a one-element set for the single-table
        // case; otherwise an empty set is used.
        this.tableNameSet = ((tableNames.length == 0 ? 1 : 0) ^ 1) != 0 ? CollectionUtils.setOf(tableNames[0]) : EmptySetHolder.INSTANCE;
        // Ids and names are parallel arrays, so a length mismatch fails construction with
        // IllegalStateException.
        if (tableIds.length != tableNames.length) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public final void notifyIfInvalidated(Set<Integer> invalidatedTablesIds) {
        Set<String> invalidatedTablesNames = EmptySetHolder.INSTANCE;
        Intrinsics.checkNotNullParameter(invalidatedTablesIds, "invalidatedTablesIds");
        int[] ids = this.tableIds;
        int length = ids.length;
        // No tables means no notification. One table reuses the cached set. Several tables collect
        // the name at each position whose id was invalidated; for example ids [3, 5], names ["a",
        // "b"] and invalidated {5} give {"b"}.
        if (length != 0) {
            if (length != 1) {
                Set mapBackedSet = new MapBackedSet();
                String[] names = this.tableNames;
                int count = ids.length;
                int i = 0;
                int nameIndex = 0;
                while (i < count) {
                    int tableId = ids[i];
                    int nextIndex = nameIndex + 1;
                    if (invalidatedTablesIds.contains(tableId)) {
                        mapBackedSet.add(names[nameIndex]);
                    }
                    i++;
                    nameIndex = nextIndex;
                }
                invalidatedTablesNames = CollectionUtils.build(mapBackedSet);
            } else if (invalidatedTablesIds.contains(ids[0])) {
                invalidatedTablesNames = this.tableNameSet;
            }
        }
        // The observer is called only when at least one of its tables was invalidated.
        if (!invalidatedTablesNames.isEmpty()) {
            this.observer.onInvalidated(invalidatedTablesNames);
        }
    }
}
