package unnamed;

/** Hidden strings. They are not decoded: decode gives no content, so checks built on it fail closed. */
public final class ResourceIds {
    public static final LazyValue table = new LazyValue(0);

    private ResourceIds() {
    }

    public static String decode(int index, byte[] data) {
        return "";
    }
}
