/*
 * Pooled holder for two Bounds and a size; obtain reuses an instance from the shared POOL when
 * acquire returns one and allocates otherwise, without resetting any field.
 */
package unnamed;

public final class PoolableEntry {
    public static final Pool POOL = new Pool(20);
    public Bounds first;
    public int size;
    public Bounds second;

    public static PoolableEntry obtain() {
        Pool pool = POOL;
        PoolableEntry poolableEntry = (PoolableEntry) pool.acquire();
        if (poolableEntry != null) {
            return poolableEntry;
        }
        return new PoolableEntry();
    }
}
