/*
 * No-op ViewAnimationListener, so subclasses override only the callbacks they need.
 */
package unnamed;

import android.view.View;

public abstract class DefaultTransitionListener implements ViewAnimationListener
{
    @Override
    public void onStart(View view)
    {

    }

    @Override
    public void onEnd()
    {

    }
}
