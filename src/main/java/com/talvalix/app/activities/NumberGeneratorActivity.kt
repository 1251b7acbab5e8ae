package com.talvalix.app.activities

import android.Manifest
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityNumberGeneratorBinding
import unnamed.CleanupSummary
import unnamed.ContactEntry
import unnamed.GeneratorBackCallback
import unnamed.GrantSource
import unnamed.InfoClickListener
import unnamed.LicenseGate
import unnamed.NumberGenerationTask
import unnamed.NumberGeneratorLoader
import unnamed.RestoredQuotaCheck
import unnamed.ScanStarted
import unnamed.ScanStateStarted
import unnamed.generateCoroutine

class NumberGeneratorActivity : AppCompatActivity() {
    lateinit var binding: ActivityNumberGeneratorBinding
    private lateinit var permissionHelper: NumberGeneratorLoader
    private var usedQuota = 0
    private var pendingCount = 0
    var isSaving = false
    private var countPrefilled = false
    private var quotaRead = false
    private var pendingPermissionAction: String? = null
    private var reviewEntryCount = 0
    private var reviewCount = 0
    private var progressDialog: AlertDialog? = null
    private var statusText = ""

    companion object {
        const val DEFAULT_VALUE = 0

        fun updateSelectionUi(
            set: LinkedHashSet<Any>,
            list: List<Any>,
            listView: ListView,
            summaryView: TextView,
            summary: CleanupSummary,
            dialog: AlertDialog
        ) {
            val size = list.size
            for (i in 0 until size) {
                listView.setItemChecked(i, set.contains((list[i] as ContactEntry).token))
            }
            val size1 = summary.contacts.size
            val size2 = set.size
            summaryView.text = "Ready (24h+): ${size1} · WA found: ${summary.recentExpiredCount} · Protected: ${summary.expiredUnverifiableCount} · Waiting (<24h): ${summary.expiredActiveCount} · Selected: ${size2}"
            val button = dialog.getButton(-1)
            if (button != null) {
                button.text = "Remove (${set.size})"
                button.isEnabled = set.isNotEmpty()
            }
        }

        suspend fun refreshQuotaState(activity: NumberGeneratorActivity): Unit {
            val result = withContext(Dispatchers.Default) {
                activity.permissionHelper.loadState()
            }
            val usedQuota = result.first
            val pendingCount = result.second
            val reviewState = result.third
            activity.usedQuota = usedQuota
            activity.pendingCount = pendingCount
            activity.reviewEntryCount = reviewState.first
            activity.reviewCount = reviewState.second
            activity.statusText = reviewState.third
            activity.quotaRead = true
        }
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map ->
        if (map.values.all { it }) {
            val action = pendingPermissionAction
            pendingPermissionAction = null
            if (action == "GENERATE") {
                generateNumbers()
            } else if (action == "REVIEW") {
                scheduleReview()
            }
        } else {
            pendingPermissionAction = null
        }
    }

    fun isBusy(): Boolean {
        return isSaving || ScanStateStarted.isBusy()
    }

    private fun loadStatus() {
        lifecycleScope.launch {
            permissionHelper()
        }
    }

    fun updateControls() {
        val left = (5000 - usedQuota).coerceAtLeast(0)
        val isRestored = RestoredQuotaCheck(this).isRestored()
        val isBusy = isBusy()
        binding.tvQuota.text = "Used quota: $usedQuota / 5,000 · Left: $left"
        if (!countPrefilled && quotaRead) {
            binding.etCount.setText(min(500, left).toString())
            countPrefilled = true
        }
        binding.tvLicenseStatus.text = if (isRestored) {
            "Verify your restored quota with Support to generate new numbers. Pending saves can still finish."
        } else {
            val grant = LicenseGate.currentGrant(this)
            if (grant.isActive && grant.source != GrantSource.NONE) "License or trial is active" else "Please activate a valid license or trial"
        }
        binding.btnGenerate.text = if (pendingCount > 0) "Finish pending save ($pendingCount)" else "Generate & Save"
        binding.btnGenerate.isEnabled = !isBusy && run {
            val grant = LicenseGate.currentGrant(this)
            grant.isActive && grant.source != GrantSource.NONE && (pendingCount > 0 || (left > 0 && !isRestored))
        }
        binding.etCount.isEnabled = !isBusy && pendingCount == 0 && left > 0 && !isRestored
        val reviewReady = reviewCount > 0
        binding.btnReview.isEnabled = !isBusy && reviewReady
        binding.btnReview.text = if (reviewEntryCount == 0) "No Entries to Review"
            else if (!reviewReady) "Review Locked (Wait 24h)"
            else "Run Review & Cleanup ($reviewCount)"
        binding.tvStatus.text = statusText
        binding.tvPendingNotice.visibility = if (pendingCount > 0) 0 else 8
        binding.tvPendingNotice.text = "$pendingCount numbers were generated earlier and still need saving. This will finish first without using extra quota."
    }

