/*
 * Shows and edits a profile stored on the phone (name, business and phone number), the
 * search-timeout values, a floating-controls switch, license and device details, and backup and
 * restore status. Every reading goes through the single DeviceChecker returned by getProfileState,
 * and refreshUi turns its pending-restore and allowance flags into button visibility, status text
 * and the restore button's label. Long work runs through runWithProgress, which allows one
 * operation at a time through operationInProgress and shows a progress dialog that cannot be
 * cancelled. canStartOperation and saveProfile refuse to run while that flag or a pending restore
 * is set. Each AlertDialog field holds at most one open dialog of its kind, and onDestroy
 * dismisses them all and deletes the backupTask folder.
 */
package com.talvalix.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import unnamed.AppFlags;
import unnamed.AppHelpers;
import unnamed.CampaignHolder;
import unnamed.DeviceChecker;
import unnamed.EdgeToEdgeDialog;
import unnamed.FloatingToggleListener;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LicenseGate;
import unnamed.LicenseState;
import unnamed.ListItem;
import com.talvalix.app.services.CampaignService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.PasswordCheckTask;
import unnamed.PasswordDismissListener;
import unnamed.PasswordShowListener;
import unnamed.Preview;
import unnamed.ProfileBinding;
import unnamed.ProfileClickListener;
import unnamed.ProfileClipboardTask;
import unnamed.ProfileRestoreTask;
import unnamed.ProfileResultCallback;
import unnamed.SchedulePermissionGate;
import unnamed.SearchTimeoutConfig;
import unnamed.SecureWindowHelper;

public final class ProfileActivity extends AppCompatActivity {
    // International phone number: "+" followed by 7 to 15 digits, no leading zero
    public static final Regex PHONE_PATTERN = new Regex("\\+[1-9][0-9]{6,14}");
    /**
     * The first call builds the DeviceChecker through stateLazy, and later calls return the same
     * instance, so every method here reads and writes one shared state object.
     */
    public final DeviceChecker getProfileState() {
        return (DeviceChecker) stateLazy.getValue();
    }

    public ProfileBinding binding;

    public Preview backupTask;

    /**
     * While this is true, runWithProgress, canStartOperation and saveProfile all refuse to start,
     * and onCreate skips resuming a pending restore.
     */
    public boolean operationInProgress;

