package com.talvalix.app.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.clearFileProviderRoots
import com.talvalix.app.activities.MainActivity
import com.talvalix.app.automation.WhatsAppAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import unnamed.AttachmentUtil
import unnamed.CampaignHolder
import unnamed.MediaItem2

/** The sending engine on a campaign of two contacts, with WhatsApp's chat screen built as accessibility nodes. */
@RunWith(RobolectricTestRunner::class)
class CampaignServiceTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()
    private lateinit var a11y: WhatsAppAccessibilityService

    @Before
    fun setUp() {
        thread { db.clearAllTables() }.join()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        a11y = Robolectric.setupService(WhatsAppAccessibilityService::class.java)
        clearFileProviderRoots()
        // The system connecting the service, as it does once the user turns it on.
        WhatsAppAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(a11y)
        sql(
            "INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
                "(1,'Ann','+921','PENDING','All Contacts',0,'','IMPORTED',0,0),(2,'Bob','+922','PENDING','All Contacts',0,'','IMPORTED',0,0)",
            "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,campaignStatus," +
                "targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType,sendTextFirst," +
                "enableMediaCaptions,messageTemplatesJson,messageRotationMode,groupSequence,createdAt) VALUES(7,'Spring','Hi',10,0,0,0,'PENDING'," +
                "'ALL','PENDING',0,0,'CONTACTS','com.whatsapp','NONE',0,1,'[\"Hi {name}\",\"Hello {name}\"]','ROUND_ROBIN',0,0)"
        )
    }

    private fun sql(vararg statements: String) = thread { statements.forEach { db.openHelper.writableDatabase.execSQL(it) } }.join()

    private fun <T> query(sql: String, read: (android.database.Cursor) -> T): T {
        var result: T? = null
        thread { db.openHelper.readableDatabase.query(sql).use { result = read(it) } }.join()
        return result!!
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail(what)
    }

    private val started = mutableListOf<ServiceController<CampaignService>>()

    @After
    fun destroyServices() {
        started.forEach { it.destroy() }
        a11y.onDestroy()
    }

    private fun startService(resume: Boolean = false, retryFailed: Boolean = false, retryRunId: Long = 0L) = Robolectric.buildService(CampaignService::class.java,
        Intent().putExtra("campaign_id", 7L).putExtra("retry_failed", retryFailed).putExtra("skip_checkpoint", false).putExtra("resume", resume).putExtra("retry_run_id", retryRunId)
    ).also { started.add(it) }.create().startCommand(0, 1).get()

    /** The service started with the intent the app last started it with. */
    private fun startNextService() {
        Robolectric.buildService(CampaignService::class.java, shadowOf(app).nextStartedService).also { started.add(it) }.create().startCommand(0, 1)
    }

    /** The main screen's Start (pressed on [main], a new main screen by default), the service started with the main screen's intent. */
    private fun startFromMainScreen(main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        waitFor("campaign shown") { main.currentCampaign != null }
        main.binding.btnStartStop.performClick()
        waitFor("service intent") { shadowOf(app).peekNextStartedService() != null }
        startNextService()
        return main
    }

    /** Waits (the main clock moving on) for the chat intent to WhatsApp, then shows the chat titled [title] with its send button to the accessibility service. */
    private fun showChat(title: String, entry: AccessibilityNodeInfo? = null): Uri {
        var chat: Intent? = null
        waitFor("chat intent") { chat = shadowOf(app).nextStartedActivity; chat != null }
        assertEquals("com.whatsapp", chat!!.`package`)
        val root = AccessibilityNodeInfo.obtain()
        val name = AccessibilityNodeInfo.obtain().apply { viewIdResourceName = "com.whatsapp:id/conversation_contact_name"; text = title }
        val send = AccessibilityNodeInfo.obtain().apply { viewIdResourceName = "com.whatsapp:id/send" }
        shadowOf(root).addChild(name)
        shadowOf(root).addChild(send)
        entry?.let { shadowOf(root).addChild(it) }
        shadowOf(a11y).setRootInActiveWindow(root)
        a11y.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = "com.whatsapp" })
        return chat!!.data!!
    }

    /** Campaign 7's media: files in the app's campaign media folder (named by each item's path), as the setup screen keeps them. */
    private fun attach(vararg items: MediaItem2) {
        val dir = File(app.filesDir, "campaign_media").apply { mkdirs() }
        val kept = items.map { it.copy(path = File(dir, it.path).apply { writeText(it.fileName) }.path) }
        thread { db.openHelper.writableDatabase.execSQL("UPDATE campaigns SET mediaFilesJson = ? WHERE id = 7", arrayOf(AttachmentUtil.attachmentsToJson(kept))) }.join()
    }

    private fun window(vararg nodes: AccessibilityNodeInfo) = AccessibilityNodeInfo.obtain().apply { packageName = "com.whatsapp" }.also { root -> nodes.forEach { shadowOf(root).addChild(it) } }

    private fun node(setUp: AccessibilityNodeInfo.() -> Unit, acted: (Bundle?) -> Unit) = AccessibilityNodeInfo.obtain().apply(setUp).also { shadowOf(it).setOnPerformActionListener { _, args -> acted(args); true } }

    /**
     * Waits for the next share intent to WhatsApp, then shows its share screen (a row [pick] and send) and, once send is
     * pressed, when [preview], the media preview (a caption field and send); the last send leaves them (an empty window).
     * Returns the intent and the caption typed.
     */
    private fun shareScreens(pick: String, preview: Boolean): Pair<Intent, String?> {
        var share: Intent? = null
        waitFor("share intent") { share = shadowOf(app).nextStartedActivity; share != null }
        var picked = false
        var sent = false
        var caption: String? = null
        val field = node({ isEditable = true }) { caption = it?.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)?.toString() }
        val previewScreen = window(field, node({ viewIdResourceName = "com.whatsapp:id/send"; isClickable = true }) { sent = true; shadowOf(a11y).setRootInActiveWindow(window()) })
        val row = node({ text = pick; isClickable = true }) { picked = true }
        shadowOf(a11y).setRootInActiveWindow(window(row, node({ viewIdResourceName = "com.whatsapp:id/send"; isClickable = true }) {
            sent = picked && !preview
            shadowOf(a11y).setRootInActiveWindow(if (preview) previewScreen else window())
        }))
        waitFor("sent to $pick") { sent }
        return share!! to caption
    }

    private fun parts() = query("SELECT recipientId, partKey, kind, status, messageText FROM campaign_delivery_parts ORDER BY recipientId, orderIndex") { c ->
        buildList { while (c.moveToNext()) add("${c.getLong(0)} ${c.getString(1)} ${c.getString(2)} ${c.getString(3)} ${c.getString(4)}") }
    }

    private fun notice() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        .let { "${it.getString(Notification.EXTRA_TITLE)}: ${it.getString(Notification.EXTRA_TEXT)}" }

    private fun campaignStatus() = query("SELECT campaignStatus FROM campaigns WHERE id = 7") { it.moveToFirst(); it.getString(0) }

    private fun runs() = query("SELECT status FROM campaign_runs ORDER BY runId") { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }

    private fun logs() = query("SELECT contactId, status FROM logs ORDER BY contactId, id") { c -> buildList { while (c.moveToNext()) add("${c.getLong(0)}:${c.getString(1)}") } }

    /** Started from the main screen's button: the service gets the main screen's intent. */
    @Test
    fun sendsToEachContactAndCompletes() {
        val main = startFromMainScreen()
        assertEquals("https://api.whatsapp.com/send?phone=921&text=Hi%20Ann", showChat("Ann").toString())
        assertEquals("https://api.whatsapp.com/send?phone=922&text=Hello%20Bob", showChat("Bob").toString())
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:SENT", "2:SENT"), logs())
        assertEquals("COMPLETED", query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) })
        assertEquals(listOf("SENT", "SENT"), query("SELECT status FROM contacts ORDER BY id") { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } })
        assertEquals(listOf("1:TEXT:SENT", "2:TEXT:SENT"), query("SELECT recipientId, kind, status FROM campaign_delivery_parts ORDER BY recipientId") { c -> buildList { while (c.moveToNext()) add("${c.getLong(0)}:${c.getString(1)}:${c.getString(2)}") } })
        waitFor("counts after the run") { main.binding.tvSentContacts.text.toString() == "2" && main.binding.tvOverviewStatusBadge.text.toString() == "Completed" }
        // Started again with nobody left to send: the campaign stays completed.
        startFromMainScreen(main)
        waitFor("re-run ended, campaign completed") { runs() == listOf("COMPLETED", "COMPLETED") && campaignStatus() == "COMPLETED" && CampaignHolder.current() == null }
    }

    /** A spintax message from the main screen: each recipient's text holds one option of each group, its name filled in. */
    @Test
    fun spintaxGivesEachRecipientOneOption() {
        sql("UPDATE campaigns SET messageTemplatesJson = '[\"{Hello|Hey} {name}, {offer|deal} inside\"]'")
        startFromMainScreen()
        for (name in listOf("Ann", "Bob")) {
            val text = showChat(name).getQueryParameter("text")!!
            assertTrue(text, Regex("(Hello|Hey) $name, (offer|deal) inside").matches(text))
        }
    }

    /**
     * A wrong chat stops the run; the failed-only retry of that run sends Ann (failed) and Bob (never reached), and a
     * second retry of that run sends nobody again.
     */
    @Test
    fun wrongChatStopsSendingAndRetrySendsTheFailedAndUnreachedOnesOnce() {
        startService()
        showChat("Someone else")
        waitFor("stopped") { campaignStatus() == "STOPPED" && runs() == listOf("STOPPED") }
        assertEquals("Wrong chat opened. Sending stopped for safety.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1:FAILED"), logs())
        val runId = query("SELECT runId FROM campaign_runs") { it.moveToFirst(); it.getLong(0) }
        startService(retryFailed = true, retryRunId = runId)
        showChat("Ann")
        showChat("Bob")
        waitFor("retry notice") { notice() == "Retrying failed items: 2 sent · 0 left" }
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:FAILED", "1:SENT", "2:SENT"), logs())
        startService(retryFailed = true, retryRunId = runId)
        waitFor("second retry ended") { runs() == listOf("STOPPED", "COMPLETED", "COMPLETED") }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(3, logs().size)
    }

    /** Stop from the main screen during the pause between two sends: the run ends USER_STOPPED and no further chat opens. */
    @Test
    fun stopFromTheMainScreenLeavesTheRestUnsent() {
        sql("UPDATE campaigns SET minDelaySeconds = 5, maxDelaySeconds = 5")
        val main = startFromMainScreen()
        showChat("Ann")
        waitFor("sent count during the run") { main.binding.tvSentContacts.text.toString() == "1" && main.binding.btnStartStop.text.toString() == "Stop Campaign" }
        main.binding.btnStartStop.performClick()
        waitFor("run ended") { campaignStatus() == "STOPPED" && CampaignHolder.current() == null }
        assertEquals(listOf("1:SENT"), logs())
        assertEquals("USER_STOPPED", query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Pause (as the main screen does) between two sends, then resume with the unsent contact. */
    @Test
    fun pauseThenResume() {
        sql("UPDATE campaigns SET minDelaySeconds = 1, maxDelaySeconds = 1")
        startService()
        showChat("Ann")
        waitFor("first log") { logs().size == 1 }
        runBlocking { app.getRepository().updateCampaignStatus(7L, "PAUSED") }
        waitFor("paused run") { query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) } == "USER_PAUSED" }
        assertEquals(listOf("1:SENT"), logs())
        waitFor("paused notice") { notice() == "Campaign Paused: Will resume from the next item" }
        sql("UPDATE campaign_runs SET status = 'RUNNING'") // as a process killed in the run leaves it
        startService(resume = true)
        assertEquals("https://api.whatsapp.com/send?phone=922&text=Hi%20Bob", showChat("Bob").toString())
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:SENT", "2:SENT"), logs())
        assertEquals(listOf("STOPPED", "COMPLETED"), runs())
    }

    /** A group destination: its link opened in WhatsApp, the message typed into the entry and sent. */
    @Test
    fun sendsToAGroupThroughItsLink() {
        sql("UPDATE campaigns SET campaignType = 'GROUPS', targetGroupTag = 'TYPE_GROUPS', targetLinks = 'Team | https://chat.whatsapp.com/AbC123', messageTemplatesJson = '[\"Hi all\"]'")
        startService()
        var typed: CharSequence? = null
        val entry = AccessibilityNodeInfo.obtain().apply { viewIdResourceName = "com.whatsapp:id/entry" }
        shadowOf(entry).setOnPerformActionListener { _, args -> typed = args.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE); true }
        assertEquals("https://chat.whatsapp.com/AbC123", showChat("Team", entry).toString())
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals("SENT", query("SELECT logs.status FROM logs JOIN contacts ON contacts.id = logs.contactId WHERE groupTag = 'TYPE_GROUPS'") { it.moveToFirst(); it.getString(0) })
        assertEquals("Hi all", typed)
    }

    /** An in-flight send of a run that a newer run superseded is kept for audit only: its log, no checkpoint, the contact untouched. */
    @Test
    fun aSupersededRunsInFlightSendIsKeptForAuditOnly() {
        sql("INSERT INTO campaign_runs(runId,campaignId,startedAt,totalTarget,status) VALUES(40,7,0,2,'STOPPED'),(41,7,0,2,'STOPPED')",
            "INSERT INTO campaign_in_flight_attempts(campaignId,runId,contactId,initialContactStatus,attemptTimestamp) VALUES(7,40,1,'PENDING',0)",
            "INSERT INTO campaign_recipients(campaignId,position,contactId) VALUES(7,0,1),(7,1,2)")
        startService(resume = true)
        showChat("Bob")
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:UNCERTAIN", "2:SENT"), logs())
        assertEquals(0, query("SELECT COUNT(*) FROM campaign_checkpoints WHERE runId = 40") { it.moveToFirst(); it.getInt(0) })
        assertEquals("PENDING", query("SELECT status FROM contacts WHERE id = 1") { it.moveToFirst(); it.getString(0) })
    }

    /**
     * A process killed while Ann's send is in flight leaves the run RUNNING: the watchdog alarm the service set resumes it,
     * Ann's unknown outcome is held (UNCERTAIN, not sent again) and Bob is sent.
     */
    @Test
    fun watchdogAlarmResumesARunAKilledProcessLeft() {
        startService()
        var chat: Intent? = null
        waitFor("Ann's chat intent") { chat = shadowOf(app).nextStartedActivity; chat != null }
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        sql("DELETE FROM campaign_runs", "INSERT INTO campaign_runs(runId,campaignId,startedAt,totalTarget,status) VALUES(41,7,0,2,'RUNNING')",
            "UPDATE campaigns SET campaignStatus = 'PAUSED'", "UPDATE campaign_in_flight_attempts SET runId = 41")
        started.forEach { it.destroy() }
        started.clear()
        alarm.operation!!.send()
        waitFor("restart intent") { shadowOf(app).peekNextStartedService()?.getBooleanExtra("resume", false) == true }
        startNextService()
        showChat("Bob")
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:UNCERTAIN", "2:SENT"), logs())
        assertEquals(1, query("SELECT uncertainCount FROM campaign_checkpoints WHERE runId = 41") { it.moveToFirst(); it.getInt(0) })
        assertEquals("STOPPED", query("SELECT status FROM campaign_runs WHERE runId = 41") { it.moveToFirst(); it.getString(0) })
    }

    /** Started from the main screen: an image (captioned) and a PDF go to each contact in one share, the message on the image's caption. */
    @Test
    fun sharesMediaToEachContact() {
        attach(MediaItem2("img", "offer.jpg", "offer.jpg", "IMAGE", "image/jpeg", 9, "New stock, size 42", 0), MediaItem2("doc", "price.pdf", "price.pdf", "PDF", "application/pdf", 9, "", 1))
        startFromMainScreen()
        for ((name, text) in listOf("Ann" to "Hi Ann", "Bob" to "Hello Bob")) {
            val (share, caption) = shareScreens(name, preview = true)
            assertEquals(Intent.ACTION_SEND_MULTIPLE to "com.whatsapp", share.action to share.`package`)
            assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            val files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals(listOf("com.talvalix.app.fileprovider"), files.map { it.authority }.distinct())
            assertEquals(listOf("offer.jpg", "price.pdf"), files.map { uri -> app.contentResolver.openInputStream(uri)!!.use { it.reader().readText() } })
            assertEquals("$text\nNew stock, size 42", caption)
        }
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:SENT", "2:SENT"), logs())
        assertEquals(listOf("1 media:img IMAGE SENT Hi Ann\nNew stock, size 42", "1 media:doc PDF SENT ", "2 media:img IMAGE SENT Hello Bob\nNew stock, size 42", "2 media:doc PDF SENT "), parts())
    }

    /** My Status, text first: the message is shared on its own, then the video with its caption on the preview. */
    @Test
    fun postsToMyStatus() {
        sql("UPDATE campaigns SET campaignType = 'STATUS', targetGroupTag = 'TYPE_STATUS', sendTextFirst = 1, messageTemplatesJson = '[\"Open today\"]'")
        attach(MediaItem2("clip", "clip.mp4", "clip.mp4", "VIDEO", "video/mp4", 9, "Fresh arrivals", 0))
        startService()
        val (text, _) = shareScreens("My status", preview = false)
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Open today"), listOf(text.action, text.type, text.getStringExtra(Intent.EXTRA_TEXT)))
        val (video, caption) = shareScreens("My status", preview = true)
        assertEquals(listOf(Intent.ACTION_SEND, "video/mp4"), listOf(video.action, video.type))
        assertEquals("Fresh arrivals", caption)
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("-1:SENT"), logs())
        assertEquals(listOf("-1 text TEXT SENT Open today", "-1 media:clip VIDEO SENT Fresh arrivals"), parts())
    }

    /** The share screen never appears: the part fails, and neither the recipient nor the run or campaign counts as sent. */
    @Test
    fun shareScreenThatNeverAppearsIsNotSent() {
        app.getSharedPreferences("mrui_whatsapp_wait_settings", 0).edit().putInt("window_transition_timeout_sec", 5).commit()
        sql("UPDATE campaigns SET campaignType = 'STATUS', targetGroupTag = 'TYPE_STATUS'")
        attach(MediaItem2("img", "offer.jpg", "offer.jpg", "IMAGE", "image/jpeg", 9, "", 0))
        startService()
        waitFor("share intent") { shadowOf(app).nextStartedActivity != null }
        waitFor("stopped") { campaignStatus() == "STOPPED" }
        assertEquals(listOf("-1:FAILED"), logs())
        assertEquals(listOf("-1 media:img IMAGE FAILED Hi My Status"), parts())
        assertEquals("STOPPED", query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) })
    }
}
