/*
 * One click listener serving the preview screen's buttons, with action choosing the behaviour: 0
 * and 1 open the caption dialog, 2 saves, 3 shares with a null package name, 4 shares to the
 * client package matching the item's source, and any other value goes back. Save and share tasks
 * run as coroutines in the activity's lifecycle scope, which is cancelled when that lifecycle is
 * destroyed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.talvalix.app.status.ui.StatusPreviewActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StatusPreviewClickListener implements View.OnClickListener {
    public final int action;
    public final StatusPreviewActivity activity;
    public StatusPreviewClickListener(StatusPreviewActivity statusPreviewActivity, int i) {
        super();
        this.action = i;
        this.activity = statusPreviewActivity;
    }
    @Override
    public final void onClick(View view) {
        final Object obj = this.activity;
        switch(this.action) {
            case 0:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).showCaptionDialog();
                break;
            case 1:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).showCaptionDialog();
                break;
            case 2:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                // statusItem must be assigned before this click; otherwise the uninitialized
                // property exception is thrown.
                MediaItem item = ((StatusPreviewActivity)obj).statusItem;
                if(item == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusItem");
                    throw null;
                }

                // An item already saved only has its caption stored again and a short toast shown;
                // no second save is launched.
                if(item.saved) {
                    StatusCaptionsKt.setStatusCaption(((StatusPreviewActivity)obj), item, ((StatusPreviewActivity)obj).caption);
                    Toast.makeText(((StatusPreviewActivity)obj), "Already saved in Gallery", 0).show();
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((StatusPreviewActivity)obj)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new StatusSaveTask(((StatusPreviewActivity)obj)).run(continuation));
                }

                break;
            case 3:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((StatusPreviewActivity)obj)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new StatusShareTask(((StatusPreviewActivity)obj), null).run(continuation));
                break;
            case 4:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                MediaItem sharedItem = ((StatusPreviewActivity)obj).statusItem;
                if(sharedItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusItem");
                    throw null;
                }

                String packageName;
                // Items from the BUSINESS source share to the business client's package; every
                // other source uses the normal client's package.
                if(sharedItem.source == WhatsAppVariant.BUSINESS) {
                    packageName = WhatsAppClient.BUSINESS.getPackageName();
                } else {
                    packageName = WhatsAppClient.NORMAL.getPackageName();
                }

                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((StatusPreviewActivity)obj)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new StatusShareTask(((StatusPreviewActivity)obj), packageName).run(continuation));
                break;
            default:
                Intrinsics.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
