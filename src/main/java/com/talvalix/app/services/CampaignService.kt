package com.talvalix.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import com.talvalix.app.CampaignApplication
import com.talvalix.app.automation.WhatsAppAccessibilityService
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignInFlightAttempt
import com.talvalix.app.models.CampaignRecipient
import com.talvalix.app.models.CampaignRun
import com.talvalix.app.models.Contact
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AccessibilitySession
import unnamed.AppDatabaseHolder
import unnamed.AppHelpers
import unnamed.resolveCampaignAudience
import unnamed.CampaignActiveCheck
import unnamed.CampaignHolder
import unnamed.CampaignRepository
import unnamed.PartRetryResult
import unnamed.RetryResultHandler
import unnamed.CampaignSendJob
import unnamed.CampaignServiceStarter
import unnamed.CampaignServiceStarter2
import unnamed.CampaignTargetCalculator
import unnamed.LinkParser
import unnamed.ContactSendLambda
import unnamed.Counter
import unnamed.RunSnapshot
import unnamed.ChannelLinkSender
import unnamed.ScheduledRequestTask
import unnamed.SendSession
import unnamed.SendState
import unnamed.ShareFlowState
import unnamed.ShareStep
import unnamed.ServiceWaitContinuation
import unnamed.SendStatus
import unnamed.campaignSendWorker
import unnamed.sendCampaignContact
import unnamed.whatsAppBackNavigation