    fun scheduleReview() {
        if (!isBusy() && reviewCount > 0) {
            val applicationContext = applicationContext ?: this
            synchronized(ScanStateStarted.lock) {
                val job = ScanStateStarted.job
                // Start a new review only when none is running.
                if (job == null || !job.isActive) {
                    ScanStateStarted.state.value = ScanStarted
                    ScanStateStarted.job = ScanStateStarted.scope.launch {
                        ScanStateStarted.runReview(applicationContext)
                    }
                }
            }
        }
    }

    /** The review's result: entries ready for removal (all chosen at first) and the pass's counts. */
    fun showReviewDialog(summary: CleanupSummary) {
        if (isFinishing || isDestroyed) return
        val list: List<Any> = summary.contacts
        val chosen = LinkedHashSet<Any>(summary.contacts.map { it.token })
        val summaryView = TextView(this).apply { setPadding(48, 24, 48, 0) }
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(this).setTitle("Review & Cleanup").setView(summaryView)
            .setMultiChoiceItems(summary.contacts.map { "${it.name} · ${it.phone}" }.toTypedArray(), BooleanArray(list.size) { true }) { _, which, checked ->
                if (checked) chosen.add(summary.contacts[which].token) else chosen.remove(summary.contacts[which].token)
                updateSelectionUi(chosen, list, dialog.listView, summaryView, summary, dialog)
            }
            .setPositiveButton("Remove", { _, _ -> startCleanup(chosen.map { it.toString() }.toSet()) })
            .setNegativeButton("Cancel", null).create()
        dialog.setOnShowListener { updateSelectionUi(chosen, list, dialog.listView, summaryView, summary, dialog) }
        dialog.show()
    }

    private fun startCleanup(tokens: Set<String>) {
        val context = applicationContext ?: this
        synchronized(ScanStateStarted.lock) {
            val job = ScanStateStarted.job
            if (job == null || !job.isActive) {
                ScanStateStarted.state.value = ScanStarted
                ScanStateStarted.job = ScanStateStarted.scope.launch { ScanStateStarted.runCleanup(context, tokens) }
            }
        }
    }

    fun ensureContactsPermission(actionName: String, action: () -> Unit) {
        if (isBusy()) {
            return
        }
        val permissions = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        for (i in 0 until permissions.size) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != 0) {
                pendingPermissionAction = actionName
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    )
                )
                return
            }
        }
        action()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityNumberGeneratorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.permissionHelper = NumberGeneratorLoader(this)
        pendingPermissionAction = bundle?.getString("permission_action")
        bundle?.getString("requested_count")?.let {
            binding.etCount.setText(it)
            countPrefilled = true
        }
        binding.btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, GeneratorBackCallback(this, 1))
        binding.btnGenerate.setOnClickListener { generateNumbers() }
        binding.btnReview.setOnClickListener {
            ensureContactsPermission("REVIEW") { scheduleReview() }
        }
        binding.btnInfo.setOnClickListener(InfoClickListener(1))
        lifecycleScope.launch {
            ScanStateStarted.state.collect {
                updateControls()
            }
        }
        lifecycleScope.launch(Dispatchers.Default) {
            LicenseGate.getLicenseInfo(this@NumberGeneratorActivity)
        }
        lifecycleScope.launch { generateCoroutine() }
        loadStatus()
        if (bundle == null && intent.getBooleanExtra("open_review", false)) {
            intent.removeExtra("open_review")
            lifecycleScope.launch {
                refreshQuotaState(this@NumberGeneratorActivity)
                ensureContactsPermission("REVIEW") { scheduleReview() }
            }
        }
    }

    fun generateNumbers() {
        if (isBusy()) {
            return
        }
        val integer = if (pendingCount > 0) 0 else binding.etCount.text?.toString()?.let { it.toIntOrNull() }
        val limit = min(500, 5000 - usedQuota)
        if (pendingCount == 0 && (integer == null || integer !in 1..limit)) {
            binding.etCount.error = "Enter 1 to ${limit.coerceAtLeast(0)}"
            return
        }

        val permissions = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        for (i in 0 until permissions.size) {
            val perm = permissions[i]
            if (ContextCompat.checkSelfPermission(this, perm) != 0) {
                if (!isBusy()) {
                    ensureContactsPermission("GENERATE") { generateNumbers() }
                }
                return
            }
        }

        val statusMessage = if (pendingCount > 0) "Finishing pending phonebook save…" else "Creating and saving numbers to phonebook…"
        val generationTask: suspend () -> Unit = {
            permissionHelper.generateAndSave(integer)
        }
        if (!isBusy()) {
            isSaving = true
            updateControls()
            binding.layoutProgress.visibility = 0
            binding.progressIndicator.isIndeterminate = true
            binding.tvProgressMessage.text = statusMessage
            // Keep the screen on while numbers are being saved.
            window.addFlags(128)
            lifecycleScope.launch {
                NumberGenerationTask(generationTask, this@NumberGeneratorActivity).run()
            }
        }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        window.clearFlags(128)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!isBusy()) {
            loadStatus()
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        state.putString("permission_action", pendingPermissionAction)
        state.putString("requested_count", binding.etCount.text?.toString())
        super.onSaveInstanceState(state)
    }
}
