/*
 * Reacts to changes in touch exploration by setting the dropdown view's accessibility importance.
 * It does nothing while the dropdown's text field is being edited or when no text field is
 * attached. Equality and hashing go only through the wrapped holder, so two listeners around equal
 * holders compare equal.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

public final class DropdownTouchListener
implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final DropdownFieldHolder holder;

    public DropdownTouchListener(DropdownFieldHolder dropdownFieldHolder) {
        this.holder = dropdownFieldHolder;
    }

    /**
     * Two listeners are equal exactly when their holders are equal; hashCode uses the same holder,
     * so the two methods stay consistent.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DropdownTouchListener)) {
            return false;
        }
        return this.holder.equals(((DropdownTouchListener)object).holder);
    }

    @Override
    public final int hashCode() {
        return this.holder.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean bl) {
        // The holder must be a DelegateHolder whose delegate is an ExposedDropdownMenu, or these
        // casts throw ClassCastException.
        ExposedDropdownMenu exposedDropdownMenu = (ExposedDropdownMenu)((DelegateHolder)this.holder).delegate;
        AutoCompleteTextView autoCompleteTextView = exposedDropdownMenu.editText;
        if (autoCompleteTextView == null) {
            return;
        }
        if (!CloseableUtils.isEditing(autoCompleteTextView)) {
            // Android's importance constants are 1 for yes and 2 for no. So while touch
            // exploration is on, the dropdown view is marked not important, and when it turns off
            // it is marked important again.
            int n = bl ? 2 : 1;
            WeakHashMap weakHashMap = CompoundButtonCompat2.tags;
            ViewAccessibilityCompat.setImportantForAccessibility(exposedDropdownMenu.dropdownView, n);
        }
    }
}
