/*
 * Notified with the changed item and a boolean value on each change.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(ChangedItem item, boolean value);
}
