package com.talvalix.app.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvalix.app.CampaignApplication
import com.talvalix.app.R
import com.talvalix.app.models.Campaign
import com.talvalix.app.services.CampaignService
import com.talvalix.app.status.ui.StatusSaverActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityCallback
import unnamed.ActivityMainBinding
import unnamed.CampaignDeliveryController
import unnamed.CampaignReminderScheduler
import unnamed.CampaignRerunCheck
import unnamed.CampaignServiceHelper
import unnamed.CampaignSettings
import unnamed.CampaignStatsUpdater
import unnamed.CampaignStopChecker
import unnamed.ClockFunction
import unnamed.CampaignViewModel
import unnamed.LicenseGate
import unnamed.RecoveryExportTask
import unnamed.ViewModelFactory
import unnamed.mainScreenCoroutine
import unnamed.startupLoad

/** The launcher: overview of the selected campaign, start and stop, licence line, shortcuts and the bottom navigation. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    val viewModel: CampaignViewModel by viewModels { ActivityCallback(this, 1).invoke() as ViewModelFactory }

    @JvmField var currentCampaign: Campaign? = null
    @JvmField var campaignJob: Job? = null
    @JvmField var deviceTokenDialog: AlertDialog? = null
    var campaignDialog: AlertDialog? = null
    @JvmField val viewHelper = CampaignDeliveryController(this)

    /** IDLE, ALL_CONTACTS or the shown campaign's status; the count collectors write only in ALL_CONTACTS. */
    var displayMode = "IDLE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.btnStartStop.setOnClickListener { toggleCampaign() }
        binding.btnAccessibility.setOnClickListener { startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) }
        binding.btnLicenseVault.setOnClickListener {
            if (LicenseGate.getLicenseInfo(this).isActive) showDeviceTokenDialog()
            else open(WhatsAppAccountAccessActivity::class.java)
        }
        binding.btnSupport.setOnClickListener { showDeviceTokenDialog() }
        // The support desk copies the signed recovery payload (device token, install key, proof) for support.
        binding.cardSupportDesk.setOnClickListener { lifecycleScope.launch { RecoveryExportTask(this@MainActivity).run() } }
        binding.btnThemeToggle.setOnClickListener {
            val night = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            AppCompatDelegate.setDefaultNightMode(if (night) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
        }
        binding.btnProfile.setOnClickListener { open(ProfileActivity::class.java) }
        binding.btnShortcutProfile.setOnClickListener { open(ProfileActivity::class.java) }
        binding.btnSetupCampaign.setOnClickListener { open("activities.CampaignSetupActivity") }
        binding.btnShortcutDirectChat.setOnClickListener { open(DirectChatActivity::class.java) }
        binding.btnShortcutNumberGenerator.setOnClickListener { open(NumberGeneratorActivity::class.java) }
        binding.btnShortcutStatusSaver.setOnClickListener { open(StatusSaverActivity::class.java) }
        val nav = binding.bottomNav
        nav.ivNavHome.imageTintList = ColorStateList.valueOf(getColor(R.color.emerald_primary))
        nav.tvNavHome.setTextColor(getColor(R.color.emerald_primary))
        nav.tvNavHome.setTypeface(null, Typeface.BOLD)
        nav.navHome.setOnClickListener { binding.rootView.getChildAt(0).scrollTo(0, 0) }
        nav.navContacts.setOnClickListener { open(ContactsActivity::class.java) }
        nav.navSettings.setOnClickListener { open(CampaignsActivity::class.java) }
        lifecycleScope.launch { mainScreenCoroutine(this@MainActivity) }
        startTrialCheck()
    }

    /** The startup trial check; a failure offers this again as its retry. */
    fun startTrialCheck() {
        lifecycleScope.launch(Dispatchers.IO) { startupLoad(this@MainActivity) { startTrialCheck() } }
    }

    private fun open(screen: Class<*>) = startActivity(Intent(this, screen))

    /** A screen that isn't in the build yet, by its class name. */
    private fun open(screen: String) = startActivity(Intent().setClassName(this, "com.talvalix.app.$screen"))

    /** The licence line: the plan with its days left, or why there is none. */
    fun updatePlanStatus() {
        val info = LicenseGate.getLicenseInfo(this)
        binding.tvLicenseVaultText.text =
            if (info.isActive) "${info.title} · ${info.daysLeft} days left" else info.message.ifBlank { info.title }
    }

    /** The warning card shows while the app's accessibility service is off. */
    fun updateAccessibilityCard() {
        val enabled = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            .orEmpty().contains("$packageName/")
        binding.cardAccessibilityWarning.visibility = if (enabled) android.view.View.GONE else android.view.View.VISIBLE
        binding.tvAccessibilityStatus.text =
            if (enabled) "Automation is on" else "Automation is off: turn on the app's accessibility service to send campaigns."
    }

    /** Shows [campaign] in the overview and counts it again. */
    fun showCampaign(campaign: Campaign) {
        currentCampaign = campaign
        CampaignSettings.selectedCampaignId = campaign.id
        updateCampaignState(campaign.id, campaign.campaignStatus)
        applyDisplayMode(campaign.campaignStatus)
        val scheduledAt = getSharedPreferences("mrui_campaign_schedules", 0).getLong("campaign_${campaign.id}", 0L)
        campaignJob?.cancel()
        campaignJob = lifecycleScope.launch { CampaignStatsUpdater(this@MainActivity, campaign, campaign.campaignStatus, scheduledAt).invoke(this) }
        // A scheduled campaign (with the others saved with it) gets its reminder at its time.
        if (campaign.campaignStatus == "SCHEDULED") lifecycleScope.launch {
            val groupId = campaign.groupId
            if (groupId != null) CampaignReminderScheduler(this@MainActivity, groupId).schedule()
            else CampaignServiceHelper.reminders.scheduleReminder(this@MainActivity, campaign.id)
        }
    }

    /** The engine label, the badge and the start button for the campaign [id] in [state]. */
    fun updateCampaignState(id: Long, state: String) {
        val campaign = currentCampaign?.takeIf { it.id == id }
        binding.tvEngineStateLabel.text = campaign?.title ?: "No campaign selected"
        binding.tvOverviewStatusBadge.text = state.lowercase().replaceFirstChar { it.uppercase() }
        binding.tvOverviewStatusBadge.setTextColor(
            getColor(if (state == "RUNNING") R.color.main_running else if (state == "PAUSED") R.color.main_paused else R.color.emerald_text_secondary)
        )
        binding.tvCampaignStatus.text = if (campaign == null) "Set up a campaign to start sending" else "Campaign #$id"
        binding.btnStartStop.isEnabled = campaign != null
        binding.btnStartStop.text = when (state) {
            "RUNNING", "PAUSED" -> "Stop Campaign"
            "COMPLETED", "STOPPED" -> "Run Again"
            else -> "Start Campaign"
        }
    }

    fun applyDisplayMode(mode: String) {
        displayMode = mode
    }

    /** Stops the shown campaign while it runs or is paused (pause and resume are on its row in the list), else starts it through the sending engine after CampaignRerunCheck. */
    private fun toggleCampaign() {
        val campaign = currentCampaign ?: return
        val repository = (application as CampaignApplication).getRepository()
        lifecycleScope.launch {
            if (campaign.campaignStatus == "RUNNING" || campaign.campaignStatus == "PAUSED") {
                // The active run is handed on as USER_STOPPED; the engine sees it (or STOPPED) before its next contact and ends.
                CampaignStopChecker(object : ClockFunction { override fun invoke() = !isFinishing }, repository, campaign.id).check()
                repository.updateCampaignStatus(campaign.id, "STOPPED")
            } else {
                CampaignRerunCheck(this@MainActivity, campaign, false, true).invoke()
            }
        }
    }

    /** The device token for support, with a copy button. */
    fun showDeviceTokenDialog() {
        val token = LicenseGate.computeDeviceId(this)
        deviceTokenDialog?.dismiss()
        deviceTokenDialog = MaterialAlertDialogBuilder(this)
            .setTitle("Device token")
            .setMessage(token)
            .setPositiveButton("Copy") { _, _ -> copyToClipboard("Device token", token) }
            .setNegativeButton("Close", null)
            .show()
    }

    fun copyToClipboard(label: String, text: String) {
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(label, text))
    }

    companion object {
        const val INITIAL_VALUE = 0

        /** Starts the sending engine on campaign [id]. */
        @JvmStatic
        fun startCampaign(activity: MainActivity, id: Long, retryFailed: Boolean, skipCheckpoint: Boolean, resume: Boolean) {
            ContextCompat.startForegroundService(activity, CampaignService.startIntent(activity, id, retryFailed, skipCheckpoint, resume))
        }
    }
}
