package com.talvalix.app.activities;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.R;
import com.talvalix.app.models.Campaign;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.lifecycle.ViewModelLazy;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.Dispatchers;
import unnamed.AppFlags;
import kotlin.collections.CollectionsKt;
import unnamed.AttachmentActionListener;
import unnamed.LoadContactTagsContinuation;
import unnamed.AttachmentUtil;
import unnamed.BackupStatus;
import unnamed.CallbackLambda;
import unnamed.CampaignSetupActions;
import unnamed.CampaignSetupBinding;
import unnamed.CampaignSetupClickListener;
import unnamed.CampaignSetupItemClickListener;
import unnamed.CampaignSetupTask;
import unnamed.CampaignSetupToggleListener;
import unnamed.CampaignTextWatcher;
import unnamed.CampaignViewModel;
import kotlinx.coroutines.Job;
import unnamed.ChannelTarget;
import unnamed.CheckedChangeListener;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.SetsKt;
import androidx.core.content.ContextCompat;
import unnamed.ContactAudienceFilter;
import unnamed.ContactPermissionGate;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.app.DatePickerDialog;
import unnamed.DatePickerListener;
import unnamed.DismissListener;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.LinkParser;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.LoadCampaignJob;
import unnamed.MediaAttachmentLoader;
import unnamed.MediaItem2;
import unnamed.MediaSelectionCallback;
import unnamed.MediaTargetRules;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import unnamed.PhonebookSyncTask;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.SaveDialogShowListener;
import unnamed.SchedulePermissionGate;
import unnamed.SearchTextWatcher;
import unnamed.SecureWindowHelper;
import unnamed.SendCampaignJob;
import unnamed.SharedHelpers;
import unnamed.SpintaxChipListener;
import unnamed.SpintaxTemplate;
import unnamed.TargetPreviewTask;
import unnamed.TemplateSaveCallback;
import unnamed.ValueTransform;

/**
 * CampaignSetupActivity
 *
 * Setup screen:
 *   Destination + audience
 *   Message (with templates + Spintax + media)
 *   Pacing & start
 */
public final class CampaignSetupActivity extends AppCompatActivity {

    public static final int RESERVED;

    static {
        RESERVED = 0;
    }

    /** Older name of RESERVED, read by the helpers in unnamed/. */
    public static final int defaultFlags = RESERVED, DEFAULT_MODE = RESERVED;

    public boolean stateFlag;
    /** True while an edited campaign's toggles are set from code; their listener then skips its refresh. */
    public boolean isBusy;

    // ── Permission gates ──────────────────────────────────────────────────────
    public final ContactPermissionGate contactPermissionGate =
            new ContactPermissionGate(this);
    public final SchedulePermissionGate scheduleGate =
            new SchedulePermissionGate(this, true);

    public CampaignSetupBinding binding;

    // ── State ─────────────────────────────────────────────────────────────────
    public boolean isSubmitting;

    // When non-null, this activity is editing an existing campaign instead of
    // creating a new one. Set from the edit_campaign_id intent extra on create.
    public Long editCampaignId;

    public List audienceLabels = CollectionsKt.listOf("All Contacts");
    /**
     * Empty until filled, so a bare custom tag gets no "TAG:" prefix before that.
     */
    public Set customTags = SetsKt.emptySet();

    public final String SPINTAX_PREFS_NAME;
    public final String CUSTOM_TEMPLATES_KEY;

    public BottomSheetDialog spintaxDialog;

    public AlertDialog activeDialog;

    // ── Media attachments state
    private static final int MAX_MEDIA_ITEMS = 12;
    private static final int MAX_MEDIA_PER_TYPE = 3;
    /**
     * 150 MiB, that is 157,286,400 bytes. It is compared with the summed sizeBytes of the attached
     * items.
     */
    private static final long MAX_TOTAL_MEDIA_BYTES = 150L * 1024 * 1024;
    /**
     * Accessed from the main thread and from background loaders. Every iteration locks the list
     * itself.
     */
    public final List<MediaItem2> selectedMedia =
            Collections.synchronizedList(new ArrayList<>());
    /**
     * Paths of files copied during this session, kept in insertion order. They are deleted when
     * the screen finally closes.
     */
    public final Set<String> newMediaPaths;
    /** Older name of selectedMedia, used by the helpers in unnamed/. */
    public final List<MediaItem2> selectedMediaList = selectedMedia;

    // ── Multi-message templates ───────────────────────────────────────────────
    public final ArrayList<String> messageTemplates = CollectionsKt.arrayListOf(new String[]{""});
    public int currentTemplateIndex;
    private static final int MAX_TEMPLATES = 10;

    // Pacing defaults shown in the summary when a field is blank.
    private static final String DEF_MIN_DELAY   = "20";
    private static final String DEF_MAX_DELAY   = "45";
    private static final String DEF_BATCH_SIZE  = "25";

    // Scheduling state
    public long scheduledAtMillis; // 0 = start manually
    public boolean pacingExpanded;

    // Background job that refreshes the live target preview.
    public Job sendJob;

    public final ActivityResultLauncher<String> imagePicker;
    public final ActivityResultLauncher<String> documentPicker;
    public final ActivityResultLauncher<String> audioPicker;
    public final ActivityResultLauncher<String> videoPicker;

    public final ViewModelLazy<CampaignViewModel> viewModelLazy;

