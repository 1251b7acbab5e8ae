/*
 * Animation-end listener for the action bar container whose behaviour is chosen by mode. Mode 0
 * finishes a hide: it resets translations, hides the container, runs any deferred action-mode
 * destroy and requests insets again. Any other mode only drops the current animation and asks the
 * container for a new layout.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class OverlayAnimationListener extends DefaultTransitionListener {
  @Override
  public final void onAnimationEnd() {
    final DecorActionBar actionBar = this.toolbar;
    switch (this.mode) {
        case 0:
            // Translations are reset only when content animations are on and a content view
            // exists.
            if (actionBar.contentAnimations) {
                final View contentView = actionBar.contentView;
                if (contentView != null) {
                    contentView.setTranslationY(0.0F);
                    actionBar.containerView.setTranslationY(0.0F);
                }
            }

            // 8 is View.GONE, so the container leaves the layout.
            actionBar.containerView.setVisibility(8);
            actionBar.containerView.setTransitioning(false);
            actionBar.currentShowAnim = null;
            // The deferred callback runs once, and both pending fields are then cleared so it
            // cannot fire again.
            final ActionModeCallback callback = actionBar.deferredModeDestroyCallback;
            if (callback != null) {
                callback.onDestroyActionMode(actionBar.deferredDestroyActionMode);
                actionBar.deferredDestroyActionMode = null;
                actionBar.deferredModeDestroyCallback = null;
            }

            final ActionBarOverlayLayout overlayLayout = actionBar.overlayLayout;
            if (overlayLayout != null) {
                final WeakHashMap animatorMap = ViewTagStore.animatorMap;
                // Insets are requested again on the overlay layout after the container is gone.
                ViewInsetsDispatcher.requestApplyInsets(overlayLayout);
                return;
            }

            return;
        default:
            actionBar.currentShowAnim = null;
            actionBar.containerView.requestLayout();
            break;
    }
  }

  public OverlayAnimationListener(final DecorActionBar toolbar, final int mode) {
    this.mode = mode;
    this.toolbar = toolbar;
  }

  public final DecorActionBar toolbar;
  public final int mode;
}