/** The foreground service that sends a campaign; the instance is set while the service exists. */
class CampaignService : Service(), AppDatabaseHolder {
    override val repository: CampaignRepository get() = (application as CampaignApplication).getRepository()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null
    @JvmField var runGeneration = 0L
    @JvmField var pendingResumeCampaignId: Long? = null
    var campaignId = 0L
    var skipCheckpoint = false
    private var targetTotal = 0
    private val sent = Counter()
    private val failed = Counter()
    private val uncertain = Counter()
    private val total = Counter()
    private val seen = mutableSetOf<Long?>()
    /** A retry's run (CampaignDeliveryController.startRetry) and whether its unconfirmed sends go again; 0 when not a retry. */
    private var retryRunId = 0L
    private var retryUnconfirmed = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getLongExtra("campaign_id", -1L) ?: -1L
        if (id <= 0) {
            stopSelf()
            return START_NOT_STICKY
        }
        retryRunId = intent!!.getLongExtra("retry_run_id", 0L)
        retryUnconfirmed = intent.getBooleanExtra("retry_unconfirmed", false)
        startCampaign(id, intent.getBooleanExtra("retry_failed", false), skipCheckpoint = intent.getBooleanExtra("skip_checkpoint", false), resume = intent.getBooleanExtra("resume", false))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        // Destroyed in the middle of a run: it is resumed once the service is gone.
        if (CampaignHolder.currentRun != null) (application as CampaignApplication).applicationScope.launch { CampaignServiceStarter(this@CampaignService, campaignId, runGeneration).start() }
        CampaignHolder.currentRun = null
        instance = null
        super.onDestroy()
    }

    /** Sends campaign [campaignId]: a resume or retry sends to the recipients without a SENT log, else to the audience enqueued anew. */
    fun startCampaign(campaignId: Long, retryFailed: Boolean = false, startedAt: Long = 0L, skipCheckpoint: Boolean = false, foreground: Boolean = true, resume: Boolean, initialDelayMs: Long = 0L) {
        this.campaignId = campaignId
        this.skipCheckpoint = skipCheckpoint
        if (foreground) startForeground(NOTIFICATION_ID, buildNotification("Starting campaign", "Campaign #$campaignId"))
        job?.cancel()
        job = scope.launch { runCampaign(retryFailed || resume, retryFailed, startedAt, initialDelayMs) }
    }

    private suspend fun runCampaign(onlyUnsent: Boolean, retryFailed: Boolean, startedAt: Long, initialDelayMs: Long) {
        val campaign = repository.dao.findCampaignById(campaignId) ?: return finish()
        val now = System.currentTimeMillis()
        // Sends a killed process left in flight have an unknown outcome: recorded UNCERTAIN in their run (its checkpoint's
        // counts go on; the in-flight mark, not counted, is removed first so the send counts once), not sent again.
        for (attempt in repository.dao.getInFlightAttempts(campaignId)) {
            val contact = repository.dao.findContactById(attempt.contactId) ?: continue
            val cp = repository.dao.getCheckpoint(campaignId)?.takeIf { it.runId == attempt.runId }
            repository.dao.removeAttempt(campaignId, attempt.runId, attempt.contactId)
            CampaignSendJob(this, campaign, attempt.runId, contact, Counter(cp?.failedCount ?: 0), Counter(cp?.uncertainCount ?: 0), cp?.totalTarget ?: 0, Counter(cp?.sentCount ?: 0), mutableSetOf(), Counter(), attempt.runId, "", "", campaign.title, 0).invoke()
        }
        // A run a killed process left RUNNING is closed before this one opens.
        repository.dao.findCampaignRun(campaignId)?.takeIf { it.status == "RUNNING" }?.let { repository.deleteRun(it.copy(status = "STOPPED")) }
        val contacts = if (retryRunId > 0) repository.dao.getRetryRecipients(campaignId, retryRunId, retryUnconfirmed)
            else (if (onlyUnsent) repository.dao.getUnsentRecipients(campaignId) else emptyList()).ifEmpty { enqueueRecipients(this, campaign, now) }
        targetTotal = if (retryRunId > 0) contacts.size else CampaignTargetCalculator(campaign, application as CampaignApplication).calculate()
        val runId = repository.dao.insertRun(CampaignRun(campaignId = campaignId, startedAt = if (startedAt > 0) startedAt else now, totalTarget = targetTotal))
        runGeneration = runId
        sent.value = 0; failed.value = 0; uncertain.value = 0; total.value = 0; seen.clear()
        CampaignHolder.currentRun = RunSnapshot(campaignId, campaign.title, "RUNNING", targetTotal, 0, 0, 0, null, runId, false)
        repository.updateCampaignStatus(campaignId, "RUNNING")
        delay(initialDelayMs)
        val active = CampaignActiveCheck(this, runId)
        for ((index, contact) in contacts.withIndex()) {
            // The watchdog alarm, moved on before each send: it restarts the run if the process dies.
            CampaignServiceStarter2(this, maxOf(campaign.batchDelayMinutes * 60_000L, campaign.maxDelaySeconds * 1000L) + WATCHDOG_MS, 60_000L).start()
            if (index > 0) {
                val batchPause = campaign.batchSize > 0 && index % campaign.batchSize == 0
                delay(if (batchPause) campaign.batchDelayMinutes * 60_000L else (campaign.minDelaySeconds..maxOf(campaign.minDelaySeconds, campaign.maxDelaySeconds)).random() * 1000L)
            }
            // A campaign deleted meanwhile ends its run as a stopped one.
            val status = repository.dao.findCampaignById(campaignId)?.campaignStatus ?: "STOPPED"
            val run = repository.findCampaignRun(runId) ?: return finish()
            if (run.status == "USER_STOPPED" || status == "STOPPED") {
                repository.updateCampaignStatus(campaignId, "STOPPED")
                if (run.status == "RUNNING") repository.deleteRun(run.copy(status = "STOPPED"))
                return finish()
            }
            if (status == "PAUSED") {
                repository.deleteRun(run.copy(status = "USER_PAUSED"))
                showNotification("Campaign Paused", "Will resume from the next item")
                return finish(STOP_FOREGROUND_DETACH)
            }
            if (active.invoke() != true) return
            campaignSendWorker(this, contact, campaign, index.toLong())
            if (retryFailed) RetryResultHandler(CampaignHolder, campaignId, Ref.LongRef().apply { element = now }, Ref.ObjectRef<List<Contact>>().apply { element = contacts }, this).invoke(PartRetryResult(sent.value, failed.value, uncertain.value, contacts.size - index - 1))
        }
        // A wrong chat on the last recipient has already stopped the campaign; a run that had recipients and sent none is not completed.
        val end = if (repository.dao.findCampaignById(campaignId)?.campaignStatus == "STOPPED" || (contacts.isNotEmpty() && sent.value == 0)) "STOPPED" else "COMPLETED"
        repository.findCampaignRun(runId)?.let { repository.deleteRun(it.copy(status = end)) }
        repository.updateCampaignStatus(campaignId, end)
        WhatsAppAccessibilityService.instance?.let { whatsAppBackNavigation(it) }
        finish()
    }

    private fun finish(notification: Int = STOP_FOREGROUND_REMOVE) {
        CampaignHolder.currentRun = null
        stopForeground(notification)
        stopSelf()
    }

    /**
     * Opens WhatsApp (the campaign's package) on the contact's chat with the message, waits up to the profile's window
     * transition time for the accessibility service to press send, and records the result (media and My Status: sendToContact). True when SENT.
     */
    suspend fun dispatchContact(contact: Contact, campaign: Campaign, index: Long, initialFallbackAttachment: String?, initialFallbackText: String, initialDelayMs: Long): Boolean {
        ContactSendLambda(this).invoke(contact, campaign, index, initialFallbackAttachment, initialFallbackText)
        delay(initialDelayMs)
        val text = spin(campaign.resolveMessageForContact(index.toInt()).ifBlank { initialFallbackText }.replace("{name}", contact.name))
        // Media, and any My Status post, go through WhatsApp's share screens.
        if (campaign.campaignType == "STATUS" || campaign.getMediaItems().isNotEmpty()) {
            val title = if (campaign.campaignType == "STATUS") "My status" else contact.name
            val session = SendSession(campaign, contact, runGeneration, text, if (campaign.campaignType == "STATUS") title else contact.phoneNumber)
            return sendToContact(contact, campaign, index, session, title, text, AppHelpers.loadTimeouts(this).windowTransitionTimeoutSec * 1000L) == SendStatus.SENT
        }
        val link = campaign.campaignType != "CONTACTS"
        val phone = if (link) "" else contact.phoneNumber.filter { it.isDigit() }
        val session = AccessibilitySession(campaign.targetAppPackage, contact.name, phone, if (link) text else null)
        WhatsAppAccessibilityService.chatUrl = if (link) contact.phoneNumber else "https://api.whatsapp.com/send?phone=$phone&text=" + Uri.encode(text)
        WhatsAppAccessibilityService.activeSession = session
        val pressed = CompletableDeferred<Boolean>()
        // An answer comes through only while this run and this session are current.
        session.answer = ServiceWaitContinuation(this, runGeneration, session, pressed)
        SendState.pending.add(session)
        val now = System.currentTimeMillis()
        val part = CampaignDeliveryPart(campaignId, runGeneration, contact.id, "text", contact.phoneNumber, contact.name, campaign.campaignType, campaign.targetAppPackage, "TEXT", "Message", text, status = "SENDING", attemptCount = 1, lastAttemptAt = now, updatedAt = now)
        val parts = (application as CampaignApplication).getDatabase().deliveryDao()
        parts.upsertPart(part)
        repository.dao.saveInFlightAttempt(CampaignInFlightAttempt(campaignId, runGeneration, contact.id, contact.status, System.currentTimeMillis()))
        val status = try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WhatsAppAccessibilityService.chatUrl)).setPackage(campaign.targetAppPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            val timeouts = AppHelpers.loadTimeouts(this)
            withTimeoutOrNull(if (link) timeouts.getTimeoutMillis(campaign.campaignType) else timeouts.windowTransitionTimeoutSec * 1000L) { if (pressed.await()) SendStatus.SENT else SendStatus.FAILED } ?: SendStatus.UNCERTAIN
        } catch (e: ActivityNotFoundException) {
            SendStatus.FAILED
        } finally {
            SendState.pending.remove(session)
            if (WhatsAppAccessibilityService.activeSession === session) WhatsAppAccessibilityService.activeSession = null
        }
        repository.dao.removeAttempt(campaignId, runGeneration, contact.id)
        parts.upsertPart(part.copy(status = status.name, updatedAt = System.currentTimeMillis()))
        if (session.wrongChat) repository.updateCampaignStatus(campaignId, "STOPPED")
        sendCampaignContact(this, campaign, runGeneration, contact, status, sent, failed, uncertain, targetTotal, seen, total, campaign.title, index.toInt(), runGeneration, null, text)
        return status == SendStatus.SENT
    }

    /**
     * Shares [session]'s parts in turn (ChannelLinkSender), each share's screens worked up to [timeoutMs] a screen and picking
     * [title]; records each part (PENDING, SENDING, then its outcome) and the recipient: SENT when every part went, else the
     * first share's outcome (UNCERTAIN once an earlier part went). Parts after a share that did not go stay PENDING.
     */
    suspend fun sendToContact(contact: Contact, campaign: Campaign, index: Long, session: SendSession, title: String, text: String, timeoutMs: Long): SendStatus {
        val parts = (application as CampaignApplication).getDatabase().deliveryDao()
        session.parts.forEach { parts.upsertPart(it) }
        // My Status (no contact row) has no in-flight mark: the restart would find no contact to settle it with.
        if (contact.id > 0) repository.dao.saveInFlightAttempt(CampaignInFlightAttempt(campaignId, runGeneration, contact.id, contact.status, System.currentTimeMillis()))
        val results = mutableListOf<SendStatus>()
        for ((i, share) in session.shares().withIndex()) {
            if (results.any { it != SendStatus.SENT }) break
            share.forEach { parts.upsertPart(it.copy(status = "SENDING")) }
            val result = ScheduledRequestTask(ChannelLinkSender(this, campaign, share, title, i * 2, timeoutMs)).run { state ->
                val flow = state as ShareFlowState
                // Confirmed on its last screen: sent; confirmed on the share screen but not on the preview: unknown.
                if (flow.ready && flow.confirmed) SendStatus.SENT else if (flow.step == ShareStep.MEDIA_PREVIEW) SendStatus.UNCERTAIN else SendStatus.FAILED
            } as SendStatus
            val now = System.currentTimeMillis()
            share.forEach { parts.upsertPart(it.copy(status = result.name, attemptCount = 1, lastAttemptAt = now, updatedAt = now)) }
            results.add(result)
        }
        if (contact.id > 0) repository.dao.removeAttempt(campaignId, runGeneration, contact.id)
        val status = results.firstOrNull { it != SendStatus.SENT }?.let { if (results[0] == SendStatus.SENT) SendStatus.UNCERTAIN else it } ?: if (results.isEmpty()) SendStatus.FAILED else SendStatus.SENT
        sendCampaignContact(this, campaign, runGeneration, contact, status, sent, failed, uncertain, targetTotal, seen, total, campaign.title, index.toInt(), runGeneration, null, text)
        return status
    }

    fun updateStatus(title: String, detail: String) {
        showNotification(title, detail)
    }

    fun showNotification(title: String, text: String) {
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, buildNotification(title, text))
    }

    private fun buildNotification(title: String, text: String): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Campaigns", NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(text).setOngoing(true).build()
    }

    companion object {
        private const val CHANNEL_ID = "campaign_channel"
        private const val NOTIFICATION_ID = 7001
        private const val WATCHDOG_MS = 5 * 60_000L

        @JvmField
        @Volatile
        var instance: CampaignService? = null

        @JvmField
        var suppressAutoStart = false

        @JvmStatic
        fun isRunning(): Boolean = instance != null

        private val SPIN_GROUP = Regex("\\{([^{}]*\\|[^{}]*)\\}")

        /** [text] with one option, chosen at random, in place of each `{a|b|c}` group (inner groups first); `{name}` and other braces without `|` stay. */
        @JvmStatic
        fun spin(text: String): String = generateSequence(text) { t -> SPIN_GROUP.find(t)?.let { t.replaceRange(it.range, it.groupValues[1].split('|').random()) } }.last()

        /** The intent that starts the service on campaign [id], with the extras onStartCommand reads. */
        @JvmStatic
        fun startIntent(context: Context, id: Long, retryFailed: Boolean = false, skipCheckpoint: Boolean = false, resume: Boolean = false): Intent =
            Intent(context, CampaignService::class.java)
                .putExtra("campaign_id", id)
                .putExtra("retry_failed", retryFailed)
                .putExtra("skip_checkpoint", skipCheckpoint)
                .putExtra("resume", resume)

        /**
         * Resolves the campaign's audience (status filter, group tag, offset, limit), or for groups and channels its target
         * links (each kept as a TYPE_GROUPS/TYPE_CHANNELS contact row, its link as the number), or My Status, and stores it as its recipients, in order.
         */
        @JvmStatic
        suspend fun enqueueRecipients(service: CampaignService, campaign: Campaign, now: Long): List<Contact> {
            val dao = service.repository.dao
            // The audience query stores a contacts campaign's recipients itself.
            if (campaign.campaignType == "CONTACTS") return resolveCampaignAudience(dao, campaign, false)
            val contacts = if (campaign.campaignType == "STATUS") {
                // My Status: one target, with no contact row; a target's id is minus its position (as the details read it).
                listOf(Contact(id = -1, name = "My Status", phoneNumber = "", status = "PENDING", groupTag = "TYPE_STATUS"))
            } else {
                campaign.targetLinks.orEmpty().lines().mapNotNull { LinkParser.parse(it) }.map { target ->
                    dao.getContactByPhoneNumber(target.link) ?: Contact(name = target.label ?: "", phoneNumber = target.link, status = "PENDING", groupTag = "TYPE_" + target.kind).let { it.copy(id = dao.upsertContact(it)) }
                }
            }
            dao.clearRecipients(campaign.id)
            dao.saveRecipients(contacts.mapIndexed { position, contact -> CampaignRecipient(campaign.id, position, contact.id) })
            return contacts
        }
    }
}
