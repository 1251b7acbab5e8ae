/*
 * Holds typed references to the views of the campaign setup layout so callers can reach them
 * without their own findViewById calls. A caller either inflates R.layout.activity_campaign_setup
 * through one of the inflate overloads, which then hand the new root to bind, or passes an already
 * inflated root straight to bind. bind looks up each required id under that root in a fixed order.
 * It stops at the first id it cannot find and throws a NullPointerException naming that id's
 * resource name; if all are found, it passes the views to the constructor, which stores them in
 * public final fields. An instance keeps nothing but these references, so it stays tied to the one
 * view tree it was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.R;

public final class CampaignSetupBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout only at the very
   * end, so a root of another type passes every id lookup and then fails with a ClassCastException
   * instead of the missing-id error.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under R.id.autoCompleteTargetGroup. It is the first lookup in bind, so a layout lacking
   * it fails before any other view is searched.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteTargetGroup;

  @NonNull
  public final MaterialButton btnAddMessageTemplate;

  @NonNull
  public final MaterialButton btnAttachAudio;

  @NonNull
  public final MaterialButton btnAttachImage;

  @NonNull
  public final MaterialButton btnAttachPdf;

  @NonNull
  public final MaterialButton btnAttachVideo;

  /**
   * Typed as ImageButton rather than MaterialButton like the neighbouring buttons, so the view
   * under R.id.btnBack must be an ImageButton or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnDeleteCurrentTemplate;

  @NonNull
  public final MaterialButton btnPickSchedule;

  @NonNull
  public final MaterialButton btnRemoveMedia;

  @NonNull
  public final MaterialButton btnSaveStart;

  /**
   * The card fields are typed MaterialCardView, so the cast in bind requires that class or a
   * subclass for each of their ids. bind only checks that they exist; it does not change their
   * visibility.
   */
  @NonNull
  public final MaterialCardView cardMediaAttachments;

  @NonNull
  public final MaterialCardView cardMediaPreview;

  @NonNull
  public final MaterialCardView cardTargetChannelStatus;

  @NonNull
  public final MaterialCardView cardTargetChannels;

  @NonNull
  public final MaterialCardView cardTargetContacts;

  @NonNull
  public final MaterialCardView cardTargetGroups;

  @NonNull
  public final MaterialCardView cardTargetStatus;

  /**
   * Only the group itself is stored. bind also requires views under R.id.chipAudienceAll,
   * chipAudienceGenerated, chipAudienceImported and chipAudiencePhonebook but keeps no field for
   * them, so a caller that needs one must find it itself, for example with findViewById on
   * rootView.
   */
  @NonNull
  public final ChipGroup chipGroupAudienceSource;

  @NonNull
  public final ChipGroup chipGroupMessageTabs;

  @NonNull
  public final ChipGroup chipGroupStatus;

  @NonNull
  public final Chip chipInsertName;

  @NonNull
  public final Chip chipManageSpintax;

  /**
   * Unlike the audience chips, the three status chips are stored as fields of their own next to
   * chipGroupStatus, so callers can reach them directly.
   */
  @NonNull
  public final Chip chipStatusAll;

  @NonNull
  public final Chip chipStatusFailed;

  @NonNull
  public final Chip chipStatusPending;

  /**
   * bind neither reads nor sets the text of any input field, this one included. Any parsing or
   * range checking of what a user types is left entirely to the code that reads these fields.
   */
  @NonNull
  public final TextInputEditText etBatchDelay;

  @NonNull
  public final TextInputEditText etBatchSize;

  @NonNull
  public final TextInputEditText etCampaignTitle;

  @NonNull
  public final TextInputEditText etChannelLinks;

  @NonNull
  public final TextInputEditText etChannelStatusLinks;

  @NonNull
  public final TextInputEditText etGroupLinks;

  @NonNull
  public final TextInputEditText etMaxDelay;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextInputEditText etMinDelay;

  @NonNull
  public final TextInputEditText etTargetLimit;

  @NonNull
  public final TextInputEditText etTargetOffset;

  /**
   * Typed as a plain ImageView. bind only checks that the view exists and never sets a drawable or
   * a rotation on it.
   */
  @NonNull
  public final ImageView ivPacingScheduleChevron;

  @NonNull
  public final LinearLayout layoutActiveTemplateControls;

  @NonNull
  public final LinearLayout layoutCustomSpintaxChips;

  /**
   * Kept as a plain LinearLayout, so callers can add or remove child views on it directly. bind
   * checks only that the container exists, not what it holds.
   */
  @NonNull
  public final LinearLayout layoutMediaItemsContainer;

  @NonNull
  public final LinearLayout layoutPacingScheduleContent;

  @NonNull
  public final LinearLayout layoutPacingScheduleHeader;

  @NonNull
  public final LinearLayout layoutRotationMode;

  @NonNull
  public final LinearLayout layoutScheduleOptions;

  @NonNull
  public final LinearLayout layoutTemplateNavigation;

  /**
   * bind leaves the checked state of each MaterialSwitch as the inflated layout set it. Listeners
   * and any initial values are the caller's job after binding.
   */
  @NonNull
  public final MaterialSwitch switchEnableMediaCaptions;

  @NonNull
  public final MaterialSwitch switchSchedule;

  @NonNull
  public final MaterialSwitch switchSendTextFirst;

  /**
   * bind also requires views under R.id.btnModeChannelStatus, btnModeChannels, btnModeContacts,
   * btnModeGroups and btnModeStatus, but no field holds them. A caller working with those buttons
   * must look them up itself, for example through rootView.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleCampaignMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleCampaignModeStatus;

  @NonNull
  public final MaterialButtonToggleGroup toggleRotationMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleWhatsAppApp;

  /**
   * The TextView fields are stored exactly as found. Their text stays whatever the layout declared
   * until a caller sets it.
   */
  @NonNull
  public final TextView tvCurrentTemplateLabel;

  @NonNull
  public final TextView tvDestinationSelection;

  @NonNull
  public final TextView tvMediaAttachmentTotal;

  @NonNull
  public final TextView tvMediaTypesDesc;

  @NonNull
  public final TextView tvMessageTemplatesTitle;

  @NonNull
  public final TextView tvPacingScheduleSummary;

  @NonNull
  public final TextView tvScheduleHint;

  @NonNull
  public final TextView tvSetupScreenTitle;

  @NonNull
  public final TextView tvTargetSummary;

  public CampaignSetupBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTargetGroup,
      @NonNull MaterialButton btnAddMessageTemplate, @NonNull MaterialButton btnAttachAudio,
      @NonNull MaterialButton btnAttachImage, @NonNull MaterialButton btnAttachPdf,
      @NonNull MaterialButton btnAttachVideo, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnDeleteCurrentTemplate,
      @NonNull MaterialButton btnPickSchedule, @NonNull MaterialButton btnRemoveMedia,
      @NonNull MaterialButton btnSaveStart, @NonNull MaterialCardView cardMediaAttachments,
      @NonNull MaterialCardView cardMediaPreview, @NonNull MaterialCardView cardTargetChannelStatus,
      @NonNull MaterialCardView cardTargetChannels, @NonNull MaterialCardView cardTargetContacts,
      @NonNull MaterialCardView cardTargetGroups, @NonNull MaterialCardView cardTargetStatus,
      @NonNull ChipGroup chipGroupAudienceSource, @NonNull ChipGroup chipGroupMessageTabs,
      @NonNull ChipGroup chipGroupStatus, @NonNull Chip chipInsertName,
      @NonNull Chip chipManageSpintax, @NonNull Chip chipStatusAll, @NonNull Chip chipStatusFailed,
      @NonNull Chip chipStatusPending, @NonNull TextInputEditText etBatchDelay,
      @NonNull TextInputEditText etBatchSize, @NonNull TextInputEditText etCampaignTitle,
      @NonNull TextInputEditText etChannelLinks, @NonNull TextInputEditText etChannelStatusLinks,
      @NonNull TextInputEditText etGroupLinks, @NonNull TextInputEditText etMaxDelay,
      @NonNull TextInputEditText etMessage, @NonNull TextInputEditText etMinDelay,
      @NonNull TextInputEditText etTargetLimit, @NonNull TextInputEditText etTargetOffset,
      @NonNull ImageView ivPacingScheduleChevron,
      @NonNull LinearLayout layoutActiveTemplateControls,
      @NonNull LinearLayout layoutCustomSpintaxChips,
      @NonNull LinearLayout layoutMediaItemsContainer,
      @NonNull LinearLayout layoutPacingScheduleContent,
      @NonNull LinearLayout layoutPacingScheduleHeader, @NonNull LinearLayout layoutRotationMode,
      @NonNull LinearLayout layoutScheduleOptions,
      @NonNull LinearLayout layoutTemplateNavigation,
      @NonNull MaterialSwitch switchEnableMediaCaptions, @NonNull MaterialSwitch switchSchedule,
      @NonNull MaterialSwitch switchSendTextFirst,
      @NonNull MaterialButtonToggleGroup toggleCampaignMode,
      @NonNull MaterialButtonToggleGroup toggleCampaignModeStatus,
      @NonNull MaterialButtonToggleGroup toggleRotationMode,
      @NonNull MaterialButtonToggleGroup toggleWhatsAppApp,
      @NonNull TextView tvCurrentTemplateLabel, @NonNull TextView tvDestinationSelection,
      @NonNull TextView tvMediaAttachmentTotal,
      @NonNull TextView tvMediaTypesDesc, @NonNull TextView tvMessageTemplatesTitle,
      @NonNull TextView tvPacingScheduleSummary, @NonNull TextView tvScheduleHint,
      @NonNull TextView tvSetupScreenTitle, @NonNull TextView tvTargetSummary) {
    // The assignments follow parameter order and do not depend on each other, so their order has
    // no effect.
    this.rootView = rootView;
    this.autoCompleteTargetGroup = autoCompleteTargetGroup;
    this.btnAddMessageTemplate = btnAddMessageTemplate;
    this.btnAttachAudio = btnAttachAudio;
    this.btnAttachImage = btnAttachImage;
    this.btnAttachPdf = btnAttachPdf;
    this.btnAttachVideo = btnAttachVideo;
    this.btnBack = btnBack;
    this.btnDeleteCurrentTemplate = btnDeleteCurrentTemplate;
    this.btnPickSchedule = btnPickSchedule;
    this.btnRemoveMedia = btnRemoveMedia;
    this.btnSaveStart = btnSaveStart;
    this.cardMediaAttachments = cardMediaAttachments;
    this.cardMediaPreview = cardMediaPreview;
    this.cardTargetChannelStatus = cardTargetChannelStatus;
    this.cardTargetChannels = cardTargetChannels;
    this.cardTargetContacts = cardTargetContacts;
    this.cardTargetGroups = cardTargetGroups;
    this.cardTargetStatus = cardTargetStatus;
    this.chipGroupAudienceSource = chipGroupAudienceSource;
    this.chipGroupMessageTabs = chipGroupMessageTabs;
    this.chipGroupStatus = chipGroupStatus;
    this.chipInsertName = chipInsertName;
    this.chipManageSpintax = chipManageSpintax;
    this.chipStatusAll = chipStatusAll;
    this.chipStatusFailed = chipStatusFailed;
    this.chipStatusPending = chipStatusPending;
    this.etBatchDelay = etBatchDelay;
    this.etBatchSize = etBatchSize;
    this.etCampaignTitle = etCampaignTitle;
    this.etChannelLinks = etChannelLinks;
    this.etChannelStatusLinks = etChannelStatusLinks;
    this.etGroupLinks = etGroupLinks;
    this.etMaxDelay = etMaxDelay;
    this.etMessage = etMessage;
    this.etMinDelay = etMinDelay;
    this.etTargetLimit = etTargetLimit;
    this.etTargetOffset = etTargetOffset;
    this.ivPacingScheduleChevron = ivPacingScheduleChevron;
    this.layoutActiveTemplateControls = layoutActiveTemplateControls;
    this.layoutCustomSpintaxChips = layoutCustomSpintaxChips;
    this.layoutMediaItemsContainer = layoutMediaItemsContainer;
    this.layoutPacingScheduleContent = layoutPacingScheduleContent;
    this.layoutPacingScheduleHeader = layoutPacingScheduleHeader;
    this.layoutRotationMode = layoutRotationMode;
    this.layoutScheduleOptions = layoutScheduleOptions;
    this.layoutTemplateNavigation = layoutTemplateNavigation;
    this.switchEnableMediaCaptions = switchEnableMediaCaptions;
    this.switchSchedule = switchSchedule;
    this.switchSendTextFirst = switchSendTextFirst;
    this.toggleCampaignMode = toggleCampaignMode;
    this.toggleCampaignModeStatus = toggleCampaignModeStatus;
    this.toggleRotationMode = toggleRotationMode;
    this.toggleWhatsAppApp = toggleWhatsAppApp;
    this.tvCurrentTemplateLabel = tvCurrentTemplateLabel;
    this.tvDestinationSelection = tvDestinationSelection;
    this.tvMediaAttachmentTotal = tvMediaAttachmentTotal;
    this.tvMediaTypesDesc = tvMediaTypesDesc;
    this.tvMessageTemplatesTitle = tvMessageTemplatesTitle;
    this.tvPacingScheduleSummary = tvPacingScheduleSummary;
    this.tvScheduleHint = tvScheduleHint;
    this.tvSetupScreenTitle = tvSetupScreenTitle;
    this.tvTargetSummary = tvTargetSummary;
  }

  /**
   * Inflates with no parent. In that case LayoutInflater ignores the layout_* attributes on the
   * layout's root element, so this form fits cases where the root is given to a container later,
   * for example through setContentView.
   */
  @NonNull
  public static CampaignSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which keeps the addView branch in the
    // other overload from running.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets the inflater build LayoutParams for the root from its layout_*
   * attributes. Whether the root is also added to that parent depends on attachToParent.
   */
  @NonNull
  public static CampaignSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With false, the inflater returns the layout's own root,
    // which bind later casts to LinearLayout; with true, it would return parent instead. Attaching
    // is then done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_campaign_setup, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. When attachToParent is true and an id is missing, the root is
    // therefore already a child of parent at the moment the NullPointerException is thrown.
    return bind(root);
  }

  /**
   * Checks that the given tree holds every required id and builds the binding from what it finds.
   * ViewBindings.findChildViewById searches the root's children and their descendants but does not
   * match the root itself. Each found view is cast to the class the layout is expected to use for
   * it.
   */
  @NonNull
  public static CampaignSetupBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing. Example: if R.id.btnBack is absent, the lookups from autoCompleteTargetGroup
    // through btnAttachVideo succeed, id is set to R.id.btnBack, its null check breaks out, and
    // the thrown message ends with btnBack's resource name.
    int id;
    // The labelled block ends in a return, so the only way to the code after it is a break
    // missingId. Every failed lookup therefore reaches the same error path.
    missingId: {
      // Lookups run in ascending order of id name. Only the first missing id in that order is
      // reported, even when several are absent, so fixing one may reveal the next on the following
      // run.
      id = R.id.autoCompleteTargetGroup;
      // findChildViewById returns null when no view matches. Casting null succeeds, so absence is
      // caught by the check below. A view of the wrong class instead throws ClassCastException on
      // this line and never reaches the missing-id message; the same holds for every lookup that
      // follows.
      AutoCompleteTextView autoCompleteTargetGroup = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTargetGroup == null) {
        break missingId;
      }

      id = R.id.btnAddMessageTemplate;
      MaterialButton btnAddMessageTemplate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddMessageTemplate == null) {
        break missingId;
      }

      // Required but not stored: a missing view here fails bind even though the binding has no
      // field for it. The same holds for every lookup whose local is left out of the constructor
      // call, among them the btnMode buttons, the btnRotation buttons, the chipAudience chips,
      // ivMediaThumbnail and both scroll views.
      id = R.id.btnAppWhatsAppBusiness;
      MaterialButton btnAppWhatsAppBusiness = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAppWhatsAppBusiness == null) {
        break missingId;
      }

      id = R.id.btnAppWhatsAppRegular;
      MaterialButton btnAppWhatsAppRegular = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAppWhatsAppRegular == null) {
        break missingId;
      }

      id = R.id.btnAttachAudio;
      MaterialButton btnAttachAudio = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachAudio == null) {
        break missingId;
      }

      id = R.id.btnAttachImage;
      MaterialButton btnAttachImage = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachImage == null) {
        break missingId;
      }

      id = R.id.btnAttachPdf;
      MaterialButton btnAttachPdf = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPdf == null) {
        break missingId;
      }

      id = R.id.btnAttachVideo;
      MaterialButton btnAttachVideo = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachVideo == null) {
        break missingId;
      }

      // The only lookup cast to ImageButton. Changing the view's class in the layout needs a
      // matching change here, in the field and in the constructor.
      id = R.id.btnBack;
      ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDeleteCurrentTemplate;
      MaterialButton btnDeleteCurrentTemplate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCurrentTemplate == null) {
        break missingId;
      }

      // Each btnMode lookup needs a MaterialButton under its id. None of these buttons is handed
      // to the constructor.
      id = R.id.btnModeChannelStatus;
      MaterialButton btnModeChannelStatus = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnModeChannelStatus == null) {
        break missingId;
      }

      id = R.id.btnModeChannels;
      MaterialButton btnModeChannels = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnModeChannels == null) {
        break missingId;
      }

      id = R.id.btnModeContacts;
      MaterialButton btnModeContacts = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnModeContacts == null) {
        break missingId;
      }

      id = R.id.btnModeGroups;
      MaterialButton btnModeGroups = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnModeGroups == null) {
        break missingId;
      }

      id = R.id.btnModeStatus;
      MaterialButton btnModeStatus = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnModeStatus == null) {
        break missingId;
      }

      id = R.id.btnPickSchedule;
      MaterialButton btnPickSchedule = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPickSchedule == null) {
        break missingId;
      }

      id = R.id.btnRemoveMedia;
      MaterialButton btnRemoveMedia = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMedia == null) {
        break missingId;
      }

      // Both btnRotation buttons must exist for bind to succeed, but the binding only exposes
      // toggleRotationMode and layoutRotationMode.
      id = R.id.btnRotationRandom;
      MaterialButton btnRotationRandom = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRotationRandom == null) {
        break missingId;
      }

      id = R.id.btnRotationRoundRobin;
      MaterialButton btnRotationRoundRobin = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRotationRoundRobin == null) {
        break missingId;
      }

      id = R.id.btnSaveStart;
      MaterialButton btnSaveStart = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveStart == null) {
        break missingId;
      }

      // The card lookups run in a row. A card with the right id but another class throws
      // ClassCastException here rather than the missing-id error.
      id = R.id.cardMediaAttachments;
      MaterialCardView cardMediaAttachments = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardMediaAttachments == null) {
        break missingId;
      }

      id = R.id.cardMediaPreview;
      MaterialCardView cardMediaPreview = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardMediaPreview == null) {
        break missingId;
      }

      id = R.id.cardTargetChannelStatus;
      MaterialCardView cardTargetChannelStatus = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTargetChannelStatus == null) {
        break missingId;
      }

      id = R.id.cardTargetChannels;
      MaterialCardView cardTargetChannels = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTargetChannels == null) {
        break missingId;
      }

      id = R.id.cardTargetContacts;
      MaterialCardView cardTargetContacts = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTargetContacts == null) {
        break missingId;
      }

      id = R.id.cardTargetGroups;
      MaterialCardView cardTargetGroups = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTargetGroups == null) {
        break missingId;
      }

      id = R.id.cardTargetStatus;
      MaterialCardView cardTargetStatus = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTargetStatus == null) {
        break missingId;
      }

      // The four chipAudience chips are checked for presence only. Their locals go out of scope
      // when bind returns.
      id = R.id.chipAudienceAll;
      Chip chipAudienceAll = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipAudienceAll == null) {
        break missingId;
      }

      id = R.id.chipAudienceGenerated;
      Chip chipAudienceGenerated = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipAudienceGenerated == null) {
        break missingId;
      }

      id = R.id.chipAudienceImported;
      Chip chipAudienceImported = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipAudienceImported == null) {
        break missingId;
      }

      id = R.id.chipAudiencePhonebook;
      Chip chipAudiencePhonebook = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipAudiencePhonebook == null) {
        break missingId;
      }

      // Stored in the field of the same name, unlike the chips looked up just before it.
      id = R.id.chipGroupAudienceSource;
      ChipGroup chipGroupAudienceSource = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAudienceSource == null) {
        break missingId;
      }

      id = R.id.chipGroupMessageTabs;
      ChipGroup chipGroupMessageTabs = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMessageTabs == null) {
        break missingId;
      }

      id = R.id.chipGroupStatus;
      ChipGroup chipGroupStatus = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupStatus == null) {
        break missingId;
      }

      id = R.id.chipInsertName;
      Chip chipInsertName = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipInsertName == null) {
        break missingId;
      }

      id = R.id.chipManageSpintax;
      Chip chipManageSpintax = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipManageSpintax == null) {
        break missingId;
      }

      id = R.id.chipStatusAll;
      Chip chipStatusAll = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipStatusAll == null) {
        break missingId;
      }

      id = R.id.chipStatusFailed;
      Chip chipStatusFailed = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipStatusFailed == null) {
        break missingId;
      }

      id = R.id.chipStatusPending;
      Chip chipStatusPending = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipStatusPending == null) {
        break missingId;
      }

      // The text input lookups come next, each cast to TextInputEditText. A plain EditText with
      // one of these ids would fail the cast.
      id = R.id.etBatchDelay;
      TextInputEditText etBatchDelay = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etBatchDelay == null) {
        break missingId;
      }

      id = R.id.etBatchSize;
      TextInputEditText etBatchSize = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etBatchSize == null) {
        break missingId;
      }

      id = R.id.etCampaignTitle;
      TextInputEditText etCampaignTitle = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCampaignTitle == null) {
        break missingId;
      }

      id = R.id.etChannelLinks;
      TextInputEditText etChannelLinks = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etChannelLinks == null) {
        break missingId;
      }

      id = R.id.etChannelStatusLinks;
      TextInputEditText etChannelStatusLinks = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etChannelStatusLinks == null) {
        break missingId;
      }

      id = R.id.etGroupLinks;
      TextInputEditText etGroupLinks = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etGroupLinks == null) {
        break missingId;
      }

      id = R.id.etMaxDelay;
      TextInputEditText etMaxDelay = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etMaxDelay == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etMinDelay;
      TextInputEditText etMinDelay = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etMinDelay == null) {
        break missingId;
      }

      id = R.id.etTargetLimit;
      TextInputEditText etTargetLimit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTargetLimit == null) {
        break missingId;
      }

      id = R.id.etTargetOffset;
      TextInputEditText etTargetOffset = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTargetOffset == null) {
        break missingId;
      }

      // Required for bind to succeed but not stored, so reaching this thumbnail later needs its
      // own lookup.
      id = R.id.ivMediaThumbnail;
      ImageView ivMediaThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMediaThumbnail == null) {
        break missingId;
      }

      id = R.id.ivPacingScheduleChevron;
      ImageView ivPacingScheduleChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPacingScheduleChevron == null) {
        break missingId;
      }

      id = R.id.layoutActiveTemplateControls;
      LinearLayout layoutActiveTemplateControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutActiveTemplateControls == null) {
        break missingId;
      }

      id = R.id.layoutCustomSpintaxChips;
      LinearLayout layoutCustomSpintaxChips = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomSpintaxChips == null) {
        break missingId;
      }

      // Checked for presence only; the binding exposes switchEnableMediaCaptions but not this
      // container.
      id = R.id.layoutMediaCaptionsToggle;
      LinearLayout layoutMediaCaptionsToggle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaCaptionsToggle == null) {
        break missingId;
      }

      id = R.id.layoutMediaItemsContainer;
      LinearLayout layoutMediaItemsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaItemsContainer == null) {
        break missingId;
      }

      // layoutMediaPickButtons must exist, yet no field holds it.
      id = R.id.layoutMediaPickButtons;
      LinearLayout layoutMediaPickButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaPickButtons == null) {
        break missingId;
      }

      id = R.id.layoutPacingScheduleContent;
      LinearLayout layoutPacingScheduleContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPacingScheduleContent == null) {
        break missingId;
      }

      id = R.id.layoutPacingScheduleHeader;
      LinearLayout layoutPacingScheduleHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPacingScheduleHeader == null) {
        break missingId;
      }

      id = R.id.layoutRotationMode;
      LinearLayout layoutRotationMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRotationMode == null) {
        break missingId;
      }

      id = R.id.layoutScheduleOptions;
      LinearLayout layoutScheduleOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutScheduleOptions == null) {
        break missingId;
      }

      // layoutSpintaxChips is required, while only layoutCustomSpintaxChips is passed on to the
      // constructor.
      id = R.id.layoutSpintaxChips;
      LinearLayout layoutSpintaxChips = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSpintaxChips == null) {
        break missingId;
      }

      id = R.id.layoutTemplateNavigation;
      LinearLayout layoutTemplateNavigation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplateNavigation == null) {
        break missingId;
      }

      // Cast to HorizontalScrollView and required, but not stored; the vertical container looked
      // up next is also a ScrollView that is not stored.
      id = R.id.scrollMessageTabs;
      HorizontalScrollView scrollMessageTabs = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollMessageTabs == null) {
        break missingId;
      }

      id = R.id.scrollSetupContainer;
      ScrollView scrollSetupContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollSetupContainer == null) {
        break missingId;
      }

      id = R.id.switchEnableMediaCaptions;
      MaterialSwitch switchEnableMediaCaptions = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchEnableMediaCaptions == null) {
        break missingId;
      }

      id = R.id.switchSchedule;
      MaterialSwitch switchSchedule = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchSchedule == null) {
        break missingId;
      }

      id = R.id.switchSendTextFirst;
      MaterialSwitch switchSendTextFirst = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchSendTextFirst == null) {
        break missingId;
      }

      // The toggle groups are cast to MaterialButtonToggleGroup. bind does not select any button
      // in them, so their initial checked state comes from the layout.
      id = R.id.toggleCampaignMode;
      MaterialButtonToggleGroup toggleCampaignMode = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleCampaignMode == null) {
        break missingId;
      }

      id = R.id.toggleCampaignModeStatus;
      MaterialButtonToggleGroup toggleCampaignModeStatus = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleCampaignModeStatus == null) {
        break missingId;
      }

      id = R.id.toggleRotationMode;
      MaterialButtonToggleGroup toggleRotationMode = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleRotationMode == null) {
        break missingId;
      }

      id = R.id.toggleWhatsAppApp;
      MaterialButtonToggleGroup toggleWhatsAppApp = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleWhatsAppApp == null) {
        break missingId;
      }

      id = R.id.tvCurrentTemplateLabel;
      TextView tvCurrentTemplateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemplateLabel == null) {
        break missingId;
      }

      id = R.id.tvDestinationSelection;
      TextView tvDestinationSelection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationSelection == null) {
        break missingId;
      }

      id = R.id.tvMediaAttachmentTotal;
      TextView tvMediaAttachmentTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaAttachmentTotal == null) {
        break missingId;
      }

      // tvMediaCaptionsDesc, tvMediaFileName and tvMediaFileSize are each required and then
      // dropped; only other TextViews are stored.
      id = R.id.tvMediaCaptionsDesc;
      TextView tvMediaCaptionsDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaCaptionsDesc == null) {
        break missingId;
      }

      id = R.id.tvMediaFileName;
      TextView tvMediaFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaFileName == null) {
        break missingId;
      }

      id = R.id.tvMediaFileSize;
      TextView tvMediaFileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaFileSize == null) {
        break missingId;
      }

      id = R.id.tvMediaTypesDesc;
      TextView tvMediaTypesDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTypesDesc == null) {
        break missingId;
      }

      id = R.id.tvMessageTemplatesTitle;
      TextView tvMessageTemplatesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTemplatesTitle == null) {
        break missingId;
      }

      id = R.id.tvPacingScheduleSummary;
      TextView tvPacingScheduleSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPacingScheduleSummary == null) {
        break missingId;
      }

      id = R.id.tvScheduleHint;
      TextView tvScheduleHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleHint == null) {
        break missingId;
      }

      id = R.id.tvSetupScreenTitle;
      TextView tvSetupScreenTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSetupScreenTitle == null) {
        break missingId;
      }

      // The last lookup in the sequence; once it succeeds, every required id has been found.
      id = R.id.tvTargetSummary;
      TextView tvTargetSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTargetSummary == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded, so each view argument is non-null. The
      // cast of rootView is the one check left, and it is not covered by the missing-id path.
      // Arguments must stay in constructor parameter order: many neighbours share a type, such as
      // the run of TextInputEditText or LinearLayout values, so a swap would still compile and tie
      // a field to the wrong view.
      return new CampaignSetupBinding((LinearLayout) rootView, autoCompleteTargetGroup,
          btnAddMessageTemplate, btnAttachAudio,
          btnAttachImage, btnAttachPdf, btnAttachVideo, btnBack, btnDeleteCurrentTemplate,
          btnPickSchedule, btnRemoveMedia, btnSaveStart,
          cardMediaAttachments, cardMediaPreview, cardTargetChannelStatus, cardTargetChannels,
          cardTargetContacts, cardTargetGroups, cardTargetStatus,
          chipGroupAudienceSource, chipGroupMessageTabs, chipGroupStatus, chipInsertName,
          chipManageSpintax, chipStatusAll, chipStatusFailed, chipStatusPending, etBatchDelay,
          etBatchSize, etCampaignTitle, etChannelLinks, etChannelStatusLinks, etGroupLinks,
          etMaxDelay, etMessage, etMinDelay, etTargetLimit, etTargetOffset,
          ivPacingScheduleChevron, layoutActiveTemplateControls, layoutCustomSpintaxChips,
          layoutMediaItemsContainer,
          layoutPacingScheduleContent, layoutPacingScheduleHeader, layoutRotationMode,
          layoutScheduleOptions,
          layoutTemplateNavigation,
          switchEnableMediaCaptions, switchSchedule, switchSendTextFirst, toggleCampaignMode,
          toggleCampaignModeStatus, toggleRotationMode, toggleWhatsAppApp, tvCurrentTemplateLabel,
          tvDestinationSelection, tvMediaAttachmentTotal,
          tvMediaTypesDesc, tvMessageTemplatesTitle, tvPacingScheduleSummary,
          tvScheduleHint, tvSetupScreenTitle, tvTargetSummary);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full name in the
    // package:type/entry form, so the message tells a maintainer which view the layout lacks. If
    // the id is not among the resources, that call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, which keeps the @NonNull return
    // of bind and both inflate overloads true. concat appends the resource name to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