    public boolean hasPendingState;
    /**
     * Each of these four fields holds the dialog of its kind that is open now, so a new one can
     * dismiss the old one and onDestroy can close whatever is still showing.
     */
    public AlertDialog alertDialog;
    public AlertDialog passwordDialog;
    public AlertDialog extraDialog;
    public AlertDialog progressDialog;
    public final Lazy stateLazy = LazyKt.lazy(new PasswordCheckTask(this, 1));
    public final Lazy prefsLazy = LazyKt.lazy(new PasswordCheckTask(this, 2));
    public final SchedulePermissionGate notificationChecker = new SchedulePermissionGate(this, false);
    /**
     * Both launchers are registered in field initializers, so registration happens during
     * construction, before the activity starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher restoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 1));

    public final ActivityResultLauncher backupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 0));
    /**
     * The result is truncated toward zero, not rounded: at density 2.625, dp(10) is 26.25 and
     * becomes 26.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final void showMessage(String message) {
        // Nothing is shown once the activity is finishing or destroyed, because its window can no
        // longer host a dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog previous = this.alertDialog;
        if (previous != null) {
            previous.dismiss();
        }
        EdgeToEdgeDialog builder = new EdgeToEdgeDialog(this, 0);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        this.alertDialog = dialog;
        // The identity check matters because dismissing the previous dialog above also fires that
        // dialog's listener; without it, an old dialog's callback could clear the field while it
        // points to the new dialog.
        dialog.setOnDismissListener(d -> {
            if (this.alertDialog == dialog) {
                this.alertDialog = null;
            }
        });
        dialog.show();
    }

    /**
     * The block runs in a coroutine started in the activity's lifecycleScope through
     * ProfileRestoreTask, which also receives this activity and onComplete. onComplete may be
     * null, as in the automatic restore from onCreate. A call made while another operation runs,
     * or after the activity is finishing, is dropped silently.
     */
    public final void runWithProgress(String title, Function0 onComplete, Function1 block) {
        if (operationInProgress || isFinishing() || isDestroyed()) {
            return;
        }
        // The flag is set before the dialog is built and the coroutine starts, so a second tap in
        // between is already rejected by the first check.
        operationInProgress = true;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int horizontalPadding = 32;
        int verticalPadding = 24;
        layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        ProgressBar bar = new ProgressBar(this);
        layout.addView(bar);
        TextView text = new TextView(this);
        text.setText(title);
        text.setPadding(0, 20, 0, 0);
        layout.addView(text);
        AlertDialog previous = this.progressDialog;
        if (previous != null) {
            previous.dismiss();
        }
        // The dialog cannot be cancelled, not even by touching outside it, so the user cannot
        // close it while the block is still running.
        AlertDialog dialog = new EdgeToEdgeDialog(this, 0).setTitle("Please wait").setView(layout).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        this.progressDialog = dialog;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileRestoreTask(block, this, onComplete));
    }

    /**
     * The checks run in order, and the first failure decides the result: a running operation
     * returns false with no message, and a pending restore is reported before any campaign or
     * backup conflict.
     */
    public final boolean canStartOperation() {
        if (operationInProgress) {
            return false;
        }
        if (getProfileState().hasPendingRestore()) {
            showMessage("Please complete the pending restore first.");
            return false;
        }
        // Any one of these is enough to refuse: the global backup flag, a running CampaignService,
        // or a current campaign in CampaignHolder.
        if (AppFlags.backupInProgress || CampaignService.isRunning() || CampaignHolder.current() != null) {
            showMessage("Stop any active or paused campaign first, and let any running backup or restore finish.");
            return false;
        }
        return true;
    }

    /**
     * The binding must already be set, because a null binding throws
     * UninitializedPropertyAccessException. org.json's optString returns an empty string for a
     * missing key, so an empty profile clears all three fields.
     */
    public final void showProfile() {
        JSONObject profile = getProfileState().loadProfile();
        ProfileBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        current.nameInput.setText(profile.optString("name"));
        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        current.businessInput.setText(profile.optString("business"));
        current = this.binding;
        if (current != null) {
            current.whatsappInput.setText(profile.optString("whatsapp"));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Every label and visibility is recomputed from the current state on each call, so this can be
     * called again after any change to restore, allowance or backup data.
     */
    public final void refreshUi() {
        int visibility;
        String lastSaved;
        ProfileBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        boolean needsVerification;
        // The verify button appears only when allowance verification is needed and no restore is
        // pending, and the support button below copies its visibility.
        if (getProfileState().needsAllowanceVerification() && !getProfileState().hasPendingRestore()) {
            needsVerification = true;
        } else {
            needsVerification = false;
        }

        if (needsVerification) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        current.verifyAllowanceButton.setVisibility(visibility);
        ProfileBinding labelBinding = this.binding;
        if (labelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        labelBinding.allowanceSupportButton.setVisibility(labelBinding.verifyAllowanceButton.getVisibility());
        LicenseState license = LicenseGate.getLicenseState(this);
        current.deviceInfoText.setText(license.title + " \u2022 " + license.status + "\n" + license.details);
        current.deviceTokenText.setText("Device Token: #".concat(LicenseGate.computeDeviceId(this)));
        String status;
        // A pending restore comes first, then a needed allowance check, then the default text, so
        // a pending restore hides the allowance message even when both apply.
        if (getProfileState().hasPendingRestore()) {
            status = "Restore unfinished: tap Complete pending restore.";
        } else if (getProfileState().needsAllowanceVerification()) {
            status = "New number generation paused: verify your restored allowance with Support.";
        } else {
            status = "Standard generator allowance and license rules apply.";
        }
        current.allowanceStatusText.setText(status);
        // Timestamps are epoch milliseconds in the state's preferences, and 0, which is also the
        // default for a missing key, is shown as "Never".
        long lastBackup = getProfileState().prefs.getLong("last_backup", 0L);
        if (lastBackup == 0L) {
            lastSaved = "Never";
        } else {
            lastSaved = DateFormat.getDateTimeInstance(2, 3).format(new Date(lastBackup));
        }
        long lastRestore = getProfileState().prefs.getLong("last_restore", 0L);
        current.backupTimesText.setText("Last saved: " + lastSaved + "\n" + "Last restored: " + (lastRestore == 0L ? "Never" : DateFormat.getDateTimeInstance(2, 3).format(new Date(lastRestore))));
        String restoreLabel;
        if (getProfileState().hasPendingRestore()) {
            restoreLabel = "Complete pending restore";
        } else {
            restoreLabel = "Restore from backup";
        }
        current.restoreButton.setText(restoreLabel);
    }

    /**
     * Returns true only when the profile was stored. It refuses without any message while an
     * operation runs or a restore is pending, and withMessage only decides whether a success
     * dialog follows.
     */
    public final boolean saveProfile(boolean withMessage) {
        if (operationInProgress || getProfileState().hasPendingRestore()) {
            return false;
        }
        ProfileBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable whatsappText = current.whatsappInput.getText();
        String empty;
        String whatsapp;
        empty = "";
        if (whatsappText != null) {
            whatsapp = StringsKt.trim((CharSequence) whatsappText.toString()).toString();
        } else {
            whatsapp = null;
        }

        // Empty or missing text becomes "", which counts as blank, so clearing the phone number is
        // allowed and skips validation.
        if (whatsapp == null) {
            whatsapp = empty;
        }
        // A phone number that is not blank must match PHONE_PATTERN after trimming: "
        // +923001234567 " is saved as "+923001234567", while "0300123" sets the field error and
        // nothing is stored.
        if (!StringsKt.isBlank(whatsapp) && !PHONE_PATTERN.matches(whatsapp)) {
            ProfileBinding errorBinding = this.binding;
            if (errorBinding != null) {
                errorBinding.whatsappInput.setError("Example: +920000000000");
                return false;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            try {
                DeviceChecker state = getProfileState();
                ProfileBinding nameBinding = this.binding;
                if (nameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable nameText = nameBinding.nameInput.getText();
                String name;
                if (nameText != null) {
                    name = StringsKt.trim((CharSequence) nameText.toString()).toString();
                } else {
                    name = null;
                }

                if (name == null) {
                    name = empty;
                }

                ProfileBinding businessBinding = this.binding;
                if (businessBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Editable businessText = businessBinding.businessInput.getText();
                String business;
                if (businessText != null) {
                    business = StringsKt.trim((CharSequence) businessText.toString()).toString();
                } else {
                    business = null;
                }

                if (business == null) {
                    business = empty;
                }

                // Name and business are trimmed the same way before storing, and any exception
                // from reading or storing ends in the failure message with a false result.
                state.storeProfile(name, business, whatsapp);
                if (withMessage) {
                    showMessage("Profile saved on this phone.");
                }
                return true;
            } catch (Exception e) {
                showMessage("Could not save profile. Please try again.");
                return false;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the layout is inflated and set as content.
        SecureWindowHelper.enableSecureFlag(this);
        ProfileBinding inflated = ProfileBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");

        // The binding is assigned before showProfile and refreshUi run, because both throw if it
        // is still null.
        this.binding = inflated;
        this.setContentView(inflated.root);
        this.showProfile();
        SearchTimeoutConfig timeouts = AppHelpers.loadTimeouts(this);
        ProfileBinding current = this.binding;
        current.groupTimeoutText.setText(String.valueOf(timeouts.groupSearchTimeoutSec));
        current.channelTimeoutText.setText(String.valueOf(timeouts.channelSearchTimeoutSec));
        current.windowTimeoutText.setText(String.valueOf(timeouts.windowTransitionTimeoutSec));

        // The switch starts checked when the "floating_enabled" key is missing.
        boolean floatingEnabled = this.getSharedPreferences("campaign_controls", 0).getBoolean("floating_enabled", true);
        // The initial state is set before the change listener is attached, so loading the saved
        // value does not trigger that listener.
        current.floatingSwitch.setChecked(floatingEnabled);

        current.floatingSwitch.setOnCheckedChangeListener(new FloatingToggleListener(this, 1));

        current.saveButton.setOnClickListener(new ProfileClickListener(this, 1));

        this.getOnBackPressedDispatcher().addCallback(this, new ListItem(this, 2));
        current.groupTimeoutButton.setOnClickListener(new ProfileClickListener(this, 2));

        current.channelTimeoutButton.setOnClickListener(new ProfileClickListener(this, 2));
        current.windowTimeoutButton.setOnClickListener(new ProfileClickListener(this, 2));
        current.verifyAllowanceButton.setOnClickListener(new ProfileClickListener(this, 5));
        current.allowanceSupportButton.setOnClickListener(new ProfileClickListener(this, 4));
        current.backupButton.setOnClickListener(new ProfileClickListener(this, 7));
        current.helpButton.setOnClickListener(new ProfileClickListener(this, 6));
        current.deviceTokenText.setOnClickListener(new ProfileClickListener(this, 3));

        current.restoreButton.setOnClickListener(new ProfileClickListener(this, 8));
        this.refreshUi();
        // A restore left unfinished is resumed automatically when the screen opens, with no
        // completion callback.
        if (this.getProfileState().hasPendingRestore() && !this.operationInProgress) {
            this.runWithProgress("Completing pending restore\u2026", null, new ProfileClipboardTask(this, 2));
        }
    }

    @Override
    public final void onDestroy() {
        // The backup task is read into a local first, so its folder can still be deleted after the
        // dialogs are closed and before the field is cleared.
        Preview task = this.backupTask;
        AlertDialog dialog = this.passwordDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.passwordDialog = null;
        dialog = this.extraDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.extraDialog = null;

        dialog = this.alertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.alertDialog = null;

        if (task != null) {
            // The whole folder tree is removed, and the Boolean result of deleteRecursively is
            // ignored.
            FilesKt.deleteRecursively(task.folder);
        }
        this.backupTask = null;

        dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.progressDialog = null;
        super.onDestroy();
    }

    /**
     * With confirm true, the dialog sets a new password with an explanation and two fields. With
     * false, it asks for one password to open a backup. It opens only when canStartOperation
     * allows it, and any earlier password dialog is dismissed first.
     */
    public final void showPasswordDialog(boolean confirm, Function1 onConfirm) {
        if (!this.canStartOperation() || this.isFinishing() || this.isDestroyed()) {
            return;
        }
        AlertDialog previous = this.passwordDialog;
        if (previous != null) {
            previous.dismiss();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int left = this.dp(20);
        int top = this.dp(12);
        layout.setPadding(left, top, this.dp(20), this.dp(4));
        if (confirm) {
            TextView explanation = new TextView(this);
            explanation.setText("Choose a strong password you will remember. Backup files cannot be opened without it.");
            explanation.setTextSize(13.0f);
            explanation.setTextColor(ContextCompat.getColor(this, com.talvalix.app.R.color.emerald_text_secondary));
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = this.dp(12);
            explanation.setLayoutParams(params);
            layout.addView(explanation);
        }


        // 256 becomes the LengthFilter limit of the field, and only the TextInputLayout (the first
        // item of the pair) is added to the container, because the input is already inside it.
        Pair passwordField = this.createPasswordField(256, 129, confirm ? "New password (min 8 characters)" : "Backup password", true);
        layout.addView((View) passwordField.getFirst());

        TextInputLayout passwordLayout = (TextInputLayout) passwordField.getFirst();
        TextInputEditText passwordInput = (TextInputEditText) passwordField.getSecond();

        Pair confirmField;
        if (confirm) {
            confirmField = this.createPasswordField(256, 129, "Confirm password", true);
            layout.addView((View) confirmField.getFirst());
        } else {
            confirmField = null;
        }


        TextInputLayout confirmLayout = (confirmField != null) ? (TextInputLayout) confirmField.getFirst() : null;
        TextInputEditText confirmInput = (confirmField != null) ? (TextInputEditText) confirmField.getSecond() : null;

        // Continue is created with no click listener here; the show listener below receives the
        // dialog, onConfirm, both inputs and both layouts, and the dismiss listener receives the
        // inputs and the dialog. confirmInput and confirmLayout are null when confirm is false.
        AlertDialog dialog = new EdgeToEdgeDialog(this, 0).setTitle(confirm ? "Set backup password" : "Open backup").setView(layout).setPositiveButton("Continue", null).setNegativeButton("Cancel", null).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");

        this.passwordDialog = dialog;
        dialog.setOnDismissListener(new PasswordDismissListener(passwordInput, confirmInput, this, dialog));
        dialog.setOnShowListener(new PasswordShowListener(dialog, onConfirm, passwordInput, confirmInput, passwordLayout, confirmLayout, this));

        (passwordDialog).show();
    }

    /**
     * Returns the layout and the input it already contains as a pair. Despite its name, withMargin
     * only decides whether setEndIconMode(1) is applied; the 10dp bottom margin is always set.
     */
    public final Pair createPasswordField(int maxLen, int inputType, String hint, boolean withMargin) {
        float radius = getResources().getDimension(com.talvalix.app.R.dimen.emerald_input_radius);
        TextInputLayout layout = new TextInputLayout(this, null);
        layout.setBoxBackgroundMode(2);
        layout.setBoxCornerRadii(radius, radius, radius, radius);
        layout.setBoxBackgroundColor(ContextCompat.getColor(this, com.talvalix.app.R.color.emerald_input_bg));
        layout.setBoxStrokeColor(ContextCompat.getColor(this, com.talvalix.app.R.color.emerald_primary));
        layout.setHint(hint);
        if (withMargin) {
            layout.setEndIconMode(1);
        }

        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = this.dp(10);
        layout.setLayoutParams(params);
        TextInputEditText input = new TextInputEditText(this, null);
        input.setInputType(inputType);

        InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};
        input.setFilters(filters);
        input.setTextSize(14.0f);
        input.setTextColor(ContextCompat.getColor(this, com.talvalix.app.R.color.emerald_text_primary));
        // With state saving turned off, the typed text is not kept in the saved view state when
        // the activity is recreated.
        input.setSaveEnabled(false);
        // setImportantForAutofill exists only from API 26, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            input.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        layout.addView((View) input);
        return new Pair(layout, input);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.binding != null) {
            ProfileBinding current = this.binding;
            if (current != null) {
                // An unchecked switch is turned back on whenever notificationChecker reports no
                // grant. Because setChecked changes the state, the change listener attached in
                // onCreate fires too.
                if (!current.floatingSwitch.isChecked() && !this.notificationChecker.isGranted()) {
                    ProfileBinding switchBinding = this.binding;
                    if (switchBinding != null) {
                        switchBinding.floatingSwitch.setChecked(true);
                        Toast.makeText(this, "Notifications are turned off; floating controls were turned back on.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
