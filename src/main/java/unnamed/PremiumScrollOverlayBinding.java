/*
 * Holds typed references to the scroll overlay's child views: the scroll bubble card and text, the
 * jump-to-top and jump-to-bottom buttons, the fast-scroll track and thumb, and the quick-jump row.
 * The inflate methods create the overlay layout and pass the root to bind. bind looks up each
 * child by id and builds the binding, or throws when a child is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvalix.app.R;

public final class PremiumScrollOverlayBinding {
    public PremiumScrollOverlayBinding(MaterialCardView card, FloatingActionButton fabBottom,
            FloatingActionButton fabJumpTop, FrameLayout layout, LinearLayout quickJumpLayout,
            TextView textView, View view) {
        this.scrollBubbleCard = card;
        this.jumpBottomButton = fabBottom;
        this.jumpTopButton = fabJumpTop;
        this.fastScrollTrack = layout;
        this.quickJumpLayout = quickJumpLayout;
        this.scrollBubbleText = textView;
        this.fastScrollThumb = view;
    }

    public static PremiumScrollOverlayBinding bind(View view) {
        // i always holds the id being looked up, so when a lookup returns null the exception below
        // names that first missing child.
        int i = R.id.cardScrollBubble;
        MaterialCardView scrollBubble = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardScrollBubble);
        if (scrollBubble != null) {
            i = R.id.fabJumpBottom;
            FloatingActionButton jumpBottom = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fabJumpBottom);
            if (jumpBottom != null) {
                i = R.id.fabJumpTop;
                FloatingActionButton jumpTop = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fabJumpTop);
                if (jumpTop != null) {
                    i = R.id.layoutFastScrollTrack;
                    FrameLayout fastScrollTrack = (FrameLayout) ViewBindings.findChildViewById(view, R.id.layoutFastScrollTrack);
                    if (fastScrollTrack != null) {
                        i = R.id.layoutQuickJump;
                        LinearLayout quickJump = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutQuickJump);
                        if (quickJump != null) {
                            i = R.id.tvScrollBubble;
                            TextView scrollText = (TextView) ViewBindings.findChildViewById(view, R.id.tvScrollBubble);
                            if (scrollText != null) {
                                i = R.id.viewFastScrollThumb;
                                View thumb =  ViewBindings.findChildViewById(view, R.id.viewFastScrollThumb);
                                if (thumb != null) {
                                    // The root must be a FrameLayout, so a layout with another
                                    // root type fails with ClassCastException.
                                    FrameLayout rootLayout = (FrameLayout) view;
                                    return new PremiumScrollOverlayBinding(
                                            scrollBubble, jumpBottom, jumpTop, fastScrollTrack, quickJump, scrollText, thumb);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name, such as "Missing required view with ID:
        // com.talvalix.app:id/fabJumpTop".
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(i)));
    }

    public static PremiumScrollOverlayBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is detached and has no parent layout
        // params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static PremiumScrollOverlayBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToRoot) {
        // Inflating with attach false and adding the view afterwards makes bind receive the
        // overlay's own root rather than the container. When attachToRoot is true, container must
        // be non-null.
        View root = inflater.inflate(R.layout.layout_premium_scroll_overlay, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    public final View fastScrollThumb;
    public final MaterialCardView scrollBubbleCard;
    public final FloatingActionButton jumpBottomButton;
    public final FloatingActionButton jumpTopButton;
    public final FrameLayout fastScrollTrack;
    public final LinearLayout quickJumpLayout;
    public final TextView scrollBubbleText;
}
