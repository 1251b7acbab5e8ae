/*
 * Four fixed constants with no fields or methods attached.
 */
package unnamed;

public enum PickerState {
    WAIT,
    OPEN_SEARCH,
    TYPE_SEARCH,
    BLOCK
}
