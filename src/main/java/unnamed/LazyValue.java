package unnamed;

/**
 * Holds a value that the code hides from a reader, resolved on first use. The hidden content is not
 * recovered here: getValue() gives only an opaque name made from the slot number, so that slots stay
 * apart as preference names and keys. Anything that needs the real content (a public key, for
 * example) gets nothing it can use and fails closed.
 */
public final class LazyValue {
    private final int slot;
    private volatile Object value;

    public LazyValue(int slot) {
        this.slot = slot;
    }

    public Object getValue() {
        Object v = value;
        if (v == null) {
            v = "#" + slot;
            value = v;
        }
        return v;
    }
}
