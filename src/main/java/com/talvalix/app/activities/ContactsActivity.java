/*
 * Runs the contacts screen: it lists contacts from one source (phonebook, imported, generated or
 * all), narrows them by a filter chip and a search query, and starts add, tag, move, delete,
 * export and phonebook-sync actions. The chosen source and filter are published together in
 * sourceState, and the trimmed query in queryState. Background coroutines are launched with this
 * activity from onCreate, onResume and the action methods. Each mutating action first passes
 * blockIfBusy, which refuses work during backup or restore and, for deletes, while a campaign is
 * active. The filter, source and query are saved in onSaveInstanceState and read back in onCreate
 * before any listener is installed.
 */
package com.talvalix.app.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.CampaignApplication;
import com.talvalix.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import unnamed.CampaignServiceHelper;
import kotlin.jvm.functions.Function1;
import unnamed.ContactsCallbacks;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ContactsLoader;
import kotlinx.coroutines.Job;
import unnamed.EdgeToEdgeDialog;
import unnamed.ContactsMenuClickListener;
import kotlin.LazyKt;
import unnamed.ContactSaveCallbackKt;
import androidx.appcompat.app.AlertDialog;
import unnamed.CampaignHolder;
import unnamed.ApplyTagsListener;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlin.text.StringsKt;
import unnamed.NewTagListener;
import kotlin.collections.CollectionsKt;
import unnamed.DialogClickListener;
import unnamed.SecureWindowHelper;
import unnamed.AppFlags;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ContactsRefreshCoroutine;
import unnamed.ActivityContactsBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.DialogTagBinding;
import kotlinx.coroutines.Dispatchers;
import unnamed.SearchTextWatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import androidx.core.content.ContextCompat;
import com.talvalix.app.services.CampaignService;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.TagCollector;
import kotlin.Pair;
import unnamed.CampaignState;
import unnamed.SupportHelper;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ContentPanel;
import unnamed.AttachmentUtil;
import unnamed.ActionFunction;
import unnamed.ContactsAdapterCallback;
import unnamed.ViewModelFactory;
import unnamed.ContactsAdapter;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;
import unnamed.ContactFilter;
import unnamed.ItemTouchCallback;
import unnamed.CampaignRepository;
import unnamed.ContactSaveTask2;
import unnamed.DeviceChecker;
import unnamed.LoadCampaignCoroutine;
import unnamed.CampaignViewModel;

/**
 * The activity owns the dialogs and the phonebook job it stores in fields, and onDestroy releases
 * the phonebook job and three of those dialogs.
 */
public final class ContactsActivity extends AppCompatActivity {

    /**
     * Opened lazily as the private "contact_import" preferences; it holds the "auto_phonebook"
     * flag that syncPhonebook sets and onResume reads (default true).
     */
    public final Lazy preferences;

    /**
     * Built by a ViewModelLazy whose factory reads the repository from the application, so nothing
     * touches getApplication until the value is first requested in onCreate.
     */
    public final Lazy<CampaignViewModel> viewModel;

    /**
     * Assigned in onCreate; setSource and the back callback dereference it, so they must not run
     * before onCreate.
     */
    public ContactsAdapter adapter;

    /**
     * User-created tag names, appended to the built-in options in showAssignTagsDialog; a name
     * already in the options is not added twice there.
     */
    public final ArrayList<String> customTags;

    /**
     * Registered with the RequestPermission contract, so its result is a granted/denied boolean
     * handled by ContactsCallbacks mode 2.
     */
    public final ActivityResultLauncher pickContactLauncher;

    /**
     * Uses the GetContent contract; the picked content Uri goes to ContactsCallbacks mode 0.
     */
    public final ActivityResultLauncher importFileLauncher;

    /**
     * Per-source contact totals; updateCountLabel shows the one that matches currentSource.
     */
    public int phonebookCount;

    public int importedCount;

    public int generatedCount;

    public int allCount;

    public ActivityContactsBinding binding;

    public ContactFilter pendingFilter;

    /**
     * Either a built-in filter key such as "ALL", "CONFIRM", "FAVORITES" or "HOT", or "TAG:" plus
     * a custom tag name, matching the tag that addTagChip sets on each custom chip.
     */
    public String currentFilter;

    /**
     * One of "PHONEBOOK", "IMPORTED", "GENERATED" or "ALL"; updateCountLabel labels any other
     * value as the phonebook source.
     */
    public String currentSource;

