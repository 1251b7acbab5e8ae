/*
 * Wraps a backup file choice and its mode as a one-argument function that receives the entered
 * password as a char array. Mode 0 restores a backup and any other mode saves one; both start the
 * work through the activity's runWithProgress with a progress message.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.net.Uri;

import com.talvalix.app.activities.ProfileActivity;

public final class BackupPasswordHandler extends Lambda implements Function1
{
	public final int mode;
	public final ProfileActivity activity;
	public final Uri uri;

	public BackupPasswordHandler(ProfileActivity activity, Uri uri, int mode)
	{
		super(1);
		this.mode = mode;
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final Object invoke(Object arg)
	{
		char[] password = (char[]) arg;
		switch (mode)
		{
			case 0:
			{
				Intrinsics.checkNotNullParameter(password, "password");
				// Restoring passes a ProfileActivityAction as the callback for when the job
				// finishes; the save branch below passes null and so gets no such callback.
				ProfileActivityAction onPreviewReady = new ProfileActivityAction(activity, 0);
				RestoreBackupJob job = new RestoreBackupJob(activity, uri, password);
				activity.runWithProgress("Checking password and backup file\u2026", onPreviewReady, job);
				return Unit.INSTANCE;
			}
			default:
			{
				Intrinsics.checkNotNullParameter(password, "password");
				SaveBackupJob job = new SaveBackupJob(activity, uri, password);
				activity.runWithProgress("Encrypting and saving backup\u2026", null, job);
				return Unit.INSTANCE;
			}
		}
	}
}
