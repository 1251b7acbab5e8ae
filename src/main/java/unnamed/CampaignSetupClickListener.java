/*
 * Handles clicks on the campaign setup screen. Each instance holds an action code fixed at
 * construction, and onClick switches on it to run one behaviour against the shared
 * CampaignSetupActivity. Codes 0 to 12 open the exact-alarm settings, start the campaign, toggle
 * pacing, or open an image, PDF, audio or video picker under a cap of three per type. The other
 * codes in that range clear attachments, add or delete a message template, close the screen,
 * insert a name placeholder or open the spintax dialog. Any other code opens the date picker. The
 * attachment branches read selectedMediaList while holding that list's own monitor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.R;
import com.talvalix.app.activities.CampaignSetupActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CampaignSetupClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; it never changes after construction, so one listener instance
     * always performs the same action.
     */
    public final int action;
    public final CampaignSetupActivity activity;

    public CampaignSetupClickListener(CampaignSetupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Copies selectedMediaList into a new list and clears the original while holding the list's
     * monitor. It then works on the copy outside the lock, so deleting files does not keep the
     * list locked. The view argument is not read.
     */
    private final void removeAllAttachments(View view) {
        CampaignSetupActivity activity = this.activity;
        int defaultFlags = CampaignSetupActivity.defaultFlags;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List mediaList = activity.selectedMediaList;
        Intrinsics.checkNotNullExpressionValue(mediaList, "selectedMediaList");
        Iterable removed;
        synchronized (mediaList) {
            List current = activity.selectedMediaList;
            Intrinsics.checkNotNullExpressionValue(current, "selectedMediaList");
            removed = new ArrayList<>(current);
            activity.selectedMediaList.clear();
        }

        // Only files that were newly added in this session are deleted from disk.
        for (MediaItem2 item : (Iterable<MediaItem2>) removed) {
            // remove reports whether the path was recorded and drops it in the same step, so a
            // later item with the same path does not delete again unless that path was recorded
            // more than once.
            if (activity.newMediaPaths.remove(item.path)) {
                String localPath = item.path;
                Intrinsics.checkNotNullParameter(localPath, "localPath");
                // Any exception while deleting is caught and dropped, and the boolean result of
                // delete is not checked, so one failing file never stops the loop over the
                // remaining items.
                try {
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        // The list is already empty here, so re-rendering shows no attachments before the
        // confirmation toast appears.
        activity.renderMediaItems();
        Toast.makeText(activity, "All attached files removed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(context, "this$0");
                try {
                    // Asks for the exact-alarm settings screen scoped to this app through a
                    // package: URI. If starting it throws, it retries with the bare action. If
                    // that also throws, it falls back to a long toast that describes where to find
                    // the setting.
                    context.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                            Uri.parse("package:" + context.getPackageName())));
                } catch (Exception e) {
                    try {
                        context.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
                    } catch (Exception fallbackException) {
                        Toast.makeText(context, "Open Android Settings > Apps > MrUI > Alarms & reminders.", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 1: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Delegates to startCampaign with no checks of its own.
                activity.startCampaign();
                return;
            }
            case 2: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Passes the opposite of the current pacingExpanded flag, so each click asks for
                // the other state.
                activity.setPacingVisible(!activity.pacingExpanded);
                return;
            }
            case 3: {
                CampaignSetupActivity activity = this.activity;
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List mediaList = activity.selectedMediaList;
                Intrinsics.checkNotNullExpressionValue(mediaList, "selectedMediaList");
                int count;
                // Counting takes the same list monitor that removeAllAttachments holds while
                // copying and clearing, so a count never runs during that copy and clear.
                synchronized (mediaList) {
                    List current = activity.selectedMediaList;
                    Intrinsics.checkNotNullExpressionValue(current, "selectedMediaList");
                    // An empty list gives a count of 0 without creating an iterator.
                    if (current.isEmpty()) {
                        count = 0;
                    } else {
                        Iterator iterator = current.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            // Only items whose type equals "IMAGE" are counted. The ++count < 0
                            // test is true only if the counter wraps past Integer.MAX_VALUE, and
                            // then throwCountOverflow throws instead of returning a wrong count.
                            if (Intrinsics.areEqual(((MediaItem2) iterator.next()).type, "IMAGE") && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                // The cap is checked before the picker opens. With two images attached the count
                // is 2, so the picker opens and a third can be added. With three, only the warning
                // toast shows.
                if (count >= 3) {
                    Toast.makeText(activity, "\u26a0\ufe0f Max limit reached: 3 photos only.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.launchPicker(activity.imagePicker, "image/*");
                }
                return;
            }
            // Same counting and cap as the image branch, but it counts items typed "PDF" and opens
            // the document picker filtered to application/pdf.
            case 4: {
                CampaignSetupActivity activity = this.activity;
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List mediaList = activity.selectedMediaList;
                Intrinsics.checkNotNullExpressionValue(mediaList, "selectedMediaList");
                int count;
                synchronized (mediaList) {
                    List current = activity.selectedMediaList;
                    Intrinsics.checkNotNullExpressionValue(current, "selectedMediaList");
                    if (current.isEmpty()) {
                        count = 0;
                    } else {
                        Iterator iterator = current.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((MediaItem2) iterator.next()).type, "PDF") && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (count >= 3) {
                    Toast.makeText(activity, "\u26a0\ufe0f Max limit reached: 3 documents only.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.launchPicker(activity.documentPicker, "application/pdf");
                }
                return;
            }
            case 5: {
                CampaignSetupActivity activity = this.activity;
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List mediaList = activity.selectedMediaList;
                Intrinsics.checkNotNullExpressionValue(mediaList, "selectedMediaList");
                int count;
                synchronized (mediaList) {
                    List current = activity.selectedMediaList;
                    Intrinsics.checkNotNullExpressionValue(current, "selectedMediaList");
                    if (current.isEmpty()) {
                        count = 0;
                    } else {
                        Iterator iterator = current.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((MediaItem2) iterator.next()).type, "AUDIO") && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (count >= 3) {
                    Toast.makeText(activity, "\u26a0\ufe0f Max limit reached: 3 audio files only.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.launchPicker(activity.audioPicker, "audio/*");
                }
                return;
            }
            case 6: {
                CampaignSetupActivity activity = this.activity;
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List mediaList = activity.selectedMediaList;
                Intrinsics.checkNotNullExpressionValue(mediaList, "selectedMediaList");
                int count;
                synchronized (mediaList) {
                    List current = activity.selectedMediaList;
                    Intrinsics.checkNotNullExpressionValue(current, "selectedMediaList");
                    if (current.isEmpty()) {
                        count = 0;
                    } else {
                        Iterator iterator = current.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((MediaItem2) iterator.next()).type, "VIDEO") && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (count >= 3) {
                    Toast.makeText(activity, "\u26a0\ufe0f Max limit reached: 3 videos only.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.launchPicker(activity.videoPicker, "video/*");
                }
                return;
            }
            case 7:
                this.removeAllAttachments(view);
                return;
            case 8: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List templates = activity.messageTemplates;
                // Allows at most ten templates: at size 10 only the warning shows, and neither the
                // list nor the editor changes.
                if (templates.size() >= 10) {
                    Toast.makeText(activity, "\u26a0\ufe0f Max limit reached: up to 10 templates.", Toast.LENGTH_SHORT).show();
                } else {
                    int index = activity.currentTemplateIndex;
                    CampaignSetupBinding binding = activity.binding;
                    // A null binding means the lateinit property was read before it was set, so
                    // this throws UninitializedPropertyAccessException instead of continuing.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text = binding.etMessage.getText();
                    String value;
                    // A null Editable, or a null string from it, is stored as an empty template
                    // rather than null.
                    if (text == null || (value = text.toString()) == null) {
                        value = "";
                    }
                    // Keep the current editor text before adding a new empty template.
                    templates.set(index, value);
                    templates.add("");
                    // The new template is always last: with three templates the add makes four,
                    // and newIndex is 3.
                    int newIndex = templates.size() - 1;
                    // Chips are re-rendered from the grown list before selectTemplate is called
                    // with the new index.
                    activity.renderMessageChips();
                    activity.selectTemplate(newIndex);
                    CampaignSetupBinding currentBinding = activity.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Focus moves to the message field, so typing fills the new empty template.
                    currentBinding.etMessage.requestFocus();
                }
                return;
            }
            case 9: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List templates = activity.messageTemplates;
                // Deletion is refused when only one template remains, so the list never becomes
                // empty and get(index) below always finds an element.
                if (templates.size() > 1) {
                    templates.remove(activity.currentTemplateIndex);
                    // The selection moves to the previous template, clamped at 0. Deleting index 2
                    // of [a, b, c] selects 1 (b). Deleting index 0 of [a, b, c] leaves [b, c] and
                    // selects 0 (b).
                    int index = activity.currentTemplateIndex - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    activity.currentTemplateIndex = index;
                    CampaignSetupBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CharSequence template = (CharSequence) templates.get(index);
                    // The editor now shows the newly selected template in place of the deleted
                    // one's text.
                    binding.etMessage.setText(template);
                    CampaignSetupBinding currentBinding = activity.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextInputEditText input = currentBinding.etMessage;
                    CharSequence currentText = input.getText();
                    // Places the cursor at the end of the loaded text, or at 0 when getText
                    // returns null.
                    input.setSelection(currentText != null ? currentText.length() : 0);
                    // Chips, the template counter and the step counter are refreshed only after
                    // the list and index are updated, so they reflect the shorter list.
                    activity.renderMessageChips();
                    activity.updateTemplateCounter();
                    activity.updateStepCounter();
                }
                return;
            }
            case 10: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                Activity screen = this.activity;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // Closes the screen, then replaces the default exit animation with the
                // slide_in_left and slide_out_right resources.
                screen.finish();
                screen.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }
            case 11: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Inserts the literal text {name} at the editor cursor through insertAtCursor.
                activity.insertAtCursor("{name}");
                return;
            }
            case 12: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Nothing is built when the activity is finishing or already destroyed, so no
                // dialog is attached to a closing screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Any sheet left from an earlier click is dismissed first, and the new one
                    // replaces it in spintaxDialog, so only one spintax sheet is tracked at a
                    // time.
                    BottomSheetDialog previousDialog = activity.spintaxDialog;
                    if (previousDialog != null) {
                        previousDialog.dismiss();
                    }
                    BottomSheetDialog dialog = new BottomSheetDialog(activity);
                    View content = activity.getLayoutInflater().inflate(R.layout.dialog_manage_spintax, null);
                    dialog.setContentView(content);
                    activity.spintaxDialog = dialog;
                    dialog.setOnDismissListener(new DialogDismissListener(activity, dialog, 0));
                    RecyclerView templateList = (RecyclerView) content.findViewById(R.id.rvSpintaxTemplates);
                    View addButton = (MaterialButton) content.findViewById(R.id.btnAddSpintax);
                    View closeButton = (MaterialButton) content.findViewById(R.id.btnCloseSpintax);
                    // One templates list, loaded fresh on every open, is shared by the adapter,
                    // its callbacks and the add-button listener, so changes made through any of
                    // them act on the same list object.
                    ArrayList templates = activity.loadCustomTemplates();
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in
                    // normal order.
                    templateList.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                    // The adapter is published through the holder so the callbacks can refresh it.
                    Ref.ObjectRef adapterHolder = new Ref.ObjectRef();
                    SpintaxTemplateAdapter adapter = new SpintaxTemplateAdapter(templates,
                            new ActivityDialogCallback(activity, 1, dialog),
                            new TemplateSelectionCallback(templates, activity, adapterHolder),
                            new SpintaxDeleteHandler(0, adapterHolder, activity, templates));
                    // The holder's element stays null until this assignment. The callbacks were
                    // built before the adapter existed, so they can reach it only through the
                    // holder after this point.
                    adapterHolder.element = adapter;
                    templateList.setAdapter(adapter);
                    addButton.setOnClickListener(new AddSpintaxClickListener(activity, templates, adapterHolder, 1));
                    closeButton.setOnClickListener(new DialogDismissClickListener(2, dialog));
                    // The sheet is shown only after the list, adapter and both buttons are wired.
                    dialog.show();
                }
                return;
            }
            // Any action code not matched above, including negative codes and codes above 12,
            // opens the date picker.
            default: {
                int defaultFlags = CampaignSetupActivity.defaultFlags;
                CampaignSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showDatePicker();
                return;
            }
        }
    }
}
