package unnamed;

/** The rows of a PickerDialog: its items and the index picked now. */
public final class PickerHolder {
    public final PickerDialog picker;
    public final Object[] items;
    public final int selectedIndex;

    public PickerHolder(PickerDialog picker, Object[] items, int selectedIndex) {
        this.picker = picker;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }
}
