package com.talvalix.app.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.MainActivity
import com.talvalix.app.automation.WhatsAppAccessibilityService
import org.junit.Assert.assertEquals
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
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import unnamed.CampaignActiveCheck
import unnamed.CampaignStopChecker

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
    fun destroyServices() = started.forEach { it.destroy() }

    private fun startService(resume: Boolean = false, retryFailed: Boolean = false) = Robolectric.buildService(CampaignService::class.java,
        Intent().putExtra("campaign_id", 7L).putExtra("retry_failed", retryFailed).putExtra("skip_checkpoint", false).putExtra("resume", resume)
    ).also { started.add(it) }.create().startCommand(0, 1).get()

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

    private fun notice() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        .let { "${it.getString(Notification.EXTRA_TITLE)}: ${it.getString(Notification.EXTRA_TEXT)}" }

    private fun campaignStatus() = query("SELECT campaignStatus FROM campaigns WHERE id = 7") { it.moveToFirst(); it.getString(0) }

    private fun logs() = query("SELECT contactId, status FROM logs ORDER BY contactId, id") { c -> buildList { while (c.moveToNext()) add("${c.getLong(0)}:${c.getString(1)}") } }

    /** Started from the main screen's button: the service gets the main screen's intent. */
    @Test
    fun sendsToEachContactAndCompletes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("campaign shown") { main.currentCampaign != null }
        main.binding.btnStartStop.performClick()
        waitFor("service intent") { shadowOf(app).peekNextStartedService() != null }
        Robolectric.buildService(CampaignService::class.java, shadowOf(app).nextStartedService).also { started.add(it) }.create().startCommand(0, 1)
        assertEquals("https://api.whatsapp.com/send?phone=921&text=Hi%20Ann", showChat("Ann").toString())
        assertEquals("https://api.whatsapp.com/send?phone=922&text=Hello%20Bob", showChat("Bob").toString())
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:SENT", "2:SENT"), logs())
        assertEquals("COMPLETED", query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) })
        assertEquals(listOf("SENT", "SENT"), query("SELECT status FROM contacts ORDER BY id") { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } })
    }

    @Test
    fun wrongChatStopsSendingAndRetrySendsTheRest() {
        startService()
        showChat("Someone else")
        waitFor("stopped") { campaignStatus() == "STOPPED" && query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) } == "STOPPED" }
        assertEquals("Wrong chat opened. Sending stopped for safety.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1:FAILED"), logs())
        sql("UPDATE campaigns SET minDelaySeconds = 1, maxDelaySeconds = 1")
        startService(retryFailed = true)
        showChat("Ann")
        waitFor("retry notice") { notice() == "Retrying failed items: 1 sent · 1 left" }
        showChat("Bob")
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:FAILED", "1:SENT", "2:SENT"), logs())
    }

    /** Stop (the campaigns list's stop check) during the pause between two sends. */
    @Test
    fun stopLeavesTheRestUnsent() {
        sql("UPDATE campaigns SET minDelaySeconds = 1, maxDelaySeconds = 1")
        val service = startService()
        showChat("Ann")
        waitFor("first checkpoint") { query("SELECT COUNT(*) FROM campaign_checkpoints") { it.moveToFirst(); it.getInt(0) } == 1 }
        assertTrue(runBlocking { CampaignStopChecker(CampaignActiveCheck(service, service.runGeneration), app.getRepository(), 7L).check() })
        waitFor("stopped") { campaignStatus() == "STOPPED" }
        assertEquals(listOf("1:SENT"), logs())
        assertEquals("USER_STOPPED", query("SELECT status FROM campaign_runs") { it.moveToFirst(); it.getString(0) })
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
        startService(resume = true)
        assertEquals("https://api.whatsapp.com/send?phone=922&text=Hi%20Bob", showChat("Bob").toString())
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:SENT", "2:SENT"), logs())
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
        Robolectric.buildService(CampaignService::class.java, shadowOf(app).nextStartedService).also { started.add(it) }.create().startCommand(0, 1)
        showChat("Bob")
        waitFor("completed") { campaignStatus() == "COMPLETED" }
        assertEquals(listOf("1:UNCERTAIN", "2:SENT"), logs())
        assertEquals(1, query("SELECT uncertainCount FROM campaign_checkpoints WHERE runId = 41") { it.moveToFirst(); it.getInt(0) })
        assertEquals("STOPPED", query("SELECT status FROM campaign_runs WHERE runId = 41") { it.moveToFirst(); it.getString(0) })
    }
}
