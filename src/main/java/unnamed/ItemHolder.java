/*
 * Wraps a single HeldItem reference that is set once at construction.
 */
package unnamed;

public final class ItemHolder {
    public final HeldItem item;
    public ItemHolder(HeldItem item) {
        this.item = item;
    }
}
