/*
 * Font description holding a family name, a style and a weight, fixed at construction.
 */
package unnamed;

public final class TypefaceSpec extends FontDescriptorBase {
    public final String family;
    public final int style;
    public final int weight;

    public TypefaceSpec(String string, int n, int n2) {
        this.family = string;
        this.style = n;
        this.weight = n2;
    }
}
