/*
 * Accepts a drop of ClipData onto a view. It first asks the activity for drag-and-drop permissions
 * for the event. It then wraps the clip with source value 3, using MultiHolder on API 31 and above
 * or ClipDataBuilderLegacy below that, and stores the compat result for the view with
 * InsetsController3.store. Both methods return true.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragDropHelper {
    public static boolean handleDropOnTextView(DragEvent event, TextView textView, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        int offsetForPosition = textView.getOffsetForPosition(event.getX(), event.getY());
        // Batch editing groups the cursor move and the insertion into one edit. endBatchEdit is
        // called on both the normal path and the throwing path, so the begin and end calls stay
        // balanced.
        textView.beginBatchEdit();
        try {
            // The cursor is moved to the character nearest the drop point, so the content is
            // placed where it was dropped. The cast requires the TextView's text to be Spannable.
            Selection.setSelection((Spannable) textView.getText(), offsetForPosition);
            ClipData clipData = event.getClipData();
            ClipDataBuilder multi;
            if (Build.VERSION.SDK_INT >= 31) {
                multi = new MultiHolder(clipData, 3);
            } else {
                ClipDataBuilderLegacy legacy = new ClipDataBuilderLegacy();
                multi = legacy;
                legacy.clip = clipData;
                legacy.source = 3;
            }
            InsetsController3.store(textView, multi.toCompat());
            textView.endBatchEdit();
            return true;
        } catch (Throwable th) {
            textView.endBatchEdit();
            throw th;
        }
    }

    public static boolean handleDropOnView(DragEvent event, View view, Activity activity) {
        activity.requestDragAndDropPermissions(event);
        ClipData clipData = event.getClipData();
        ClipDataBuilder multi;
        if (Build.VERSION.SDK_INT >= 31) {
            multi = new MultiHolder(clipData, 3);
        } else {
            ClipDataBuilderLegacy legacy = new ClipDataBuilderLegacy();
            multi = legacy;
            legacy.clip = clipData;
            legacy.source = 3;
        }
        InsetsController3.store(view, multi.toCompat());
        return true;
    }
}
