/*
 * Declares what a popup implementation offers: showing with a text direction and alignment,
 * dismissing, asking whether it shows, horizontal and vertical offsets, background, prompt text
 * and the list adapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface PopupWindowApi {
    void setHorizontalOffset(int offset);

    int getHorizontalOffset();

    void show(int textDirection, int textAlignment);

    void dismiss();

    boolean isShowing();

    int getVerticalOffset();

    Drawable getBackground();

    CharSequence getHintText();

    void setPromptText(CharSequence charSequence);

    void setBackgroundDrawable(Drawable drawable);

    void setVerticalOffset(int offset);

    void setAdapter(ListAdapter listAdapter);

    void setHorizontalOriginalOffset(int offset);
}
