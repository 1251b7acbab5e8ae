/*
 * Supplies an animation end value from its anchor: mode 0 returns baseValue plus startExtra, mode
 * 1 returns baseValue plus endExtra, and any other mode returns baseValue alone.
 */
package unnamed;

public final class AnchorOffsetProvider extends AnimatedValueListener {
    public final int mode;
    /**
     * The same source object handed to the superclass, kept here so computeEndValue can read its
     * offsets.
     */
    public final OffsetSource anchor;

    public AnchorOffsetProvider(AnchoredOffsetSource source, int mode) {
        super(source);
        this.mode = mode;
        this.anchor = source;
    }

    @Override
    public final float computeEndValue() {
        float value;
        switch(this.mode) {
        case 0:
            OffsetSource source = this.anchor;
            value = source.baseValue;
            value += source.startExtra;
            break;
        case 1:
            source = this.anchor;
            value = source.baseValue;
            value += source.endExtra;
            break;
        default:
            value = this.anchor.baseValue;
        }

        return value;
    }
}
