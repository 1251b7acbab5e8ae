package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;
import com.talvalix.app.R;
import com.talvalix.app.status.ui.StatusSaverActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The saver's callbacks, chosen by kind: 0 pull to refresh, 1 filter chips, 2 folder picked, 3
 * permission answered, 4 save icon of a grid item.
 */
public final class StatusSaverCallback implements SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedStateChangeListener,
        ActivityResultCallback, Function2 {
    public final StatusSaverActivity activity;
    public final int kind;

    public StatusSaverCallback(StatusSaverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        activity.refreshStatuses();
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        int id = checkedIds.isEmpty() ? R.id.chipAll : checkedIds.get(0);
        activity.filter = id == R.id.chipImages ? StatusFilter.IMAGES : id == R.id.chipVideos ? StatusFilter.VIDEOS : StatusFilter.ALL;
        activity.applyFilter();
    }

    @Override
    public final void onActivityResult(Object result) {
        // Kind 2: the picked tree is kept readable across restarts and stored for the variant.
        if (kind == 2) {
            if (result == null) return;
            Uri treeUri = (Uri) result;
            activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.getSharedPreferences("mrui_status_saver_prefs", 0).edit()
                    .putString(activity.whatsAppVariant == WhatsAppVariant.NORMAL ? "saf_uri_normal" : "saf_uri_business", treeUri.toString()).apply();
        }
        activity.refreshStatuses();
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // An item already saved only shows a short toast. Otherwise StatusSaveTask2 is started in
        // the activity's lifecycle scope.
        MediaItem item = (MediaItem) p1;
        ((Number) p2).intValue();
        Intrinsics.checkNotNullParameter(item, "item");
        boolean isSaved = item.saved;
        StatusSaverActivity statusActivity = activity;
        if (isSaved) {
            Toast.makeText(statusActivity, "Already saved in Gallery", Toast.LENGTH_SHORT).show();
        } else {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(statusActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new StatusSaveTask2(statusActivity, item).run(continuation));
        }
        return Unit.INSTANCE;
    }
}
