/*
 * An immutable value with left, top and right offsets and a float scale, compared and hashed on
 * all four fields; DEFAULT has scale 1 and zero offsets.
 */
package unnamed;

public final class Spacing {
    public static final Spacing DEFAULT = new Spacing(1.0F, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final float scale;

    static {
        FieldKeys.forIndex(0);
        FieldKeys.forIndex(1);
        FieldKeys.forIndex(2);
        FieldKeys.forIndex(3);
    }

    public Spacing(float scale, int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.scale = scale;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Spacing) {
            Spacing other = (Spacing) o;
            return left == other.left && top == other.top && right == other.right && scale == other.scale;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the three offsets with the usual multiply-by-31 scheme from a seed of 217. For
        // DEFAULT this gives 6464647, and adding the raw bits of 1.0F (1065353216) yields
        // 1071817863.
        int result = (((217 + left) * 31 + top) * 31 + right) * 31;
        return Float.floatToRawIntBits(scale) + result;
    }
}