    public List selection;

    /**
     * Holds the trimmed search text; onSaveInstanceState saves its value as "contact_query".
     */
    public final MutableStateFlow queryState;

    /**
     * Holds source and filter as one ContactFilter, so a reader sees both values change together
     * instead of one at a time.
     */
    public final MutableStateFlow sourceState;

    public String lastQuery;

    /**
     * Handle of the running phonebook sync; syncPhonebook starts a new one only when this is null
     * or no longer active.
     */
    public Job phonebookJob;

    /**
     * Kept so an open dialog can be dismissed before it is replaced or when the activity is
     * destroyed, which avoids leaking its window.
     */
    public AlertDialog editDialog;

    public AlertDialog tagDialog;

    public AlertDialog progressDialog;

    public AlertDialog activeDialog;

    public AlertDialog tokenDialog;

    /**
     * elapsedRealtime of the last sync, or 0 for none; onResume syncs again only when at least
     * 60000 ms have passed.
     */
    public long lastSyncTime;

    public ContactsActivity() {
        Function0 viewModelFactory = () -> new ViewModelFactory(((CampaignApplication) getApplication()).getRepository());
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CampaignViewModel.class), () -> getViewModelStore(), viewModelFactory, () -> getDefaultViewModelCreationExtras());
        // Result launchers have to be registered before the activity reaches STARTED, so they are
        // created in the constructor and not in onCreate.
        this.importFileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ContactsCallbacks(this, 0));
        this.pickContactLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ContactsCallbacks(this, 2));
        this.selection = CollectionsKt.emptyList();
        // These defaults hold until onCreate replaces them with any saved state.
        this.currentFilter = "ALL";
        this.currentSource = "PHONEBOOK";
        this.sourceState = StateFlowKt.MutableStateFlow(new ContactFilter("PHONEBOOK", "ALL"));
        this.queryState = StateFlowKt.MutableStateFlow("");
        this.lastQuery = "";
        this.preferences = LazyKt.lazy(() -> getSharedPreferences("contact_import", MODE_PRIVATE));
        this.customTags = new ArrayList();
    }

    /**
     * Starts the save only if no save is already running (flag false), the dialog is still open
     * and nothing blocks work. It then sets the flag and makes the dialog non-cancelable, so a
     * second tap or a back press cannot start a duplicate save or close the dialog mid-save. The
     * flag, dialog and action are all handed to the ContactSaveTask2 coroutine.
     */
    public static final void startGuardedTask(CampaignState ambiguityFlag, AlertDialog alertDialog, ContactsActivity contactsActivity, Function1 actionListener) {
        if (!ambiguityFlag.value && alertDialog.isShowing() && !contactsActivity.blockIfBusy(false)) {
            ambiguityFlag.value = true;
            alertDialog.setCancelable(false);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactSaveTask2(actionListener, alertDialog, contactsActivity, ambiguityFlag));
        }
    }

    /**
     * Reads the edit dialog, checks the phone number and, only if it is valid, hands the save to
     * startGuardedTask. addAnother is passed through to decide whether the dialog is cleared or
     * closed afterwards.
     */
    public static final void saveContact(CampaignState ambiguityFlag, ContactsActivity contactsActivity, DialogTagBinding dialogTagBinding, AlertDialog alertDialog, CampaignApplication campaignApplication, CampaignRepository campaignRepository, boolean addAnother) {
        if (!ambiguityFlag.value && !contactsActivity.blockIfBusy(false)) {
            Editable nameEditable = dialogTagBinding.etName.getText();
            // Name is trimmed, and a blank result is shown as "Contact"; for example "  Sara "
            // becomes "Sara" and "   " becomes "Contact".
            String name = nameEditable != null ? StringsKt.trim(nameEditable.toString()).toString() : null;
            if (name == null) {
                name = "";
            }
            String displayName = StringsKt.isBlank(name) ? "Contact" : name;
            TextInputEditText phoneInput = dialogTagBinding.etPhone;
            Editable phoneEditable = phoneInput.getText();
            String phone = phoneEditable != null ? StringsKt.trim(phoneEditable.toString()).toString() : null;
            if (phone == null) {
                phone = "";
            }
            Editable notesEditable = dialogTagBinding.etNotes.getText();
            // Notes are not trimmed here; only SupportHelper.sanitize is applied.
            String notesText = notesEditable != null ? notesEditable.toString() : null;
            if (notesText == null) {
                notesText = "";
            }
            String notes = SupportHelper.sanitize(notesText);
            boolean checked = dialogTagBinding.cbFavorite.isChecked();
            // Checked after trimming, so a phone field of spaces is rejected with an error on the
            // field and nothing is saved.
            if (StringsKt.isBlank(phone)) {
                phoneInput.setError("Phone number is required!");
                return;
            }
            // parsePhone returns a pair whose first element is the normalized number; a null pair
            // or a null first element both count as invalid input.
            Pair parsedPhone = CampaignServiceHelper.parsePhone(phone, "BOTH");
            String normalizedPhone = parsedPhone != null ? (String) parsedPhone.getFirst() : null;
            if (normalizedPhone == null) {
                phoneInput.setError("Enter a valid phone number with country code, like +923001234567.");
            } else {
                // The tag field text is passed raw, and the favorite checkbox value and the
                // normalized phone go to the save callback built by ContactSaveCallbackKt.
                startGuardedTask(ambiguityFlag, alertDialog, contactsActivity, ContactSaveCallbackKt.saveContact(alertDialog, normalizedPhone, dialogTagBinding.tagInput.getText().toString(), addAnother, contactsActivity, displayName, campaignApplication, campaignRepository, checked, dialogTagBinding, ambiguityFlag));
            }
        }
    }

    // Splits a line on commas, semicolons or tabs outside double quotes; "" inside quotes is a literal quote.
    public static final ArrayList parseCsvLine(ContactsActivity contactsActivity, String line) {
        // Example trace: a,"b;c","say ""hi""" yields a, b;c and say "hi". The first quote toggles
        // inQuotes, so the ';' is kept, and each doubled quote inside quotes appends one quote and
        // skips the second.
        ArrayList fields = new ArrayList();
        StringBuilder sb = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '\"') {
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '\"') {
                    sb.append('\"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if ((ch != ',' && ch != ';' && ch != '\t') || inQuotes) {
                sb.append(ch);
            } else {
                // Each field is trimmed on output, so spaces at the edges are lost even when they
                // were inside quotes.
                fields.add(StringsKt.trim(sb.toString()).toString());
                sb.setLength(0);
            }
        }
        // The last field is always added, so an empty line gives one empty field and "a," gives
        // "a" and "".
        fields.add(StringsKt.trim(sb.toString()).toString());
        return fields;
    }

    /**
     * Runs after a save and does nothing once the dialog is closed. For "add another" it clears
     * only name and phone, keeps notes, favorite and tags for the next entry, and puts focus back
     * on the name; otherwise it dismisses the dialog.
     */
    public static final void resetDialog(AlertDialog alertDialog, DialogTagBinding dialogTagBinding, boolean addAnother) {
        if (alertDialog.isShowing()) {
            if (addAnother) {
                Editable nameEditable = dialogTagBinding.etName.getText();
                if (nameEditable != null) {
                    nameEditable.clear();
                }
                Editable phoneEditable = dialogTagBinding.etPhone.getText();
                if (phoneEditable != null) {
                    phoneEditable.clear();
                }
                dialogTagBinding.etName.requestFocus();
            } else {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Adds a checkable chip for a custom tag whose view tag is "TAG:" plus the name. It re-checks
     * the chip when that equals currentFilter, which restores a saved custom-tag filter once its
     * chip exists.
     */
    public final void addTagChip(String tag) {
        Chip chip = new Chip(this, null);
        chip.setId(View.generateViewId());
        chip.setText("\ud83c\udff7\ufe0f " + tag);
        chip.setTextSize(12.0f);
        chip.setTextColor(getColor(R.color.emerald_text_primary));
        chip.setEnsureMinTouchTargetSize(true);
        chip.setCheckable(true);
        chip.setTag("TAG:" + tag);
        // Inserts before the group's last child; with 4 children the chip goes to index 3, and an
        // empty group clamps the index to 0.
        int insertIndex = this.binding.chipGroupFilter.getChildCount() - 1;
        if (insertIndex < 0) {
            insertIndex = 0;
        }
        this.binding.chipGroupFilter.addView(chip, insertIndex);
        if (this.currentFilter.equals(chip.getTag())) {
            this.binding.chipGroupFilter.check(chip.getId());
        }
    }

    /**
     * Returns true and shows a long toast when the action must not run. Backup or restore blocks
     * every action. A delete (deleting true) is also blocked while the campaign service is running
     * or a campaign is held. Example: no backup or restore, deleting true, service stopped and no
     * current campaign gives false.
     */
    public final boolean blockIfBusy(boolean deleting) {
        String message;
        if (!AppFlags.backupInProgress && !new DeviceChecker(this).isRestoreInProgress()) {
            if (!deleting) {
                return false;
            }
            if (!CampaignService.isRunning() && CampaignHolder.current() == null) {
                return false;
            }
            message = "\u26a0\ufe0f Cannot delete contacts while a campaign is running or paused. Stop the campaign first.";
        } else {
            message = "\u26a0\ufe0f Backup or restore is running. Please wait for it to finish.";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Nothing happens if either list is empty or work is blocked; otherwise ContactsLoader runs on
     * the IO dispatcher and receives the second list before the first.
     */
    public final void moveContacts(List list, List list2) {
        if (list.isEmpty() || list2.isEmpty() || blockIfBusy(false)) {
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ContactsLoader(this, list2, list));
    }

    /**
     * Always sets a freshly built pair from the current fields, so it must be called after either
     * field changes.
     */
    public final void publishFilter() {
        this.sourceState.setValue(new ContactFilter(this.currentSource, this.currentFilter));
    }

    /**
     * A real source change clears the selection first, because selected rows belong to the
     * previous list, and then publishes. Choosing the same source only refreshes the count label.
     */
    public final void setSource(String source) {
        if (!this.currentSource.equals(source)) {
            this.adapter.clearSelection();
            this.currentSource = source;
            updateCountLabel();
            publishFilter();
        } else {
            updateCountLabel();
        }
    }

    /**
     * Only one tag dialog reference is kept, so any open one is dismissed before it is replaced.
     * The input field and actionListener go to DialogClickListener, which handles "Save Tag".
     */
    public final void showCreateTagDialog(Function1 actionListener) {
        Pair inputField = EdgeToEdgeDialog.createInputField(this, "e.g. Real Estate Buyers, Karachi Leads");
        FrameLayout container = (FrameLayout) inputField.getFirst();
        TextInputEditText tagInput = (TextInputEditText) inputField.getSecond();
        AlertDialog dialog = this.tagDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        EdgeToEdgeDialog edgeToEdgeDialog = new EdgeToEdgeDialog(this, 0);
        edgeToEdgeDialog.setTitle("\u2795 Create Custom Tag");
        edgeToEdgeDialog.setMessage("Enter tag name:");
        edgeToEdgeDialog.setView(container);
        edgeToEdgeDialog.setPositiveButton("Save Tag", new DialogClickListener(tagInput, this, actionListener));
        edgeToEdgeDialog.setNegativeButton("Cancel", null);
        this.tagDialog = edgeToEdgeDialog.show();
    }

    /**
     * Offers the five built-in labels plus each custom tag not already listed; for example custom
     * tags "Karachi" and "Karachi" add one option. checkedTags starts all false and is updated by
     * the multi-choice listener. ApplyTagsListener reads it together with tagLabels when "Apply
     * Tags" is pressed.
     */
    public final void showAssignTagsDialog(List contactIds) {
        if (blockIfBusy(false)) {
            return;
        }
        ArrayList tagOptions = CollectionsKt.arrayListOf(new String[]{"\ud83d\udd25 Hot Lead", "\u2705 Confirm Client", "\u2b50 VIP Client", "\u23f3 Follow Up", "\ud83d\udcbc Wholesale"});
        Iterator it = this.customTags.iterator();
        while (it.hasNext()) {
            String customTag = (String) it.next();
            if (!tagOptions.contains(customTag)) {
                tagOptions.add(customTag);
            }
        }
        String[] tagLabels = (String[]) tagOptions.toArray(new String[0]);
        boolean[] checkedTags = new boolean[tagLabels.length];
        AlertDialog dialog = this.tagDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        EdgeToEdgeDialog edgeToEdgeDialog = new EdgeToEdgeDialog(this, 0);
        edgeToEdgeDialog.setTitle("\ud83c\udff7\ufe0f Assign Category / Tags (" + contactIds.size() + ")");
        edgeToEdgeDialog.setMultiChoiceItems((CharSequence[]) tagLabels, checkedTags, (d, which, isChecked) -> checkedTags[which] = isChecked);
        edgeToEdgeDialog.setPositiveButton("Apply Tags", new ApplyTagsListener(checkedTags, tagLabels, this, contactIds));
        // "New Tag" gets the same contact ids, so it can act on the contacts this dialog was
        // opened for.
        edgeToEdgeDialog.setNeutralButton("\u2795 New Tag", new NewTagListener(this, contactIds, 0));
        edgeToEdgeDialog.setNegativeButton("Cancel", null);
        this.tagDialog = edgeToEdgeDialog.show();
    }

    /**
     * Starts at most one sync: it skips if the previous job is still active or a backup or restore
     * is running. It stores true under "auto_phonebook", so later onResume calls may sync again,
     * and keeps the job for the next check and for onDestroy.
     */
    public final void syncPhonebook(boolean userInitiated) {
        Job coroutineJob = this.phonebookJob;
        if ((coroutineJob == null || !coroutineJob.isActive()) && !AppFlags.backupInProgress && !new DeviceChecker(this).isRestoreInProgress()) {
            ((SharedPreferences) this.preferences.getValue()).edit().putBoolean("auto_phonebook", true).apply();
            this.phonebookJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadCampaignCoroutine(this, userInitiated));
        }
    }

    /**
     * Picks the count and prefix from currentSource; for example "IMPORTED" with importedCount 12
     * shows "Imported (12)", and "PHONEBOOK" or any unknown source uses phonebookCount with "Your
     * (".
     */
    public final void updateCountLabel() {
        int count;
        String prefix;
        switch (this.currentSource) {
            case "IMPORTED":
                count = this.importedCount;
                prefix = "Imported (";
                break;
            case "ALL":
                count = this.allCount;
                prefix = "All (";
                break;
            case "GENERATED":
                count = this.generatedCount;
                prefix = "Generated (";
                break;
            default:
                count = this.phonebookCount;
                prefix = "Your (";
                break;
        }
        String label = prefix + count + ")";
        this.binding.tvSourceCount.setText(label);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureWindowHelper.enableSecureFlag(this);
        // The bundle is null on a first launch, so the filter falls back to "ALL" and the source
        // to "PHONEBOOK".
        String savedFilter = bundle != null ? bundle.getString("current_filter", "ALL") : null;
        if (savedFilter == null) {
            savedFilter = "ALL";
        }
        this.currentFilter = savedFilter;
        String savedSource = bundle != null ? bundle.getString("current_source", "PHONEBOOK") : null;
        this.currentSource = savedSource != null ? savedSource : "PHONEBOOK";
        ActivityContactsBinding inflatedBinding = ActivityContactsBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.root);
        // Calling getValue creates the view model now, during onCreate, instead of on first use.
        this.viewModel.getValue();
        // The four ContactsAdapterCallback modes 0 to 3 are the adapter's four callbacks, each
        // bound to this activity.
        this.adapter = new ContactsAdapter(new ContactsAdapterCallback(this, 0), new ContactsAdapterCallback(this, 1), new ContactsAdapterCallback(this, 2), new ContactsAdapterCallback(this, 3));
        this.binding.rvContacts.setLayoutManager(new LinearLayoutManager(this));
        this.binding.rvContacts.setAdapter(this.adapter);
        RecyclerView recyclerView = this.binding.rvContacts;
        FrameLayout trackLayout = this.binding.fastScroll.fastScrollTrack;
        View thumbView = this.binding.fastScroll.fastScrollThumb;
        MaterialCardView bubbleCard = this.binding.fastScroll.scrollBubbleCard;
        TextView bubbleText = this.binding.fastScroll.scrollBubbleText;
        LinearLayout quickJumpLayout = this.binding.fastScroll.quickJumpLayout;
        FloatingActionButton jumpTopButton = this.binding.fastScroll.jumpTopButton;
        FloatingActionButton jumpBottomButton = this.binding.fastScroll.jumpBottomButton;
        ContentPanel fastScrollPanel = AttachmentUtil.setUpAttachmentPanel(recyclerView, trackLayout, thumbView, bubbleCard, bubbleText, quickJumpLayout, jumpTopButton, jumpBottomButton, new ActionFunction(0, this), 256);
        View anchorView = fastScrollPanel.recyclerView;
        // Converts 84 dp to pixels and truncates; at density 2.75 that is 231 px.
        int quickJumpMargin = (int) (84 * anchorView.getResources().getDisplayMetrics().density);
        View quickJumpView = fastScrollPanel.quickJump;
        ViewGroup.LayoutParams quickJumpParams = quickJumpView.getLayoutParams();
        // Margins are changed only when the view's layout params support margins; otherwise the
        // view keeps its layout.
        ViewGroup.MarginLayoutParams quickJumpMarginParams = quickJumpParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) quickJumpParams : null;
        if (quickJumpMarginParams != null) {
            quickJumpMarginParams.bottomMargin = quickJumpMargin;
            quickJumpView.setLayoutParams(quickJumpMarginParams);
        }
        View trackView = fastScrollPanel.scrollTrack;
        ViewGroup.LayoutParams trackParams = trackView.getLayoutParams();
        ViewGroup.MarginLayoutParams trackMarginParams = trackParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) trackParams : null;
        if (trackMarginParams != null) {
            // The track sits 88 dp above the quick-jump margin; at density 2.75 that is 231 + 242
            // = 473 px.
            trackMarginParams.bottomMargin = quickJumpMargin + ((int) (88 * anchorView.getResources().getDisplayMetrics().density));
            trackView.setLayoutParams(trackMarginParams);
        }
        // Attach swipe handling to the contacts list, detaching it from any previous list first.
        new ItemTouchHelper(new ItemTouchCallback(this)).attachToRecyclerView(this.binding.rvContacts);
        this.binding.btnBack.setOnClickListener(new ContactsMenuClickListener(this, 8));
        this.binding.btnSyncPhonebook.setOnClickListener(new ContactsMenuClickListener(this, 15));
        this.binding.btnImport.setOnClickListener(new ContactsMenuClickListener(this, 14));
        this.binding.bottomNav.ivNavHome.setImageTintList(ColorStateList.valueOf(getColor(R.color.emerald_text_secondary)));
        this.binding.bottomNav.tvNavHome.setTextColor(getColor(R.color.emerald_text_secondary));
        this.binding.bottomNav.tvNavHome.setTypeface(null);
        this.binding.bottomNav.ivNavContacts.setImageTintList(ColorStateList.valueOf(getColor(R.color.emerald_primary)));
        this.binding.bottomNav.tvNavContacts.setTextColor(getColor(R.color.emerald_primary));
        this.binding.bottomNav.tvNavContacts.setTypeface(null, Typeface.BOLD);
        this.binding.bottomNav.navHome.setOnClickListener(new ContactsMenuClickListener(this, 11));
        this.binding.bottomNav.navContacts.setOnClickListener(new ContactsMenuClickListener(this, 12));
        this.binding.bottomNav.navSettings.setOnClickListener(new ContactsMenuClickListener(this, 13));
        this.binding.btnAddContact.setOnClickListener(new ContactsMenuClickListener(this, 10));
        this.binding.btnPickContact.setOnClickListener(new ContactsMenuClickListener(this, 0));
        this.binding.btnSupportToken.setOnClickListener(new ContactsMenuClickListener(this, 9));
        updateCountLabel();
        int chipId;
        // Only the built-in filters map to a chip here; a "TAG:" filter falls back to the All chip
        // until addTagChip adds and re-checks its chip.
        switch (this.currentFilter) {
            case "CONFIRM":
                chipId = R.id.chipFilterConfirm;
                break;
            case "FAVORITES":
                chipId = R.id.chipFilterFavorites;
                break;
            case "HOT":
                chipId = R.id.chipFilterHot;
                break;
            default:
                chipId = R.id.chipFilterAll;
                break;
        }
        // Checked before the listener on the next lines is installed, so restoring the saved chip
        // does not fire the filter-change callback.
        this.binding.chipGroupFilter.check(chipId);
        this.binding.tvSourceCount.setOnClickListener(new ContactsMenuClickListener(this, 1));
        this.binding.chipGroupFilter.setOnCheckedStateChangeListener(new ContactsCallbacks(this, 1));
        this.binding.btnSelectAll.setOnClickListener(new ContactsMenuClickListener(this, 16));
        this.binding.btnAssignTags.setOnClickListener(new ContactsMenuClickListener(this, 3));
        this.binding.btnMove.setOnClickListener(new ContactsMenuClickListener(this, 4));
        this.binding.btnDelete.setOnClickListener(new ContactsMenuClickListener(this, 5));
        this.binding.btnExport.setOnClickListener(new ContactsMenuClickListener(this, 17));
        this.binding.btnClearSelection.setOnClickListener(new ContactsMenuClickListener(this, 6));
        // System Back in selection mode clears the selection; otherwise it closes the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (adapter.selectionMode) adapter.clearSelection(); else finish();
            }
        });
        // Publishes the restored source and filter before any observer coroutine is launched
        // below.
        publishFilter();
        String savedQuery = bundle != null ? bundle.getString("contact_query") : null;
        if (savedQuery == null) {
            savedQuery = "";
        }
        // The saved query is restored before SearchTextWatcher is attached, so this setText does
        // not reach the watcher; queryState is set directly from the trimmed text instead.
        this.binding.etContactSearch.setText(savedQuery);
        Editable text = this.binding.etContactSearch.getText();
        String trimmedQuery = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
        String query = trimmedQuery != null ? trimmedQuery : "";
        this.queryState.setValue(query);
        this.binding.etContactSearch.addTextChangedListener(new SearchTextWatcher(this));
        // Launched in lifecycleScope without a dispatcher, so it runs on the main thread and is
        // cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactsRefreshCoroutine(this));
        // Builds the lower-cased plain names of the built-in categories, for example "hot lead",
        // which TagCollector receives on the IO dispatcher.
        Iterable categoryValues = CATEGORY_LABELS.values();
        ArrayList lowerCaseLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(categoryValues, 10));
        for (String categoryValue : (Iterable<String>) categoryValues) {
            lowerCaseLabels.add(categoryValue.toLowerCase(Locale.ROOT));
        }
        Set builtInCategories = CollectionsKt.toSet(lowerCaseLabels);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new TagCollector(this, builtInCategories));
    }

    @Override
    public final void onDestroy() {
        // Cancels the sync so it does not keep running after the screen is gone, then clears the
        // field.
        Job cancellableJob = this.phonebookJob;
        if (cancellableJob != null) {
            cancellableJob.cancel(null);
        }
        this.phonebookJob = null;
        AlertDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.progressDialog = null;
        AlertDialog editDialog = this.editDialog;
        if (editDialog != null) {
            editDialog.dismiss();
        }
        this.editDialog = null;
        AlertDialog tagDialog = this.tagDialog;
        if (tagDialog != null) {
            tagDialog.dismiss();
        }
        this.tagDialog = null;
        // Detaching the adapter lets the RecyclerView release the views bound to it before the
        // activity goes away.
        this.binding.rvContacts.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Syncs automatically only when no backup or restore is running, auto_phonebook is true
        // (default true), READ_CONTACTS is granted, and the last sync is absent (0) or at least
        // 60000 ms old. Example: last sync at 100000 and now 150000 gives 50000, so no sync.
        if (!AppFlags.backupInProgress && !new DeviceChecker(this).isRestoreInProgress() && ((SharedPreferences) this.preferences.getValue()).getBoolean("auto_phonebook", true) && ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED && (this.lastSyncTime == 0 || SystemClock.elapsedRealtime() - this.lastSyncTime >= 60000)) {
            syncPhonebook(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These three keys are the ones onCreate reads back.
        bundle.putString("current_filter", this.currentFilter);
        bundle.putString("current_source", this.currentSource);
        bundle.putString("contact_query", (String) this.queryState.getValue());
    }


    /**
     * Matches every character that is not a digit; replacing it with "" turns "+92 300-123" into
     * "92300123", while the next pattern also keeps the plus and gives "+92300123".
     */
    public static final Regex NON_DIGITS_REGEX = new Regex("[^0-9]");
    public static final Regex NON_DIGITS_PLUS_REGEX = new Regex("[^0-9+]");
    /**
     * Maps each built-in display label, with the same prefixes showAssignTagsDialog lists, to its
     * plain category name; onCreate lower-cases these plain names for TagCollector.
     */
    public static final Map CATEGORY_LABELS = MapsKt.mapOf(new Pair("\ud83d\udd25 Hot Lead", "Hot Lead"), new Pair("\u2705 Confirm Client", "Confirm Client"), new Pair("\u2b50 VIP Client", "VIP Client"), new Pair("\u23f3 Follow Up", "Follow Up"), new Pair("\ud83d\udcbc Wholesale", "Wholesale"));
}
