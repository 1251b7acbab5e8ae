/*
 * Handles clicks on attachment rows, template entries and picker rows, choosing the behavior by an
 * action code fixed at construction. Codes 0 and 1 swap the media item at the stored position with
 * its upper or lower neighbor in the owning activity's selected media list. Code 2 removes that
 * item, and deletes its local file when its path was among the activity's newly added paths. Code
 * 3 passes the position to the activity's template selection, and any other code treats the owner
 * as a picker holder. List reads and changes run while holding the list's monitor, and the
 * activity re-renders its media items after each move and after each successful removal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Toast;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class AttachmentActionListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    /**
     * Selects the branch in onClick: 0 moves up, 1 moves down, 2 removes, 3 selects a template,
     * and any other value selects a picker item. The owner must be of the type that branch casts
     * to, or onClick throws ClassCastException.
     */
    public final int action;

    public AttachmentActionListener(int position, int action, Object owner) {
        this.action = action;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                int i = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = (CampaignSetupActivity) this.owner;
                int position = this.position;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List selectedMediaList = activity.selectedMedia;
                Intrinsics.checkNotNullExpressionValue(selectedMediaList, "selectedMediaList");
                synchronized (selectedMediaList) {
                    // Position 0 has nothing above it, so nothing moves; for example, position 2
                    // in a list of 3 swaps indices 2 and 1. The items are re-rendered either way.
                    if (position >= 1 && position < activity.selectedMedia.size()) {
                        Collections.swap(activity.selectedMedia, position, position - 1);
                    }
                }
                activity.renderMediaItems();
                return;
            }
            case 1: {
                CampaignSetupActivity activity;
                int i = CampaignSetupActivity.defaultFlags;
                activity = (CampaignSetupActivity)this.owner;
                int position = this.position;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List selectedMediaList = activity.selectedMedia;
                Intrinsics.checkNotNullExpressionValue(selectedMediaList, "selectedMediaList");
                synchronized (selectedMediaList) {
                    // The last index has nothing below it: with 3 items, position 1 swaps with 2,
                    // but position 2 stays in place.
                    if(position >= 0 && position < activity.selectedMedia.size() - 1) {
                        Collections.swap(activity.selectedMedia, position, position + 1);
                    }
                }
                activity.renderMediaItems();
                return;
            }
            case 2: {
                CampaignSetupActivity activity;
                int i = CampaignSetupActivity.defaultFlags;
                activity = (CampaignSetupActivity)this.owner;
                int position = this.position;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List selectedMediaList = activity.selectedMedia;
                Intrinsics.checkNotNullExpressionValue(selectedMediaList, "selectedMediaList");
                MediaItem2 mediaItem2;
                synchronized (selectedMediaList) {
                    // An out-of-range position yields null, which skips the file deletion, the
                    // re-render and the toast below.
                    mediaItem2 = position < 0 || position >= activity.selectedMedia.size() ? null : (MediaItem2) (activity.selectedMedia).remove(position);
                }
                if(mediaItem2 != null) {
                    // Only paths recorded in newMediaPaths have their file deleted, and remove
                    // also drops the path from that collection; other items are only taken out of
                    // the list.
                    if(activity.newMediaPaths.remove(mediaItem2.path)) {
                        String s = mediaItem2.path;
                        Intrinsics.checkNotNullParameter(s, "localPath");
                        // Exceptions from the file check or delete are swallowed, so the removal
                        // still re-renders and shows the toast.
                        try {
                            File file = new File(s);
                            if(file.exists()) {
                                file.delete();
                            }
                        }
                        catch(Exception exception) {
                            exception.getMessage();
                        }
                    }
                    activity.renderMediaItems();
                    Toast.makeText(activity, "Attachment removed", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                CampaignSetupActivity activity;
                int i = CampaignSetupActivity.defaultFlags;
                activity = (CampaignSetupActivity)this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.selectTemplate(this.position);
                return;
            }
            // Picker branch: the holder supplies the currently selected index, the item array and
            // the dialog.
            default: {
                PickerHolder holder = (PickerHolder)this.owner;
                int selectedIndex = holder.selectedIndex;
                int position = this.position;
                PickerDialog picker = holder.picker;
                // Tapping the row that is already selected skips selectItem and only dismisses the
                // dialog.
                if(position != selectedIndex) {
                    PickerDialog.selectItem(picker, holder.items[position]);
                }
                picker.dialog.dismiss();
            }
        }
    }
}
