/*
 * Runnable that acts on a LoadingController: action 0 shows it at once, and any other action hides
 * its view with GONE unless the controller is marked shown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class LoadingViewTask implements Runnable
{
	public final int action;
	public final LoadingController controller;

	public LoadingViewTask(LoadingController controller, int action)
	{
		this.action = action;
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		switch (action)
		{
			case 0:
			{
				LoadingController controller = this.controller;
				Intrinsics.checkNotNullParameter(controller, "this$0");
				controller.showNow();
				return;
			}
			default:
			{
				LoadingController controller = this.controller;
				Intrinsics.checkNotNullParameter(controller, "this$0");
				// Skipping when shown keeps a delayed hide from undoing a show that has already
				// taken effect.
				if (!controller.shown)
				{
					controller.view.setVisibility(View.GONE);
				}
				return;
			}
		}
	}
}
