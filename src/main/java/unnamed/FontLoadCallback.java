/*
 * Passes font-load callbacks on to the ew held in holder2.mList. P, given an int reason, offers
 * the fallback typeface, and Q offers the typeface it receives. Whenever ew.j accepts the
 * typeface, h(false) is called on that ew.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback extends vm1 {
    /**
     * Checked first in P and Q; once true, neither callback touches the target.
     */
    public boolean ignoreResults;

    public final Typeface fallbackTypeface;
    public final MultiHolder holder2;

    public FontLoadCallback(MultiHolder multiHolder, Typeface typeface) {
        super(0);
        this.fallbackTypeface = typeface;
        this.holder2 = multiHolder;
    }

    @Override
    public final void P(int reason) {
        if (this.ignoreResults) {
            return;
        }
        ew target = (ew) this.holder2.mList;
        if (target.j(this.fallbackTypeface)) {
            target.h(false);
        }
    }

    @Override
    public final void Q(Typeface typeface, boolean synchronous) {
        if (this.ignoreResults) {
            return;
        }
        ew target = (ew) this.holder2.mList;
        if (target.j(typeface)) {
            target.h(false);
        }
    }
}
