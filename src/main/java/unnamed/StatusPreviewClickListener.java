package unnamed;

import android.view.View;
import android.widget.Toast;

import com.talvalix.app.status.ui.StatusPreviewActivity;

/**
 * One listener class serves several buttons, and action selects the behaviour.
 */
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
            // Actions 0 and 1 both open the caption dialog.
            case 0:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).showCaptionDialog();
                break;
            case 1:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).showCaptionDialog();
                break;
            case 2:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                StatusItem item = ((StatusPreviewActivity)obj).statusItem;
                // Reading statusItem before it is set throws.
                if(item == null) {
                    KotlinChecks.throwUninitialized("statusItem");
                    throw null;
                }

                // An item that is already saved only gets its caption updated and a short toast.
                // Otherwise saving is launched in the activity's lifecycle scope.
                if(item.isSaved) {
                    StatusGallery.updateSavedCaption(((StatusPreviewActivity)obj), item, ((StatusPreviewActivity)obj).caption);
                    Toast.makeText(((StatusPreviewActivity)obj), "Already saved in Gallery", 0).show();
                } else {
                    CoroutineUtils.launch(LifecycleScopes.lifecycleScope(((StatusPreviewActivity)obj)), null, 0, new StatusSaveTask(((StatusPreviewActivity)obj), null), 3);
                }

                break;
            case 3:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                // Shares without a package name, unlike action 4, which passes the package
                // matching the item's variant.
                CoroutineUtils.launch(LifecycleScopes.lifecycleScope(((StatusPreviewActivity)obj)), null, 0, new StatusShareTask(((StatusPreviewActivity)obj), null, null), 3);
                break;
            case 4:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                StatusItem sharedItem = ((StatusPreviewActivity)obj).statusItem;
                if(sharedItem == null) {
                    KotlinChecks.throwUninitialized("statusItem");
                    throw null;
                }

                String packageName;
                if(sharedItem.variant == WhatsAppVariant.BUSINESS) {
                    packageName = ResourceIds.businessPackageName();
                } else {
                    packageName = ResourceIds.standardPackageName();
                }

                CoroutineUtils.launch(LifecycleScopes.lifecycleScope(((StatusPreviewActivity)obj)), null, 0, new StatusShareTask(((StatusPreviewActivity)obj), packageName, null), 3);
                break;
            default:
                KotlinChecks.checkNotNullParameter((StatusPreviewActivity)obj, "this$0");
                ((StatusPreviewActivity)obj).m().b();
                break;
        }
    }
}