    public CampaignSetupActivity() {
        Set<String> paths = Collections.synchronizedSet(new LinkedHashSet<>());
        newMediaPaths = paths;
        ActivityResultContracts.GetMultipleContents imageContract = new ActivityResultContracts.GetMultipleContents();
        imagePicker = registerForActivityResult(imageContract, new MediaSelectionCallback(this, 0));
        ActivityResultContracts.GetMultipleContents documentContract = new ActivityResultContracts.GetMultipleContents();
        documentPicker = registerForActivityResult(documentContract, new MediaSelectionCallback(this, 3));
        ActivityResultContracts.GetMultipleContents audioContract = new ActivityResultContracts.GetMultipleContents();
        audioPicker = registerForActivityResult(audioContract, new MediaSelectionCallback(this, 4));
        ActivityResultContracts.GetMultipleContents videoContract = new ActivityResultContracts.GetMultipleContents();
        // All pickers are created while the activity is constructed, before any lifecycle callback
        // runs.
        videoPicker = registerForActivityResult(videoContract, new MediaSelectionCallback(this, 5));
        CampaignSetupActions factoryProducer = new CampaignSetupActions(this, 2);
        viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(CampaignViewModel.class),
                this::getViewModelStore, factoryProducer, this::getDefaultViewModelCreationExtras);
        SPINTAX_PREFS_NAME = "mrui_spintax_prefs";
        CUSTOM_TEMPLATES_KEY = "custom_spintax_templates";
    }

    /**
     * Load all saved custom Spintax templates from SharedPreferences.
     */
    public final ArrayList<SpintaxTemplate> loadCustomTemplates() {
        SharedPreferences prefs =
                getSharedPreferences(SPINTAX_PREFS_NAME, MODE_PRIVATE);
        String stored = prefs.getString(CUSTOM_TEMPLATES_KEY, null);
        ArrayList<SpintaxTemplate> list;
        if (stored != null && !StringsKt.isBlank(stored)) {
            String json = StringsKt.trim((CharSequence) stored).toString();
            // A stored "[]" means the user kept no templates and returns an empty list. Only
            // missing, blank or unreadable data falls back to the built-in templates.
            if (json.equals("[]")) {
                return new ArrayList<>();
            }
            list = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(json);
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Missing ids and creation times default to the current time, so several
                    // templates parsed in one pass can share an id.
                    long id = obj.optLong("id", System.currentTimeMillis());
                    String label = obj.optString("label", "");
                    String spintax = obj.optString("spintaxText", "");
                    long createdAt = obj.optLong("createdAt", System.currentTimeMillis());
                    list.add(new SpintaxTemplate(label, spintax, id, createdAt));
                }
                // A parse that yields no entries falls through to the manual scan below, and then
                // to the defaults.
                if (!list.isEmpty()) {
                    return list;
                }
            } catch (Throwable ignored) {
            }
            // Fallback to escape-aware string parsing
            list = new ArrayList<>();
            // Hand scanner for top-level {...} objects. Quotes toggle string mode, and a backslash
            // inside a string skips the next character, so braces and escaped quotes inside values
            // do not change the depth.
            if (StringsKt.startsWith(json, "[", false) && StringsKt.endsWith(json, "]", false)) {
                int start = -1;
                int braceDepth = 0;
                boolean inString = false;
                boolean escaped = false;
                for (int i = 0; i < json.length(); i++) {
                    char c = json.charAt(i);
                    if (escaped) {
                        escaped = false;
                        continue;
                    }
                    if (inString && c == '\\') {
                        escaped = true;
                        continue;
                    }
                    if (c == '"') {
                        inString = !inString;
                        continue;
                    }
                    if (inString) continue;
                    if (c == '{') {
                        if (braceDepth++ == 0) start = i;
                    } else if (c == '}') {
                        braceDepth--;
                        if (braceDepth == 0 && start != -1) {
                            String objStr = json.substring(start, i + 1);
                            SpintaxTemplate t = null;
                            String label = SharedHelpers.extractStringField(objStr, "label");
                            String spintax;
                            // An object is kept only when both "label" and "spintaxText" can be
                            // extracted. Others are skipped silently.
                            if (label != null
                                    && (spintax = SharedHelpers.extractStringField(objStr, "spintaxText")) != null) {
                                long now = System.currentTimeMillis();
                                long id = SharedHelpers.extractLongField(objStr, "id", now);
                                long ts = SharedHelpers.extractLongField(objStr, "createdAt", now);
                                t = new SpintaxTemplate(label, spintax, id, ts);
                            }
                            if (t != null) list.add(t);
                            start = -1;
                        }
                    }
                }
            }
            if (!list.isEmpty()) {
                return list;
            }
        }
        list = SharedHelpers.fallbackTemplates();
        return list;
    }

    /**
     * Save the custom Spintax templates.
     */
    public static final void saveCustomTemplates(CampaignSetupActivity activity, List<SpintaxTemplate> templates) {
        SharedPreferences.Editor editor =
                activity.getSharedPreferences(activity.SPINTAX_PREFS_NAME, MODE_PRIVATE).edit();
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < templates.size(); i++) {
            SpintaxTemplate t = templates.get(i);
            if (i > 0) sb.append(",");
            sb.append("{");
            // Field names and layout must match what loadCustomTemplates reads back. apply()
            // writes to disk asynchronously.
            sb.append("\"id\":").append(t.templateId).append(",");
            sb.append("\"label\":\"").append(SharedHelpers.escapeJson(t.label)).append("\",");
            sb.append("\"spintaxText\":\"").append(SharedHelpers.escapeJson(t.spintaxText)).append("\",");
            sb.append("\"createdAt\":").append(t.createdAt);
            sb.append("}");
        }
        sb.append("]");
        editor.putString(activity.CUSTOM_TEMPLATES_KEY, sb.toString()).apply();
    }

    public final void addMediaFiles(String type, List files) {
        // Enforce per-type limit
        int countOfType = 0;
        // Iterating a synchronizedList needs an explicit lock on the list. Every traversal in this
        // class takes it.
        synchronized (selectedMedia) {
            for (MediaItem2 m : selectedMedia) {
                if (Objects.equals(m.type, type)) countOfType++;
            }
        }
        int remainingSlots = MAX_MEDIA_PER_TYPE - countOfType;
        if (remainingSlots <= 0) {
            Toast.makeText(this, "\u26a0\ufe0f Max limit reached: 3 " + type + " files already added.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Enforce total attachments limit
        int currentCount;
        synchronized (selectedMedia) {
            currentCount = selectedMedia.size();
        }
        if (currentCount >= MAX_MEDIA_ITEMS) {
            Toast.makeText(this, "\u26a0\ufe0f Max limit reached: up to " + MAX_MEDIA_ITEMS + " files per campaign.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Enforce total attachment storage limit and show in MB
        long totalSize = 0;
        synchronized (selectedMedia) {
            for (MediaItem2 m : selectedMedia) totalSize += m.sizeBytes;
        }
        if (totalSize >= MAX_TOTAL_MEDIA_BYTES) {
            Toast.makeText(this, "\u26a0\ufe0f Total media limit (" + (MAX_TOTAL_MEDIA_BYTES / (1024 * 1024)) + " MB) reached (" + (totalSize / (1024 * 1024)) + " MB used).", Toast.LENGTH_SHORT).show();
            return;
        }
        // Filter the picked files so we don't exceed limits
        List filtered = CollectionsKt.take(files, Math.min(remainingSlots, MAX_MEDIA_ITEMS - currentCount));
        if (files.size() > filtered.size()) {
            Toast.makeText(this, "Only added the first " + filtered.size() + " files (max 3 per type).", Toast.LENGTH_SHORT).show();
        }
        // Copy and verify the files in the background
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new MediaAttachmentLoader(filtered, this, type));
    }

    public final void launchPicker(ActivityResultLauncher<String> picker, String mimeType) {
        try {
            picker.launch(mimeType);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "File picker not found. Please enable your Files app.", Toast.LENGTH_SHORT).show();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureWindowHelper.enableSecureFlag(this);

        binding = CampaignSetupBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        // -1 marks a new campaign. editCampaignId must be set before the default-destination block
        // below, which runs only for new campaigns.
        long incomingEditId = getIntent().getLongExtra("edit_campaign_id", -1L);
        if (incomingEditId != -1L) {
            editCampaignId = incomingEditId;
            binding.tvSetupScreenTitle.setText("Edit campaign");
        }

        binding.btnBack.setOnClickListener(
                new CampaignSetupClickListener(this, 10));

        binding.chipGroupAudienceSource.setOnCheckedStateChangeListener(new MediaSelectionCallback(this, 1));

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CampaignSetupTask(this));
        binding.autoCompleteTargetGroup.setOnItemClickListener(new CampaignSetupItemClickListener(this));

        binding.chipGroupStatus.setOnCheckedStateChangeListener(new MediaSelectionCallback(this, 2));

        CampaignTextWatcher offsetWatcher = new CampaignTextWatcher(this, 1);
        binding.etTargetLimit.addTextChangedListener(offsetWatcher);
        binding.etTargetOffset.addTextChangedListener(offsetWatcher);

        // Runs once with the default filters. Later changes refresh the preview through the
        // watchers and chip listeners.
        refreshPreview();

        // Default destination + initial visibility for new campaigns
        if (editCampaignId == null) {
            binding.toggleCampaignMode.check(
                    R.id.btnModeContacts);
            binding.cardTargetContacts.setVisibility(View.VISIBLE);
            binding.cardTargetGroups.setVisibility(View.GONE);
            binding.cardTargetChannels.setVisibility(View.GONE);
            binding.cardTargetStatus.setVisibility(View.GONE);
            binding.cardTargetChannelStatus.setVisibility(View.GONE);
        }

        // Either destination selector refreshes the mode-dependent sections.
        CampaignSetupToggleListener modeToggleListener =
                new CampaignSetupToggleListener(this);

        binding.toggleCampaignMode.addOnButtonCheckedListener(modeToggleListener);
        binding.toggleCampaignModeStatus.addOnButtonCheckedListener(modeToggleListener);

        // Media file attachment buttons
        binding.btnAttachImage.setOnClickListener(
                new CampaignSetupClickListener(this, 3));
        binding.btnAttachPdf.setOnClickListener(
                new CampaignSetupClickListener(this, 4));
        binding.btnAttachAudio.setOnClickListener(
                new CampaignSetupClickListener(this, 5));
        binding.btnAttachVideo.setOnClickListener(
                new CampaignSetupClickListener(this, 6));
        binding.btnRemoveMedia.setOnClickListener(
                new CampaignSetupClickListener(this, 7));

        binding.switchEnableMediaCaptions.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        setPacingVisible(false);
        binding.layoutPacingScheduleHeader.setOnClickListener(new CampaignSetupClickListener(this, 2));

        CampaignTextWatcher pacingWatcher = new CampaignTextWatcher(this, 0);
        binding.etMinDelay.addTextChangedListener(pacingWatcher);
        binding.etMaxDelay.addTextChangedListener(pacingWatcher);
        // Every pacing field refreshes the summary as the user types.
        binding.etBatchSize.addTextChangedListener(pacingWatcher);
        binding.etBatchDelay.addTextChangedListener(pacingWatcher);

        // Restore state on configuration change
        if (savedInstanceState != null) {
            // Restore message template drafts
            Collection<String> savedTemplates =
                    savedInstanceState.getStringArrayList("key_message_templates");
            if (savedTemplates != null && !savedTemplates.isEmpty()) {
                messageTemplates.clear();
                messageTemplates.addAll(savedTemplates);
            }
            int savedIndex = savedInstanceState.getInt("key_current_template_index", 0);
            // The saved index is clamped to the restored list, so it can never point past the last
            // template.
            currentTemplateIndex = Math.min(savedIndex, messageTemplates.size() - 1 < 0 ? 0 : messageTemplates.size() - 1);
            scheduledAtMillis = savedInstanceState.getLong("key_scheduled_at_millis", 0L);
            if (scheduledAtMillis > 0) {
                binding.btnPickSchedule.setText(formatDateTime(scheduledAtMillis));
                binding.layoutScheduleOptions.setVisibility(View.VISIBLE);
            }
            // expand pacing if a schedule is already set.
            setPacingVisible(savedInstanceState.getBoolean(
                    "key_pacing_expanded", scheduledAtMillis > 0));

            String mediaJson = savedInstanceState.getString("key_selected_media_json");
            if (mediaJson != null && !StringsKt.isBlank(mediaJson)) {
                synchronized (selectedMedia) {
                    selectedMedia.clear();
                    selectedMedia.addAll(
                            AttachmentUtil.parseAttachments(mediaJson));
                }
            }
            Collection<String> newPaths = savedInstanceState.getStringArrayList("key_new_media_paths");
            if (newPaths != null && !newPaths.isEmpty()) {
                synchronized (newMediaPaths) {
                    newMediaPaths.clear();
                    newMediaPaths.addAll(newPaths);
                }
            }
        } else if (incomingEditId != -1L) {
            // Load the existing campaign and pre-fill the form.
            CampaignViewModel model = (CampaignViewModel) viewModelLazy.getValue();
            CallbackLambda onLoaded = new CallbackLambda(2, this);
            BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new LoadCampaignJob(onLoaded, model, incomingEditId));
        }

        updateSubmitLabel();
        updatePacingSummary();
        renderMediaItems();

        // ── Message editor ──
        binding.btnAddMessageTemplate.setOnClickListener(
                new CampaignSetupClickListener(this, 8));
        binding.btnDeleteCurrentTemplate.setOnClickListener(
                new CampaignSetupClickListener(this, 9));
        // Load the current template into the editor
        if (currentTemplateIndex >= 0 && currentTemplateIndex < messageTemplates.size()) {
            binding.etMessage.setText(
                    messageTemplates.get(currentTemplateIndex));
        }
        renderMessageChips();
        updateStepCounter();
        updateTemplateCounter();

        // ── Spintax chips (token insertion + Manage dialog) ──
        binding.chipInsertName.setOnClickListener(
                new CampaignSetupClickListener(this, 11));
        binding.chipManageSpintax.setOnClickListener(
                new CampaignSetupClickListener(this, 12));

        // Render any templates saved in a prior session.
        renderSavedTemplates();

        // ── Schedule and pacing ──
        binding.switchSchedule.setOnCheckedChangeListener(
                new CheckedChangeListener(this, 1));
        binding.btnPickSchedule.setOnClickListener(
                new CampaignSetupClickListener(this, 13));
        binding.btnSaveStart.setOnClickListener(
                new CampaignSetupClickListener(this, 1));

        // Intent messages fill the first template only on a fresh create, so they never overwrite
        // edits after rotation. When both extras are present, TEMPLATE_MESSAGE is applied last and
        // wins.
        if (savedInstanceState == null) {
            String generatedMessage = getIntent().getStringExtra("generated_message");
            if (generatedMessage != null && !StringsKt.isBlank(generatedMessage)) {
                messageTemplates.set(0, generatedMessage);
                binding.etMessage.setText(generatedMessage);
                Toast.makeText(this, "\uD83E\uDD16 Message added!", Toast.LENGTH_SHORT).show();
            }
            String templateMessage = getIntent().getStringExtra("TEMPLATE_MESSAGE");
            if (templateMessage != null && !StringsKt.isBlank(templateMessage)) {
                messageTemplates.set(0, templateMessage);
                binding.etMessage.setText(templateMessage);
                Toast.makeText(this, "\uD83D\uDCE5 Template message added!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        Job job = sendJob;
        if (job != null) job.cancel((java.util.concurrent.CancellationException) null);
        sendJob = null;

        if (spintaxDialog != null) spintaxDialog.dismiss();
        spintaxDialog = null;

        if (activeDialog != null) activeDialog.dismiss();
        activeDialog = null;

        // Copied files are deleted only when the screen is really closing. On rotation their paths
        // survive through the saved state, so the copies must stay on disk.
        if (isFinishing() && !isChangingConfigurations()) {
            List<String> pathsToDelete;
            synchronized (newMediaPaths) {
                // Paths are taken out under the lock and deleted afterwards, so file I/O never
                // runs while holding it.
                pathsToDelete = new ArrayList<>(newMediaPaths);
                newMediaPaths.clear();
            }
            for (String path : pathsToDelete) {
                try {
                    File f = new File(path);
                    if (f.exists()) f.delete();
                } catch (Exception e) {
                    // ignored cleanup error
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (binding != null) {
            updateExactAlarmNotice();
        }
        // Phonebook sync runs only when no backup or restore is active, READ_CONTACTS is granted
        // (0 is PERMISSION_GRANTED) and the "auto_phonebook" preference is on. That preference
        // defaults to on.
        if (!AppFlags.backupInProgress && !new BackupStatus(this).isBusy()
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0
                && getSharedPreferences("contact_import", MODE_PRIVATE).getBoolean("auto_phonebook", true)) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new PhonebookSyncTask(this));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Flushes the live editor into the list first, because messageTemplates is not updated on
        // every keystroke.
        if (binding != null) {
            int size = messageTemplates.size();
            int index = currentTemplateIndex;
            if (index >= 0 && index < size) {
                Editable text = binding.etMessage.getText();
                String current = text == null ? "" : text.toString();
                messageTemplates.set(index, current);
            }
        }
        // The Bundle is filled after super.onSaveInstanceState(outState), which writes into the
        // same Bundle. The keys here must match the ones read in onCreate.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("key_message_templates", new ArrayList<>(messageTemplates));
        outState.putInt("key_current_template_index", currentTemplateIndex);
        outState.putLong("key_scheduled_at_millis", scheduledAtMillis);
        outState.putBoolean("key_pacing_expanded", pacingExpanded);
        synchronized (selectedMedia) {
            outState.putString("key_selected_media_json", AttachmentUtil.attachmentsToJson(selectedMedia));
        }
        synchronized (newMediaPaths) {
            outState.putStringArrayList("key_new_media_paths", new ArrayList<>(newMediaPaths));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // DESTINATION SECTIONS
    // ─────────────────────────────────────────────────────────────────────────

    public final void updateModeSections() {
        // Grab the selected campaign modes
        List<Integer> modeIds = binding.toggleCampaignMode.getCheckedButtonIds();
        List<Integer> statusIds = binding.toggleCampaignModeStatus.getCheckedButtonIds();

        boolean contacts = modeIds.contains(R.id.btnModeContacts);
        boolean groups = modeIds.contains(R.id.btnModeGroups);
        boolean channels = modeIds.contains(R.id.btnModeChannels);
        boolean status = statusIds.contains(R.id.btnModeStatus);
        boolean channelstatus = statusIds.contains(R.id.btnModeChannelStatus);

        // Build combined label for the section card subtitle
        List<String> labels = CollectionsKt.listOfNotNull(new String[]{
                contacts ? "Contacts" : null,
                groups ? "Groups" : null,
                channels ? "Channels" : null,
                status ? "My Status" : null,
                channelstatus ? "Channel Status" : null
        });

        binding.tvDestinationSelection.setText("Selected: ".concat(CollectionsKt.joinToString(labels, " \u2022 ", "", "", -1, "...", null)));

        // Toggle visibility for each container card
        binding.cardTargetContacts.setVisibility(contacts ? View.VISIBLE : View.GONE);
        binding.cardTargetGroups.setVisibility(groups ? View.VISIBLE : View.GONE);
        binding.cardTargetChannels.setVisibility(channels ? View.VISIBLE : View.GONE);
        binding.cardTargetStatus.setVisibility(status ? View.VISIBLE : View.GONE);
        binding.cardTargetChannelStatus.setVisibility(channelstatus ? View.VISIBLE : View.GONE);

        // --- MEDIA FILTERING LOGIC ---
        String targetChannelMode;
        // Contacts or groups, or no channel or status choice at all, keep every media type. Only
        // pure channel or status selections restrict attachments to photos and videos.
        if (!channels && !status && !channelstatus || contacts || groups) {
            targetChannelMode = "CONTACTS";
        } else {
            targetChannelMode = "VISUAL_ONLY";
        }

        binding.cardMediaAttachments.setVisibility(View.VISIBLE);

        // Documents/audio are only offered when contacts or groups are targeted
        boolean isChannelOrStatusMode = "CHANNELS".equals(targetChannelMode) || "VISUAL_ONLY".equals(targetChannelMode);

        // Update description text based on selected targets
        String descText = isChannelOrStatusMode
                ? "Photos, Videos \u2022 Max 3 each (50 MB limit)"
                : "Photos, Documents, Audio, Videos \u2022 Max 3 each (50 MB limit)";
        binding.tvMediaTypesDesc.setText(descText);

        // Only the picker buttons are hidden. Files already attached stay, and startCampaign
        // checks them again.
        if (isChannelOrStatusMode) {
            binding.btnAttachAudio.setVisibility(View.GONE);
            binding.btnAttachPdf.setVisibility(View.GONE);
            binding.btnAttachImage.setVisibility(View.VISIBLE);
        } else {
            binding.btnAttachAudio.setVisibility(View.VISIBLE);
            binding.btnAttachPdf.setVisibility(View.VISIBLE);
            binding.btnAttachImage.setVisibility(View.VISIBLE);
        }
        binding.btnAttachVideo.setVisibility(View.VISIBLE);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // MESSAGE TEMPLATES
    // ─────────────────────────────────────────────────────────────────────────

    /** Rebuild the message tab Chips from current template list */
    public final void renderMessageChips() {
        binding.chipGroupMessageTabs.removeAllViews();
        for (int i = 0; i < messageTemplates.size(); i++) {
            Chip chip = new Chip(this, null);
            chip.setId(View.generateViewId());
            chip.setText("\uD83D\uDCAC Msg " + (i + 1));
            chip.setCheckable(true);
            chip.setChecked(i == currentTemplateIndex);
            chip.setTextSize(12f);
            chip.setChipBackgroundColorResource(R.color.campaign_segment_background);
            chip.setTextColor(getColorStateList(R.color.campaign_segment_text));
            chip.setChipStrokeColorResource(R.color.campaign_segment_stroke);
            chip.setCheckedIconTintResource(R.color.campaign_segment_text);
            chip.setEnsureMinTouchTargetSize(true);
            chip.setOnClickListener(new AttachmentActionListener(i, 3, this));
            binding.chipGroupMessageTabs.addView(chip);
        }
    }

    /** Update the "Step 2 · Message (N/10)" label and add button enabled */
    public final void updateStepCounter() {
        // Adding stops at MAX_TEMPLATES. For example, 10 of 10 disables the button and dims it to
        // 40%.
        binding.tvMessageTemplatesTitle.setText("Step 2 \u00b7 Message (" + messageTemplates.size() + "/" + MAX_TEMPLATES + ")");
        boolean canAdd = messageTemplates.size() < MAX_TEMPLATES;
        binding.btnAddMessageTemplate.setEnabled(canAdd);
        binding.btnAddMessageTemplate.setAlpha(canAdd ? 1f : .4f);
    }

    /** Show/hide template controls + update "Editing Template #N of M" label. */
    public final void updateTemplateCounter() {
        // The tab navigation and per-template controls are shown only when there is more than one
        // template.
        boolean hasMultiple = messageTemplates.size() > 1;
        binding.layoutActiveTemplateControls.setVisibility(hasMultiple ? View.VISIBLE : View.GONE);
        binding.layoutTemplateNavigation.setVisibility(hasMultiple ? View.VISIBLE : View.GONE);

        binding.tvCurrentTemplateLabel.setText(
                "Editing Template #" + (currentTemplateIndex + 1) + " of " + messageTemplates.size());
    }

    /** Save current edit text into the list, switch tabs, refresh editor. */
    public final void selectTemplate(int newIndex) {
        if (newIndex < 0 || newIndex >= messageTemplates.size()) return;
        if (newIndex == currentTemplateIndex) return;

        // Persist the in-flight text from the live field before switching.
        String currentText = String.valueOf(
                binding.etMessage.getText() != null
                        ? binding.etMessage.getText().toString() : "");
        // The outgoing tab's text is saved before the index changes. Otherwise it would be written
        // into the new slot.
        messageTemplates.set(currentTemplateIndex, currentText);

        currentTemplateIndex = newIndex;
        binding.etMessage.setText(messageTemplates.get(newIndex));
        binding.etMessage.setSelection(binding.etMessage.getText() != null
                ? binding.etMessage.getText().length() : 0);

        // Sync chip selection state.
        for (int i = 0; i < binding.chipGroupMessageTabs.getChildCount(); i++) {
            View child = binding.chipGroupMessageTabs.getChildAt(i);
            if (child instanceof Chip) {
                ((Chip) child).setChecked(i == currentTemplateIndex);
            }
        }
        updateStepCounter();
        updateTemplateCounter();
    }

    /** Insert a Spintax token at cursor position, replacing any selection. */
    public final void insertAtCursor(String insert) {
        // Selection ends are -1 when the field has no cursor, and they may be reversed. Both are
        // normalised and clamped to the text length before replace.
        int start = binding.etMessage.getSelectionStart();
        if (start < 0) start = 0;
        int end = binding.etMessage.getSelectionEnd();
        if (end < 0) end = 0;
        int s = Math.min(start, end);
        int e = Math.max(start, end);
        Editable editable = binding.etMessage.getText();
        if (editable == null) return;
        int safeStart = Math.min(s, editable.length());
        int safeEnd = Math.min(e, editable.length());
        editable.replace(safeStart, safeEnd, insert);
        // Move cursor to just after the inserted token.
        int newCursor = safeStart + insert.length();
        newCursor = Math.min(newCursor, editable.length());
        binding.etMessage.setSelection(newCursor);
    }

    /** Rebuild the "+ <label>" custom-template chip bar. */
    public final void renderSavedTemplates() {
        binding.layoutCustomSpintaxChips.removeAllViews();
        for (SpintaxTemplate t : loadCustomTemplates()) {
            Chip chip = new Chip(this, null);
            chip.setText("+ " + t.label);
            chip.setTextSize(12f);
            chip.setTextColor(getColor(R.color.emerald_primary));
            chip.setEnsureMinTouchTargetSize(true);
            chip.setOnClickListener(new SpintaxChipListener(this, 3, t));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(chip.getResources().getDimensionPixelSize(R.dimen.space_xs));
            chip.setLayoutParams(lp);
            binding.layoutCustomSpintaxChips.addView(chip);
        }
    }

    /** Show the dialog that creates a new Spintax template or edits the given one. */
    public final void showTemplateEditor(SpintaxTemplate template, TemplateSaveCallback onSaved) {
        // Showing a dialog for a finishing or destroyed activity fails, so the editor is not
        // opened then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean editing = template != null;
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(48, 24, 48, 8);

        TextInputEditText labelInput = new TextInputEditText(this, null);
        labelInput.setHint("Template Label (e.g. Greeting)");
        String label;
        if (template == null || (label = template.label) == null) {
            label = "";
        }
        labelInput.setText(label);
        labelInput.setSingleLine(true);
        TextInputLayout labelLayout = new TextInputLayout(this, null);
        labelLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        labelLayout.setHint("Label");
        labelLayout.addView(labelInput);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.bottomMargin = 24;
        labelLayout.setLayoutParams(labelLp);

        TextInputEditText spintaxInput = new TextInputEditText(this, null);
        spintaxInput.setHint("{Salam|Hello|Hi}");
        String spintax = "";
        if (template != null && template.spintaxText != null) {
            spintax = template.spintaxText;
        }
        spintaxInput.setText(spintax);
        TextInputLayout spintaxLayout = new TextInputLayout(this, null);
        spintaxLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        spintaxLayout.setHint("Spintax Text {Option 1|Option 2}");
        spintaxLayout.setHelperText("Write options inside {A|B} brackets");
        spintaxLayout.addView(spintaxInput);

        container.addView(labelLayout);
        container.addView(spintaxLayout);

        // Only one dialog is tracked at a time. The previous one is dismissed before it is
        // replaced, and onDestroy dismisses whatever is left.
        if (activeDialog != null) activeDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0)
                .setTitle(editing ? "Edit Spintax Template" : "New Spintax Template")
                .setView(container);
        builder.setPositiveButton("Save", null);
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        activeDialog = dialog;
        // The Save button is wired on show so validation can keep the dialog open.
        dialog.setOnShowListener(new SaveDialogShowListener(dialog, onSaved, template, labelInput, spintaxInput, this));
        dialog.show();
    }

    public final void updatePacingSummary() {
        // Read the delay fields, falling back to the defaults when a field is blank.
        String min = DEF_MIN_DELAY;
        Editable minText = binding.etMinDelay.getText();
        if (minText != null) {
            String trimmed = StringsKt.trim((CharSequence) minText.toString()).toString();
            if (!StringsKt.isBlank(trimmed)) min = trimmed;
        }
        String max = DEF_MAX_DELAY;
        Editable maxText = binding.etMaxDelay.getText();
        if (maxText != null) {
            String trimmed = StringsKt.trim((CharSequence) maxText.toString()).toString();
            if (!StringsKt.isBlank(trimmed)) max = trimmed;
        }
        String batch = DEF_BATCH_SIZE;
        Editable batchText = binding.etBatchSize.getText();
        if (batchText != null) {
            String trimmed = StringsKt.trim((CharSequence) batchText.toString()).toString();
            if (!StringsKt.isBlank(trimmed)) batch = trimmed;
        }

        String when;
        // A checked switch without a picked time shows a prompt instead of a time.
        if (binding.switchSchedule.isChecked() && scheduledAtMillis > 0) {
            when = formatDateTime(scheduledAtMillis);
        } else if (binding.switchSchedule.isChecked()) {
            when = "Pick date & time";
        } else {
            when = "Start manually";
        }
        // Example with all fields blank: "20–45s gap · 25/batch · Start manually".
        binding.tvPacingScheduleSummary.setText(
                min + "\u2013" + max + "s gap \u00b7 " + batch + "/batch \u00b7 " + when);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PACING, SCHEDULE, AND START
    // ─────────────────────────────────────────────────────────────────────────

    public final void setPacingVisible(boolean visible) {
        pacingExpanded = visible;
        binding.layoutPacingScheduleContent.setVisibility(
                visible ? View.VISIBLE : View.GONE);
        binding.ivPacingScheduleChevron.setImageResource(
                visible ? R.drawable.ic_emerald_arrow_up : R.drawable.ic_emerald_arrow_down);
    }

    public static String formatDateTime(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Start from the chosen time, or 15 minutes from now.
        calendar.setTimeInMillis(scheduledAtMillis > System.currentTimeMillis()
                ? scheduledAtMillis : System.currentTimeMillis() + 900000L);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerListener(this, calendar),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        SecureWindowHelper.addSecureFlag(dialog.getWindow());
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.setOnCancelListener(new DismissListener(this, 0));
        dialog.show();
    }

    public final void updateSubmitLabel() {
        binding.btnSaveStart.setText(
                binding.switchSchedule.isChecked() ? "Schedule Campaign" : (editCampaignId != null ? "Save Changes" : "Create Campaign"));
    }

    /**
     * Shows the schedule hint. When exact alarms are not allowed the hint becomes
     * tappable so the user can grant the permission.
     */
    public final void updateExactAlarmNotice() {
        // canScheduleExactAlarms exists only from API 31. Older versions always show the default
        // hint. A failing query counts as not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean exactOk;
            AlarmManager am = getSystemService(AlarmManager.class);
            if (am != null) {
                try {
                    exactOk = am.canScheduleExactAlarms();
                } catch (Exception ignored) {
                    exactOk = false;
                }
            } else {
                exactOk = false;
            }
            if (!exactOk) {
                binding.tvScheduleHint.setText("Exact alarms are OFF \u2014 tap here to allow Alarms & reminders "
                        + "so scheduled sends fire on time.");
                binding.tvScheduleHint.setTextColor(getColor(R.color.emerald_primary));
                binding.tvScheduleHint.setClickable(true);
                binding.tvScheduleHint.setOnClickListener(new CampaignSetupClickListener(this, 0));
                return;
            }
        }
        binding.tvScheduleHint.setText(
                "Keep Accessibility ON and screen unlocked for auto-start. "
                + "Otherwise tap Start on the reminder.");
        binding.tvScheduleHint.setTextColor(getColor(R.color.emerald_text_secondary));
        binding.tvScheduleHint.setOnClickListener(null);
        binding.tvScheduleHint.setClickable(false);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // LIVE CAMPAIGN TARGET PREVIEW
    // ─────────────────────────────────────────────────────────────────────────

    /** Map current audience dropdown text back to the ViewModel group keys. */
    public final String buildAudienceGroup() {
        String selected = StringsKt.trim((CharSequence) 
                binding.autoCompleteTargetGroup.getText().toString()).toString();

        String group;
        switch (selected) {
            case "\u2b50 Favorites": group = "FAVORITES"; break;
            case "\u2705 Confirm Client": group = "TAG:Confirm Client"; break;
            case "\ud83d\udd25 Hot Lead": group = "TAG:Hot Lead"; break;
            case "Follow Up": group = "TAG:Follow Up"; break;
            case "\ud83c\uddee\ud83c\uddf3 India (+91)": group = "COUNTRY:IN"; break;
            case "Confirm Client": group = "TAG:Confirm Client"; break;
            case "\u2b50 VIP Client": group = "TAG:VIP Client"; break;
            case "\u23f3 Follow Up": group = "TAG:Follow Up"; break;
            case "VIP Client": group = "TAG:VIP Client"; break;
            case "\ud83c\uddf5\ud83c\uddf0 +92": group = "COUNTRY:PK"; break;
            case "Hot Lead": group = "TAG:Hot Lead"; break;
            // An empty selection means every contact.
            case "": group = "ALL"; break;
            case "Favorites": group = "FAVORITES"; break;
            case "All Contacts": group = "ALL"; break;
            case "Wholesale": group = "TAG:Wholesale"; break;
            case "\ud83d\udcbc Wholesale": group = "TAG:Wholesale"; break;
            // Text that matches no known label passes through unchanged. It gets a "TAG:" prefix
            // only when it is a known custom tag and is not already prefixed.
            default:
                group = selected;
                // A known custom tag without prefix is encoded as a tag filter
                if (!StringsKt.startsWith(group, "TAG:", false)
                        && !StringsKt.startsWith(group, "COUNTRY:", false)
                        && customTags.contains(group)) {
                    group = "TAG:".concat(group);
                }
                break;
        }

        int checkedId = binding.chipGroupAudienceSource.getCheckedChipId();
        String sourceKey;
        if (checkedId == R.id.chipAudienceImported) {
            sourceKey = "IMPORTED";
        } else if (checkedId == R.id.chipAudienceGenerated) {
            sourceKey = "GENERATED";
        } else if (checkedId == R.id.chipAudienceAll) {
            sourceKey = "ALL";
        } else {
            sourceKey = "PHONEBOOK";
        }

        // Stored form is "SOURCE:<source>|<group>" unless the source is ALL. bindCampaign splits
        // it on the first '|'. With no source chip checked, the source is PHONEBOOK.
        if (!sourceKey.equals("ALL")) {
            return "SOURCE:" + sourceKey + "|" + group;
        }
        return group;
    }

    /** The status filter shared by the preview refresh and the campaign start. */
    public final String currentStatusFilter() {
        int checked = binding.chipGroupStatus.getCheckedChipId();
        return checked == R.id.chipStatusPending ? "PENDING"
                : (checked == R.id.chipStatusFailed ? "FAILED" : "ALL");
    }

    /** Rebuilds the audience list from the loaded contacts (LoadContactTagsContinuation). */
    public final void onItemsChanged(Object items) {
        new LoadContactTagsContinuation(this, null).invoke(items, null);
    }

    public final void refreshPreview() {
        String status = currentStatusFilter();
        String group = buildAudienceGroup();
        Integer limParsed = StringsKt.toIntOrNull(String.valueOf(binding.etTargetLimit.getText()));
        // A blank or non-numeric limit becomes 0.
        int lim = limParsed != null ? limParsed : 0;
        Integer offParsed = StringsKt.toIntOrNull(String.valueOf(binding.etTargetOffset.getText()));
        // The offset field is 1-based. A blank, invalid or non-positive value becomes 1 and is
        // then shifted to 0-based. For example, an input of 5 skips the first 4 targets.
        int off = offParsed != null ? offParsed : 1;
        if (off < 1) off = 1;
        off = off - 1;
        // Only the latest preview query matters
        Job previous = sendJob;
        if (previous != null) previous.cancel((java.util.concurrent.CancellationException) null);
        sendJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new TargetPreviewTask(this, status, group, off, lim));
    }

    /**
     * Validates one link per line for the given target type. Returns the unique
     * valid entries joined by new lines, or null after showing an error dialog.
     */
    public static final String validateLinks(CampaignSetupActivity activity, String input, String targetType, String label) {
        Iterable<String> lines = StringsKt.lines(input);
        ArrayList<String> trimmed = new ArrayList<>();
        for (String line : lines) {
            trimmed.add(StringsKt.trim((CharSequence) line).toString());
        }
        ArrayList<String> nonEmpty = new ArrayList<>();
        ArrayList<Integer> lineNumbers = new ArrayList<>();
        for (int i = 0; i < trimmed.size(); i++) {
            String line = trimmed.get(i);
            if (line.length() > 0) {
                nonEmpty.add(line);
                lineNumbers.add(i + 1);
            }
        }
        ArrayList<ChannelTarget> parsed = new ArrayList<>();
        for (String line : nonEmpty) {
            parsed.add(LinkParser.parse(line));
        }
        // Index of the first entry that is missing or of the wrong kind, -1 if none
        Iterator<ChannelTarget> iterator = parsed.iterator();
        int invalidIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                invalidIndex = -1;
                break;
            }
            ChannelTarget target = iterator.next();
            if (target == null || !Objects.equals(target.kind, targetType)) {
                break;
            }
            invalidIndex++;
        }
        // Valid only when there is at least one non-empty line and every parsed entry has the
        // requested kind. Duplicate links are then dropped, keeping the first occurrence in input
        // order.
        if (!nonEmpty.isEmpty() && invalidIndex < 0) {
            ArrayList<ChannelTarget> valid = new ArrayList<>();
            for (ChannelTarget target : parsed) {
                if (target != null) {
                    valid.add(target);
                }
            }
            HashSet<Object> seen = new HashSet<>();
            ArrayList<ChannelTarget> unique = new ArrayList<>();
            for (ChannelTarget target : valid) {
                // Deduplication keys on the link alone, so the same link with a different name
                // keeps only its first entry.
                if (seen.add(target.link)) {
                    unique.add(target);
                }
            }
            return CollectionsKt.joinToString(unique, "\n", "", "", -1, "...", ValueTransform.LINK_ENTRY);
        }
        String example = Objects.equals(targetType, "GROUPS") ? "https://chat.whatsapp.com/..." : "https://whatsapp.com/channel/...";
        String message;
        if (nonEmpty.isEmpty()) {
            message = "Paste at least one " + label + " link. Names are optional.";
        } else {
            invalidIndex = lineNumbers.get(invalidIndex);
            message = "Please enter a valid " + label + " link on line " + invalidIndex + ".\n\n"
                    + example + "\n\nPut one link per line. Names are optional.";
        }
        // Any earlier dialog is closed first, and the new one becomes the tracked activeDialog.
        if (activity.activeDialog != null) activity.activeDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0).setTitle("Check " + label + " Link");
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        activity.activeDialog = builder.show();
        return null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // START MASS-SEND (THE MAIN ACTION)
    // ─────────────────────────────────────────────────────────────────────────
    public final void startCampaign() {
        // Ignores repeat taps while a send job from this screen is in flight.
        if (isSubmitting) return;

        // Don't create a campaign while a backup/restore is running.
        if (AppFlags.backupInProgress || new BackupStatus(this).isBusy()) {
            Toast.makeText(this, "\u26a0\ufe0f Backup or restore is running. Please wait until it finishes.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Save the current edit pane contents back into the list before read.
        messageTemplates.set(currentTemplateIndex,
                String.valueOf(binding.etMessage.getText() != null
                        ? binding.etMessage.getText().toString() : ""));

        // Non-blank, trimmed message variants.
        List<String> clean = new ArrayList<>();
        for (String tpl : messageTemplates) {
            String trimmed = StringsKt.trim((CharSequence) tpl).toString();
            if (!StringsKt.isBlank(trimmed)) clean.add(trimmed);
        }

        // Build the JSON array of templates when there is more than one.
        String templatesJson = null;
        if (clean.size() > 1) {
            StringBuilder jsonArr = new StringBuilder().append("[");
            for (int i = 0; i < clean.size(); i++) {
                if (i > 0) jsonArr.append(",");
                String val = clean.get(i);
                StringBuilder escaped = new StringBuilder();
                for (int charIdx = 0; charIdx < val.length(); charIdx++) {
                    char c = val.charAt(charIdx);
                    if (c == '\\') escaped.append("\\\\");
                    else if (c == '"') escaped.append("\\\"");
                    else if (c == '\n') escaped.append("\\n");
                    else if (c == '\r') escaped.append("\\r");
                    else if (c == '\t') escaped.append("\\t");
                    else if (c == '\b') escaped.append("\\b");
                    else if (c == '\f') escaped.append("\\f");
                    else if (c < 0x20) escaped.append(String.format(Locale.US, "\\u%04x", (int) c));
                    else escaped.append(c);
                }
                jsonArr.append("\"").append(escaped.toString()).append("\"");
            }
            templatesJson = jsonArr.append("]").toString();
        }

        String mode = binding.toggleRotationMode.getCheckedButtonId()
                == R.id.btnRotationRoundRobin
                ? "ROUND_ROBIN" : "RANDOM";

        // Capture campaign details
        String title = StringsKt.trim((CharSequence) String.valueOf(binding.etCampaignTitle.getText())).toString();
        if (StringsKt.isBlank(title)) title = "Untitled Campaign";

        // First non-blank template, or the raw editor text
        String firstTemplate = (String) CollectionsKt.firstOrNull(clean);
        // When every variant is blank, the raw editor text is used, and it may be blank too. The
        // message-or-media check further down rejects the case where it is blank and nothing is
        // attached.
        if (firstTemplate == null) {
            firstTemplate = String.valueOf(binding.etMessage.getText());
        }

        Integer batchSizeParsed = StringsKt.toIntOrNull(String.valueOf(binding.etBatchSize.getText()));
        int batchSize = batchSizeParsed != null ? batchSizeParsed : 25;

        Integer minDelaySecondsParsed = StringsKt.toIntOrNull(String.valueOf(binding.etMinDelay.getText()));
        Integer maxDelaySecondsParsed = StringsKt.toIntOrNull(String.valueOf(binding.etMaxDelay.getText()));
        Integer batchDelaySecondsParsed = StringsKt.toIntOrNull(String.valueOf(binding.etBatchDelay.getText()));
        int batchDelaySeconds = batchDelaySecondsParsed != null ? batchDelaySecondsParsed : 10;

        boolean scheduled = binding.switchSchedule.isChecked();
        long scheduledAt = scheduled ? scheduledAtMillis : 0L;

        // ── Resolve destinations ──
        List<Integer> modeIds = binding.toggleCampaignMode.getCheckedButtonIds();
        List<Integer> statusIds = binding.toggleCampaignModeStatus.getCheckedButtonIds();
        List<String> checkedModes = new ArrayList<>();
        if (modeIds.contains(R.id.btnModeContacts)) checkedModes.add("CONTACTS");
        if (modeIds.contains(R.id.btnModeGroups)) checkedModes.add("GROUPS");
        if (modeIds.contains(R.id.btnModeChannels)) checkedModes.add("CHANNELS");
        if (statusIds.contains(R.id.btnModeStatus)) checkedModes.add("STATUS");
        if (statusIds.contains(R.id.btnModeChannelStatus)) checkedModes.add("CHANNEL_STATUS");

        if (checkedModes.isEmpty()) {
            Toast.makeText(this, "\u26a0\ufe0f Please select at least 1 option.", Toast.LENGTH_SHORT).show();
            return;
        }

        String storedGroupLinks = "";
        String storedChannelLinks = "";
        String storedStatusLinks = "";
        if (checkedModes.contains("GROUPS")) {
            String gl = validateLinks(this, String.valueOf(binding.etGroupLinks.getText()), "GROUPS", "Group");
            if (gl == null) return; storedGroupLinks = gl;
        }
        if (checkedModes.contains("CHANNELS")) {
            String cl = validateLinks(this, String.valueOf(binding.etChannelLinks.getText()), "CHANNELS", "Channel");
            if (cl == null) return; storedChannelLinks = cl;
        }
        if (checkedModes.contains("CHANNEL_STATUS")) {
            // Channel Status links are checked against the "CHANNELS" kind, so the same link
            // format as for Channels is required.
            String cs = validateLinks(this, String.valueOf(binding.etChannelStatusLinks.getText()), "CHANNELS", "Channel Status");
            if (cs == null) return; storedStatusLinks = cs;
        }

        List<MediaItem2> selSnapshot;
        synchronized (selectedMedia) {
            selSnapshot = new ArrayList<>(selectedMedia);
        }
        List<String> outgoingModes = new ArrayList<>();
        for (String target : checkedModes) {
            if (Arrays.asList("CHANNELS", "STATUS", "CHANNEL_STATUS").contains(target)) {
                outgoingModes.add(target);
            }
        }
        // Channels and statuses only accept photos and videos
        if (!outgoingModes.isEmpty() && !selSnapshot.isEmpty()
                && MediaTargetRules.filterSupported((String) CollectionsKt.first(outgoingModes), selSnapshot).isEmpty()) {
            if (activeDialog != null) activeDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 0)
                    .setTitle("Attach a photo or video");
            builder.setMessage("Audio and PDF files cannot be sent to Channels or Statuses. "
                    + "Add a photo or video (or remove the attachment and use text).");
            builder.setPositiveButton("OK", null);
            activeDialog = builder.show();
            return;
        }

        String statusFilter = currentStatusFilter();
        Integer tLimParsed = StringsKt.toIntOrNull(String.valueOf(binding.etTargetLimit.getText()));
        int tLim = tLimParsed != null ? tLimParsed : 0;
        Integer tOffParsed = StringsKt.toIntOrNull(String.valueOf(binding.etTargetOffset.getText()));
        int tOff = tOffParsed != null ? tOffParsed : 1;
        if (tOff < 1) tOff = 1;
        tOff = tOff - 1;

        if (StringsKt.isBlank(firstTemplate) && selSnapshot.isEmpty()) {
             Toast.makeText(this, "Please write a message or attach at least one file.", Toast.LENGTH_SHORT).show();
             return;
        }
        // Blank or non-numeric delay fields are not defaulted here, unlike batch size (25) and
        // batch delay (10). They fail this check even though the pacing summary shows 20 and 45
        // for them.
        if (minDelaySecondsParsed == null || maxDelaySecondsParsed == null || minDelaySecondsParsed < 0) {
            setPacingVisible(true);
            Toast.makeText(this, "Enter 0 or more seconds, and make sure Max wait is not less than Min wait.", Toast.LENGTH_LONG).show();
            return;
        }
        if (batchSize <= 0 || batchDelaySeconds <= 0) {
            setPacingVisible(true);
            Toast.makeText(this, getString(R.string.msg_invalid_values), Toast.LENGTH_SHORT).show();
            return;
        }
        if (minDelaySecondsParsed > maxDelaySecondsParsed) {
            setPacingVisible(true);
            Toast.makeText(this, getString(R.string.msg_delay_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A schedule must lie strictly in the future at the moment of submit. A time picked
        // earlier can have passed by now.
        if (scheduled && (scheduledAt <= System.currentTimeMillis() || scheduledAt <= 0L)) {
            setPacingVisible(true);
            Toast.makeText(this, "Please choose a future date and time.", Toast.LENGTH_LONG).show();
            return;
        }
        // A scheduled start needs the schedule gate's permission first. When the gate does not
        // grant it right away, submission stops here. Nothing below this point has run yet, so no
        // job is launched and isSubmitting is still false.
        if (scheduled && !scheduleGate.request(new CampaignSetupActions(this, 0)))
            return;

        // Contacts permission is asked for only when a scheduled campaign includes the CONTACTS
        // destination. Immediate sends and non-contact destinations skip this gate.
        if (scheduled && checkedModes.contains("CONTACTS")
                && !contactPermissionGate.request(
                        new CampaignSetupActions(this, 1)))
            return;

        // Any checked button other than the regular-app button selects "com.whatsapp.w4b".
        String targetPackage = binding.toggleWhatsAppApp.getCheckedButtonId()
                == R.id.btnAppWhatsAppRegular
                ? "com.whatsapp" : "com.whatsapp.w4b";

        MediaItem2 primary = (MediaItem2) CollectionsKt.firstOrNull(selSnapshot);

        // Serialise all items
        String mediaJson = selSnapshot.isEmpty() ? null
                : AttachmentUtil.attachmentsToJson(selSnapshot);

        // Campaigns sent to several destinations share one session id
        String sessionId = checkedModes.size() > 1
                ? "grp_" + System.currentTimeMillis()
                  + "_" + StringsKt.take(UUID.randomUUID().toString(), 4)
                : null;

        // isSubmitting and the disabled button are set only after every check has passed. An early
        // return above leaves the form usable for another try.
        isSubmitting = true;
        binding.btnSaveStart.setEnabled(false);

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SendCampaignJob(this, checkedModes, scheduled, mediaJson, primary, targetPackage, firstTemplate,
                        templatesJson, mode, statusFilter, tLim, tOff, storedGroupLinks, storedChannelLinks,
                        storedStatusLinks, title, batchSize, minDelaySecondsParsed, maxDelaySecondsParsed,
                        batchDelaySeconds, scheduledAt, sessionId));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // MEDIA ATTACHMENT RENDERING
    // ─────────────────────────────────────────────────────────────────────────

    /** Refresh the per-type counters and rebuild one card per attached file.
     *  Each card displays: type icon, filename, size, Up/Down arrows, remove,
     *  and an optional caption field. */
    public final void renderMediaItems() {
        List<MediaItem2> snapshot;
        synchronized (selectedMedia) {
            // Each item's position is rewritten to match its list order before rendering. The Up,
            // Down and Remove listeners use the card's index in this snapshot.
            for (int k = 0; k < selectedMedia.size(); k++) {
                MediaItem2 item = selectedMedia.get(k);
                item.order = k;
            }
            snapshot = new ArrayList<>(selectedMedia);
        }

        // Counts drive the "(n/3)" labels. A type at its limit is dimmed to 50%.
        int imageCount = snapshot.isEmpty() ? 0 : (int) snapshot.stream().filter(m -> "IMAGE".equals(m.type)).count();
        int docCount = snapshot.isEmpty() ? 0 : (int) snapshot.stream().filter(m -> "PDF".equals(m.type)).count();
        int audioCount = snapshot.isEmpty() ? 0 : (int) snapshot.stream().filter(m -> "AUDIO".equals(m.type)).count();
        int videoCount = snapshot.isEmpty() ? 0 : (int) snapshot.stream().filter(m -> "VIDEO".equals(m.type)).count();
        binding.btnAttachImage.setText("Photos (" + imageCount + "/3)");
        binding.btnAttachPdf.setText("Documents (" + docCount + "/3)");
        binding.btnAttachAudio.setText("Audio (" + audioCount + "/3)");
        binding.btnAttachVideo.setText("Videos (" + videoCount + "/3)");
        binding.tvMediaAttachmentTotal.setText("Total attachments: " + snapshot.size() + "/" + MAX_MEDIA_ITEMS);
        binding.btnAttachImage.setAlpha(imageCount >= MAX_MEDIA_PER_TYPE ? 0.5f : 1.0f);
        binding.btnAttachPdf.setAlpha(docCount >= MAX_MEDIA_PER_TYPE ? 0.5f : 1.0f);
        binding.btnAttachAudio.setAlpha(audioCount >= MAX_MEDIA_PER_TYPE ? 0.5f : 1.0f);
        binding.btnAttachVideo.setAlpha(videoCount >= MAX_MEDIA_PER_TYPE ? 0.5f : 1.0f);

        // Reset container / hide preview
        binding.layoutMediaItemsContainer.removeAllViews();
        binding.cardMediaPreview.setVisibility(View.GONE);

        // With no attachments, only the counters and the cleared container remain.
        if (snapshot.isEmpty()) return;

        int colorPrimary      = ContextCompat.getColor(this, R.color.emerald_primary);
        int colorTextPrimary  = ContextCompat.getColor(this, R.color.emerald_text_primary);
        int colorTextSecondary = ContextCompat.getColor(this, R.color.emerald_text_secondary);
        int colorSageLight    = ContextCompat.getColor(this, R.color.emerald_pale_sage);
        int colorBorder       = ContextCompat.getColor(this, R.color.emerald_border);
        int colorError        = ContextCompat.getColor(this, R.color.status_error);

        int index = 0;
        for (MediaItem2 item : snapshot) {
            // Outer card per item
            MaterialCardView card = new MaterialCardView(this, null);
            card.setRadius(16f * card.getResources().getDisplayMetrics().density);
            card.setElevation(0f);
            card.setCardBackgroundColor(colorSageLight);
            card.setStrokeColor(colorBorder);
            card.setStrokeWidth((int) (1f * card.getResources().getDisplayMetrics().density));
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cardLp.setMargins(0, 0, 0, (int) (10f * card.getResources().getDisplayMetrics().density));
            card.setLayoutParams(cardLp);

            // Vertical content: the item row, then the optional caption
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            int contentPad = (int) (12f * content.getResources().getDisplayMetrics().density);
            content.setPadding(contentPad, contentPad, contentPad, contentPad);

            // Inner horizontal row
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);

            // Type icon
            int iconRes = R.drawable.ic_emerald_media_image;
            // Unknown types keep the image icon.
            switch (item.type) {
                case "IMAGE": iconRes = R.drawable.ic_emerald_media_image; break;
                case "PDF":   iconRes = R.drawable.ic_emerald_media_doc;   break;
                case "AUDIO": iconRes = R.drawable.ic_emerald_media_audio; break;
                case "VIDEO": iconRes = R.drawable.ic_emerald_media_video; break;
            }
            ImageView icon = new ImageView(this);
            int iconSize = (int) (36f * icon.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconLp.setMarginEnd((int) (10f * icon.getResources().getDisplayMetrics().density));
            icon.setLayoutParams(iconLp);
            icon.setBackgroundResource(R.drawable.shape_emerald_circle_sage);
            icon.setImageResource(iconRes);
            icon.setColorFilter(colorPrimary);
            int iconPad = (int) (7f * icon.getResources().getDisplayMetrics().density);
            icon.setPadding(iconPad, iconPad, iconPad, iconPad);
            icon.setContentDescription(item.type);
            row.addView(icon);

            // Text column
            LinearLayout textCol = new LinearLayout(this);
            textCol.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            textCol.setLayoutParams(colLp);

            TextView tvName = new TextView(this);
            tvName.setText((index + 1) + ". " + item.fileName);
            tvName.setTextSize(13f);
            tvName.setTypeface(tvName.getTypeface(), android.graphics.Typeface.BOLD);
            tvName.setTextColor(colorTextPrimary);
            tvName.setMaxLines(1);
            tvName.setEllipsize(TextUtils.TruncateAt.END);

            TextView tvDetail = new TextView(this);
            tvDetail.setText(item.type + " \u2022 " + item.sizeLabel() + " (" + (index + 1) + " of " + snapshot.size() + ")");
            tvDetail.setTextSize(12f);
            tvDetail.setTextColor(colorTextSecondary);
            textCol.addView(tvName);
            textCol.addView(tvDetail);

            row.addView(textCol);

            // Up / down arrows (48dp touch targets)
            if (snapshot.size() > 1) {
                MaterialButton btnUp =
                        new MaterialButton(this, null, R.attr.borderlessButtonStyle);
                btnUp.setIconResource(R.drawable.ic_emerald_arrow_up);
                btnUp.setIconTint(ColorStateList.valueOf(colorPrimary));
                btnUp.setIconSize((int) (18f * btnUp.getResources().getDisplayMetrics().density));
                int touchSize = (int) (48f * btnUp.getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(touchSize, touchSize);
                btnUp.setLayoutParams(btnLp);
                btnUp.setMinHeight(touchSize);
                btnUp.setMinWidth(touchSize);
                btnUp.setInsetTop(0);
                btnUp.setInsetBottom(0);
                btnUp.setPadding(0, 0, 0, 0);
                btnUp.setEnabled(index > 0);
                btnUp.setAlpha(index > 0 ? 1.0f : 0.25f);
                btnUp.setContentDescription("Move item up");
                btnUp.setOnClickListener(new AttachmentActionListener(index, 0, this));
                row.addView(btnUp);

                MaterialButton btnDown =
                        new MaterialButton(this, null, R.attr.borderlessButtonStyle);
                btnDown.setIconResource(R.drawable.ic_emerald_arrow_down);
                btnDown.setIconTint(ColorStateList.valueOf(colorPrimary));
                btnDown.setIconSize((int) (18f * btnDown.getResources().getDisplayMetrics().density));
                int touchSize2 = (int) (48f * btnDown.getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams btnLp2 = new LinearLayout.LayoutParams(touchSize2, touchSize2);
                btnDown.setLayoutParams(btnLp2);
                btnDown.setMinHeight(touchSize2);
                btnDown.setMinWidth(touchSize2);
                btnDown.setInsetTop(0);
                btnDown.setInsetBottom(0);
                btnDown.setPadding(0, 0, 0, 0);
                btnDown.setEnabled(index < snapshot.size() - 1);
                btnDown.setAlpha(index < snapshot.size() - 1 ? 1.0f : 0.25f);
                btnDown.setContentDescription("Move item down");
                btnDown.setOnClickListener(new AttachmentActionListener(index, 1, this));
                row.addView(btnDown);
            }

            // Remove button (X)
            MaterialButton btnRemove =
                    new MaterialButton(this, null, R.attr.borderlessButtonStyle);
            btnRemove.setIconResource(R.drawable.ic_emerald_close);
            btnRemove.setIconTint(ColorStateList.valueOf(colorError));
            btnRemove.setIconSize((int) (18f * btnRemove.getResources().getDisplayMetrics().density));
            int removeSize = (int) (48f * btnRemove.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams removeLp = new LinearLayout.LayoutParams(removeSize, removeSize);
            btnRemove.setLayoutParams(removeLp);
            btnRemove.setMinHeight(removeSize);
            btnRemove.setMinWidth(removeSize);
            btnRemove.setInsetTop(0);
            btnRemove.setInsetBottom(0);
            btnRemove.setPadding(0, 0, 0, 0);
            btnRemove.setContentDescription("Remove attachment");
            btnRemove.setOnClickListener(new AttachmentActionListener(index, 2, this));
            row.addView(btnRemove);

            content.addView(row);

            // Caption fields are built only while the caption switch is on. Toggling it requires
            // this method to run again.
            if (binding.switchEnableMediaCaptions.isChecked()) {
                TextInputLayout captionLay = new TextInputLayout(this, null);
                LinearLayout.LayoutParams captionLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                captionLp.setMargins(0, (int) (8f * captionLay.getResources().getDisplayMetrics().density), 0, 0);
                captionLay.setLayoutParams(captionLp);
                captionLay.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                captionLay.setBoxCornerRadii(12f * captionLay.getResources().getDisplayMetrics().density, 12f * captionLay.getResources().getDisplayMetrics().density, 12f * captionLay.getResources().getDisplayMetrics().density, 12f * captionLay.getResources().getDisplayMetrics().density);
                captionLay.setBoxStrokeColor(colorPrimary);
                captionLay.setHint("Caption for this " + item.type.toLowerCase(Locale.ROOT) + " (Optional)");

                TextInputEditText etCaption = new TextInputEditText(this, null);
                etCaption.setText(item.caption);
                etCaption.setTextSize(12f);
                etCaption.setTextColor(colorTextPrimary);
                etCaption.setMaxLines(2);
                // Caption edits are written straight onto the MediaItem2 shown in this card.
                etCaption.addTextChangedListener(new SearchTextWatcher(0, item));
                captionLay.addView(etCaption);
                content.addView(captionLay);
            }

            card.addView(content);
            binding.layoutMediaItemsContainer.addView(card);
            index++;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // EDIT MODE
    // ─────────────────────────────────────────────────────────────────────────

    /** Applies a saved campaign's audience fields onto the setup form. */
    public static final void bindCampaign(CampaignSetupActivity activity, Campaign c) {
        CampaignSetupBinding binding = activity.binding;
        String limiter = String.valueOf(c.getTargetLimit());
        binding.etTargetLimit.setText(limiter);

        // The offset is stored 0-based and shown 1-based, the inverse of refreshPreview.
        String startPos = String.valueOf(c.getTargetOffset() + 1);
        binding.etTargetOffset.setText(startPos);

        Chip statusChip;
        String ts = c.getTargetStatus();
        if ("PENDING".equals(ts)) {
            statusChip = binding.chipStatusPending;
        } else if ("FAILED".equals(ts)) {
            statusChip = binding.chipStatusFailed;
        } else {
            statusChip = binding.chipStatusAll;
        }
        statusChip.setChecked(true);

        // Stored tags look like "SOURCE:<source>|<group>" or just "<group>"
        String audienceTag = c.getTargetGroupTag();
        ContactAudienceFilter filter;
        // Splits "SOURCE:<source>|<group>" on the first '|'. Tags without both parts are read as
        // source ALL with the whole tag as the group.
        if (StringsKt.startsWith(audienceTag, "SOURCE:", false) && StringsKt.contains(audienceTag, '|', false)) {
            String source = StringsKt.substringBefore(StringsKt.substringAfter(audienceTag, "SOURCE:", audienceTag), '|', audienceTag);
            filter = new ContactAudienceFilter(source, StringsKt.substringAfter(audienceTag, '|', audienceTag));
        } else {
            filter = new ContactAudienceFilter("ALL", audienceTag);
        }

        int chipId;
        switch (filter.source) {
            case "IMPORTED": chipId = R.id.chipAudienceImported; break;
            case "PHONEBOOK": chipId = R.id.chipAudiencePhonebook; break;
            case "GENERATED": chipId = R.id.chipAudienceGenerated; break;
            default: chipId = R.id.chipAudienceAll; break;
        }
        binding.chipGroupAudienceSource.check(chipId);

        String tag = filter.group;
        String displayTag;
        // The TYPE_* keys and ALL all show as "All Contacts". Other tags show without "TAG:", and
        // buildAudienceGroup restores the prefix only for tags in customTags.
        switch (tag) {
            case "ALL":
            case "TYPE_CHANNELS":
            case "TYPE_CHANNEL_STATUS":
            case "TYPE_GROUPS":
            case "TYPE_STATUS":
                displayTag = "All Contacts"; break;
            case "FAVORITES": displayTag = "\u2b50 Favorites"; break;
            case "COUNTRY:PK": displayTag = "\ud83c\uddf5\ud83c\uddf0 +92"; break;
            case "COUNTRY:IN": displayTag = "\ud83c\uddee\ud83c\uddf3 India (+91)"; break;

            case "TAG:Hot Lead": displayTag = "\ud83d\udd25 Hot Lead"; break;
            case "TAG:Confirm Client": displayTag = "\u2705 Confirm Client"; break;
            case "TAG:Follow Up": displayTag = "\u23f3 Follow Up"; break;
            case "TAG:Wholesale": displayTag = "\ud83d\udcbc Wholesale"; break;
            case "TAG:VIP Client": displayTag = "\u2b50 VIP Client"; break;

            default:
                displayTag = StringsKt.removePrefix(tag, "TAG:");
                break;
        }

        binding.autoCompleteTargetGroup.setText(displayTag, false);
        // Called after every audience field is set, so the preview runs with the edited values.
        activity.refreshPreview();
    }

    /** Restores the schedule controls for an edited campaign. Only scheduled
     *  campaigns keep their stored time; any other status starts manually. */
    public static final void updateScheduleUi(CampaignSetupActivity activity, long campaignId, String campaignStatus) {
        long recoveredScheduledAt;
        // Only a SCHEDULED campaign keeps its time, read from the "campaign_<id>" entry. For any
        // other status the time is 0, which starts the campaign manually.
        if (Objects.equals(campaignStatus, "SCHEDULED")) {
            recoveredScheduledAt = activity.getSharedPreferences("mrui_campaign_schedules", MODE_PRIVATE)
                    .getLong("campaign_" + campaignId, 0L);
        } else {
            recoveredScheduledAt = 0L;
        }

        activity.scheduledAtMillis = recoveredScheduledAt;
        CampaignSetupBinding binding = activity.binding;

        binding.switchSchedule.setChecked(recoveredScheduledAt > 0L);

        // A running or paused campaign can't be rescheduled.
        binding.switchSchedule.setEnabled(!Arrays.asList("RUNNING", "PAUSED").contains(campaignStatus));

        binding.layoutScheduleOptions.setVisibility(
                activity.scheduledAtMillis <= 0L ? View.GONE : View.VISIBLE);
        binding.btnPickSchedule.setText(activity.scheduledAtMillis > 0L
                ? formatDateTime(activity.scheduledAtMillis)
                : "Choose date and time");
        // A restored schedule opens the pacing section so the time is visible.
        if (activity.scheduledAtMillis > 0L) activity.setPacingVisible(true);
        activity.updateExactAlarmNotice();
        activity.updateSubmitLabel();
        activity.updatePacingSummary();
    }

}
