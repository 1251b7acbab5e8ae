/*
 * Handles clicks for ProfileActivity, with type choosing the action. 0 closes the screen, 1 saves
 * the profile, 2 checks and stores three timeout values, and 3 copies the device id to the
 * clipboard. 4 and 6 start background tasks under a progress message, 5 shows an unlock-code
 * dialog, and 7 launches a backup file picker. Any other type either finishes a pending restore or
 * opens a restore picker. Several branches first check canStartOperation or operationInProgress.
 * Each branch reads the activity's state and hands the work back to its methods, launchers or
 * ProfileClipboardTask.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.R;
import com.talvalix.app.activities.ProfileActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick; any value outside 0 to 7 takes the restore branch.
     */
    public final int type;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity profileActivity, int type) {
        this.type = type;
        this.activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager inputMethodManager;
        ClipboardManager clipboardManager;
        switch (this.type) {
            case 0:
                Regex regex = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Closing is refused while operationInProgress is true, so a running operation is
                // not cut off by finishing the activity.
                if (!this.activity.operationInProgress) {
                    this.activity.finish();
                    return;
                }
                return;
            case 1:
                Regex regex2 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Passes true to saveProfile; the backup branch passes false and checks the
                // result.
                this.activity.saveProfile(true);
                return;
            case 2:
                Regex regex3 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ProfileActivity profileActivity = this.activity;
                // binding is a late-initialized Kotlin property. If it is still null, the runtime
                // throws UninitializedPropertyAccessException before any field is read, and every
                // later access repeats the same check.
                ProfileBinding profileBinding = profileActivity.binding;
                if (profileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = profileBinding.groupTimeoutText.getText();
                // Trims the field text; a null Editable becomes the empty string, which
                // toIntOrNull turns into null, so the field fails validation.
                String groupText = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                String empty = "";
                if (groupText == null) {
                    groupText = empty;
                }
                profileBinding = profileActivity.binding;
                if (profileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                text = profileBinding.channelTimeoutText.getText();
                String channelText = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                if (channelText == null) {
                    channelText = empty;
                }
                profileBinding = profileActivity.binding;
                if (profileBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                text = profileBinding.windowTimeoutText.getText();
                String windowText = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                if (windowText == null) {
                    windowText = empty;
                }
                // toIntOrNull gives null for non-numeric or out-of-int-range text, e.g. "12a" or
                // "99999999999", and both count as invalid.
                Integer groupSeconds = StringsKt.toIntOrNull(groupText);
                Integer channelSeconds = StringsKt.toIntOrNull(channelText);
                Integer windowSeconds = StringsKt.toIntOrNull(windowText);
                // Fields are checked in the order group, channel, window. The first invalid one
                // gets the error and the focus, and the fields after it are not checked. Each
                // field that passes has its earlier error cleared before the next one is checked.
                if (groupSeconds == null || !WAWaitSettings.isValidSeconds(groupSeconds.intValue())) {
                    profileBinding = profileActivity.binding;
                    if (profileBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The message states 5 to 600 seconds; the range actually accepted comes from
                    // WAWaitSettings.isValidSeconds.
                    profileBinding.groupTimeoutText.setError("Enter a number between 5 and 600 seconds");
                    profileBinding = profileActivity.binding;
                    if (profileBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profileBinding.groupTimeoutText.requestFocus();
                } else {
                    profileBinding = profileActivity.binding;
                    if (profileBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profileBinding.groupTimeoutText.setError(null);
                    if (channelSeconds == null || !WAWaitSettings.isValidSeconds(channelSeconds.intValue())) {
                        profileBinding = profileActivity.binding;
                        if (profileBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        profileBinding.channelTimeoutText.setError("Enter a number between 5 and 600 seconds");
                        profileBinding = profileActivity.binding;
                        if (profileBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        profileBinding.channelTimeoutText.requestFocus();
                    } else {
                        profileBinding = profileActivity.binding;
                        if (profileBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        profileBinding.channelTimeoutText.setError(null);
                        if (windowSeconds == null || !WAWaitSettings.isValidSeconds(windowSeconds.intValue())) {
                            profileBinding = profileActivity.binding;
                            if (profileBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            profileBinding.windowTimeoutText.setError("Enter a number between 5 and 600 seconds");
                            profileBinding = profileActivity.binding;
                            if (profileBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            profileBinding.windowTimeoutText.requestFocus();
                        } else {
                            profileBinding = profileActivity.binding;
                            if (profileBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            profileBinding.windowTimeoutText.setError(null);
                            int groupTimeout = groupSeconds.intValue();
                            int channelTimeout = channelSeconds.intValue();
                            int windowTimeout = windowSeconds.intValue();
                            // All three values are checked again before writing, so nothing is
                            // stored unless every one passes.
                            if (WAWaitSettings.isValidSeconds(groupTimeout) && WAWaitSettings.isValidSeconds(channelTimeout) && WAWaitSettings.isValidSeconds(windowTimeout)) {
                                try {
                                    // The three keys go into one editor and commit writes them
                                    // synchronously to private preferences; exceptions from this
                                    // are caught here.
                                    profileActivity.getSharedPreferences("mrui_whatsapp_wait_settings", Context.MODE_PRIVATE).edit().putInt("group_search_timeout_sec", groupTimeout).putInt("channel_search_timeout_sec", channelTimeout).putInt("window_transition_timeout_sec", windowTimeout).commit();
                                } catch (Exception e) {
                                }
                            }
                            // The service is used only if it really is an InputMethodManager;
                            // otherwise the keyboard is left as it is.
                            Object systemService = profileActivity.getSystemService("input_method");
                            if (systemService instanceof InputMethodManager) {
                                inputMethodManager = (InputMethodManager) systemService;
                            } else {
                                inputMethodManager = null;
                            }
                            View currentFocus = profileActivity.getCurrentFocus();
                            // Hiding the keyboard needs the focused view's window token, so it is
                            // skipped when nothing has focus.
                            if (currentFocus != null && inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                            // Shown only after all three fields pass; a failed check leaves the
                            // error on the field instead.
                            Toast.makeText(profileActivity, "WhatsApp waiting times saved.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            case 3:
                Regex regex4 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The clip holds the value from LicenseGate.computeDeviceId under the label given.
                ClipData clipData = ClipData.newPlainText("MrUI Device Token", LicenseGate.computeDeviceId(this.activity));
                // The IS_SENSITIVE extra is set only on API 33 and later; older versions get the
                // clip without it.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Mark the copied token as sensitive so it is hidden in clipboard previews
                    ClipDescription description = clipData.getDescription();
                    PersistableBundle extras = new PersistableBundle();
                    ((BaseBundle) extras).putBoolean("android.content.extra.IS_SENSITIVE", true);
                    description.setExtras(extras);
                }
                // Same defensive cast as the keyboard branch: a missing or unexpected service
                // yields null.
                Object clipboardService = this.activity.getSystemService("clipboard");
                if (clipboardService instanceof ClipboardManager) {
                    clipboardManager = (ClipboardManager) clipboardService;
                } else {
                    clipboardManager = null;
                }
                // Without a clipboard service the copy is skipped.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
                this.activity.showMessage("Device Token copied.");
                return;
            case 4:
                Regex regex5 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // canStartOperation decides whether the task may run; when it returns false the
                // click does nothing.
                if (this.activity.canStartOperation()) {
                    // ProfileClipboardTask variant 0 runs under this progress message; variants 1
                    // and 2 serve the support and restore branches.
                    this.activity.runWithProgress("Preparing generator request…", null, new ProfileClipboardTask(this.activity, 0));
                    return;
                }
                return;
            case 5:
                Regex regex6 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Besides the operation check, the activity must not be finishing or destroyed,
                // since a dialog cannot be shown for a window that is going away.
                if (this.activity.canStartOperation() && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // Any earlier dialog is dismissed first, so passwordDialog holds at most one
                    // dialog at a time.
                    AlertDialog previousDialog = this.activity.passwordDialog;
                    if (previousDialog != null) {
                        previousDialog.dismiss();
                    }
                    // createPasswordField returns the outer layout and its edit text as a pair,
                    // first and second.
                    Pair fieldPair = this.activity.createPasswordField(900, 524289, "Unlock code (MGRA1-…)", false);
                    TextInputLayout textInputLayout = (TextInputLayout) fieldPair.getFirst();
                    TextInputEditText textInputEditText = (TextInputEditText) fieldPair.getSecond();
                    LinearLayout linearLayout = new LinearLayout(this.activity);
                    // Orientation 1 is vertical, so the hint text sits above the input field.
                    linearLayout.setOrientation(1);
                    // The padding values pass through the activity's dp method before being
                    // applied.
                    linearLayout.setPadding(this.activity.dp(20), this.activity.dp(12), this.activity.dp(20), this.activity.dp(4));
                    TextView textView = new TextView(this.activity);
                    textView.setText("Paste the generator unlock code from Support. Internet is required. This will not reset your license or used quota.");
                    textView.setTextSize(13.0f);
                    textView.setTextColor(ContextCompat.getColor(this.activity, R.color.emerald_text_secondary));
                    // Width -1 matches the parent and height -2 wraps the content, with a bottom
                    // margin that separates the text from the field.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.bottomMargin = this.activity.dp(12);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    linearLayout.addView(textInputLayout);
                    // The positive button gets a null listener here; the dialog, field and layout
                    // are given to PasswordShowListener, which runs once the dialog is shown.
                    AlertDialog alertDialog = new EdgeToEdgeDialog(this.activity, 0).setTitle("Verify generator allowance").setView(linearLayout).setPositiveButton("Verify & unlock", null).setNegativeButton("Cancel", null).create();
                    Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
                    // Stored on the activity so that a later click can dismiss it.
                    this.activity.passwordDialog = alertDialog;
                    // PasswordDismissListener variant 2 receives the field, the activity and this
                    // dialog.
                    alertDialog.setOnDismissListener(new PasswordDismissListener(textInputEditText, this.activity, alertDialog, 2));
                    alertDialog.setOnShowListener(new PasswordShowListener(alertDialog, textInputEditText, textInputLayout, this.activity));
                    alertDialog.show();
                    return;
                }
                return;
            case 6:
                Regex regex7 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // An active profile state runs task variant 1 under a progress message. Otherwise
                // SupportHelper.sendSupportTicket is called at once, without the operation check.
                if (this.activity.getProfileState().isActive()) {
                    if (this.activity.canStartOperation()) {
                        this.activity.runWithProgress("Preparing support message…", null, new ProfileClipboardTask(this.activity, 1));
                        return;
                    }
                    return;
                }
                SupportHelper.sendSupportTicket(this.activity);
                return;
            case 7:
                Regex regex8 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The backup starts only if saveProfile(false) returns true, so a failed save
                // stops the export before the picker opens.
                if (this.activity.canStartOperation() && this.activity.saveProfile(false)) {
                    // The timestamp uses a fixed US-locale pattern of year, month and day, an
                    // underscore, then hours, minutes and seconds, so the names sort by time and
                    // use ASCII digits.
                    String fileName = "MrUI_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mruibak";
                    ActivityResultLauncher launcher = this.activity.backupLauncher;
                    // CREATE_DOCUMENT with OPENABLE and LOCAL_ONLY asks the picker for a new local
                    // file and suggests fileName as its title; the result goes to backupLauncher.
                    Intent createIntent = new Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("application/octet-stream").putExtra("android.intent.extra.TITLE", fileName).putExtra("android.intent.extra.LOCAL_ONLY", true);
                    Intrinsics.checkNotNullExpressionValue(createIntent, "putExtra(...)");
                    try {
                        launcher.launch(createIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        this.activity.showMessage("File picker not found. Please enable your Files app.");
                        return;
                    }
                }
                return;
            default:
                Regex regex9 = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A pending restore takes priority: it is resumed with task variant 2 if no
                // operation is running, and the picker is not opened.
                if (this.activity.getProfileState().hasPendingRestore()) {
                    if (!this.activity.operationInProgress) {
                        this.activity.runWithProgress("Completing pending restore…", null, new ProfileClipboardTask(this.activity, 2));
                    }
                } else if (this.activity.canStartOperation()) {
                    ActivityResultLauncher openLauncher = this.activity.restoreLauncher;
                    // Any MIME type is accepted, so the backup file appears whatever type its
                    // provider reports; the choice goes to restoreLauncher.
                    Intent openIntent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.LOCAL_ONLY", true);
                    Intrinsics.checkNotNullExpressionValue(openIntent, "putExtra(...)");
                    try {
                        openLauncher.launch(openIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        this.activity.showMessage("File picker not found. Please enable your Files app.");
                        return;
                    }
                }
                return;
        }
    }
}
