package com.talvalix.app.activities

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import unnamed.AdapterViewHolder
import unnamed.CampaignDetailHolder
import kotlin.concurrent.thread

/** The Campaigns tab as a new user meets it, and the main screen's re-run dialog. */
@RunWith(RobolectricTestRunner::class)
class CampaignsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()

    @Before
    fun twoCampaigns() {
        thread {
            db.clearAllTables()
            val cols = "(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,campaignStatus,targetGroupTag," +
                "targetStatus,targetLimit,targetOffset,campaignType,targetLinks,targetAppPackage,mediaType,sendTextFirst,enableMediaCaptions," +
                "messageRotationMode,groupSequence,createdAt)"
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO campaigns$cols VALUES(1,'Spring','Hi',10,1,2,1,'PENDING','ALL','PENDING',50,0,'CONTACTS',NULL,'com.whatsapp','NONE',0,1,'RANDOM',0,0)," +
                    "(2,'Groups','Hi',10,1,2,1,'SCHEDULED','ALL','PENDING',0,0,'GROUPS','https://chat.whatsapp.com/a\nhttps://chat.whatsapp.com/b','com.whatsapp','NONE',0,1,'RANDOM',0,0)"
            )
        }.join()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail(what)
    }

    private fun start(): CampaignsActivity = Robolectric.buildActivity(CampaignsActivity::class.java).setup().get()

    private fun row(activity: CampaignsActivity, title: String): AdapterViewHolder {
        val rv = activity.binding.rvCampaigns
        waitFor("row $title") {
            rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
            (0 until rv.childCount).any { (rv.getChildViewHolder(rv.getChildAt(it)) as AdapterViewHolder).binding.title.text == title }
        }
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as AdapterViewHolder }.first { it.binding.title.text == title }
    }

    @Test
    fun listShowsEachCampaignWithItsStatusAndAction() {
        val activity = start()
        val spring = row(activity, "Spring").binding
        assertEquals("All contacts · up to 50 contacts", spring.summary.text.toString())
        assertEquals("● Pending", spring.statusBadge.text.toString())
        assertEquals("▶ Start", spring.actionButton.text.toString())
        val groups = row(activity, "Groups").binding
        assertEquals("👥 2 groups", groups.summary.text.toString())
        assertEquals("🕒 Scheduled", groups.statusBadge.text.toString())
        assertEquals("⏸ Unschedule", groups.actionButton.text.toString())
    }

    @Test
    fun rowActionsStartOpenUnscheduleAndDelete() {
        val activity = start()
        row(activity, "Spring").binding.actionButton.performClick()
        waitFor("engine") { shadowOf(app).peekNextStartedService() != null }
        assertEquals(1L, shadowOf(app).nextStartedService.getLongExtra("campaign_id", 0))
        row(activity, "Spring").binding.secondaryButton.performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(CampaignDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(1L, details.getLongExtra("campaign_id", 0))
        row(activity, "Groups").binding.actionButton.performClick()
        waitFor("unscheduled") { row(activity, "Groups").binding.statusBadge.text == "● Pending" }
        row(activity, "Spring").binding.menuButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        assertEquals(1L, shadowOf(activity).nextStartedActivity.getLongExtra("edit_campaign_id", 0))
        val delete = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == "Delete" }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(delete)
        waitFor("deleted") { runBlocking { db.campaignDao().findCampaignById(1) } == null }
    }

    @Test
    fun navigationBackNewHomeContactsAndTop() {
        val activity = start()
        val clicks = listOf(
            activity.binding.btnNewCampaign to "com.talvalix.app.activities.CampaignSetupActivity",
            activity.binding.bottomNav.navHome to MainActivity::class.java.name,
            activity.binding.bottomNav.navContacts to "com.talvalix.app.activities.ContactsActivity",
        )
        for ((view, screen) in clicks) {
            view.performClick()
            assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        activity.binding.bottomNav.navSettings.performClick()
        activity.binding.btnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mainScreenStartOnACompletedCampaignAsksHowToRunAgain() {
        thread {
            db.openHelper.writableDatabase.execSQL("UPDATE campaigns SET campaignStatus='COMPLETED' WHERE id=1")
            db.openHelper.writableDatabase.execSQL("INSERT INTO campaign_runs(runId,campaignId,startedAt,totalTarget,status) VALUES(5,1,0,2,'COMPLETED')")
            db.openHelper.writableDatabase.execSQL("INSERT INTO logs(contactId,campaignId,timestamp,status,runId) VALUES(1,1,0,'SENT',5),(2,1,0,'FAILED',5)")
        }.join()
        unnamed.CampaignSettings.selectedCampaignId = 1
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("campaign") { main.currentCampaign?.id == 1L }
        main.binding.btnStartStop.performClick()
        waitFor("dialog") { main.campaignDialog?.isShowing == true }
        val dialog = main.campaignDialog!!
        assertEquals("How do you want to run this campaign again?", (dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("retry") { shadowOf(app).peekNextStartedService() != null }
        val retry = shadowOf(app).nextStartedService
        assertEquals(CampaignService::class.java.name, retry.component!!.className)
        assertEquals(5L, retry.getLongExtra("retry_run_id", 0))
    }

    @Test
    fun detailsShowTheSectionsRunStatesAndRetryTheFailedPart() {
        thread {
            val w = db.openHelper.writableDatabase
            w.execSQL("INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES(1,'Ann','+921','SENT','All Contacts',0,'','IMPORTED',0,0),(2,'Bob','+922','FAILED','All Contacts',0,'','IMPORTED',0,0)")
            w.execSQL("INSERT INTO campaign_runs(runId,campaignId,startedAt,totalTarget,status) VALUES(4,1,0,2,'USER_PAUSED'),(5,1,0,2,'USER_STOPPED')")
            val cols = "(campaignId,runId,recipientId,partKey,destination,recipientName,campaignType,appPackage,kind,displayName,messageText,mediaPath,mimeType,fileSizeBytes,orderIndex,status,attemptCount,lastAttemptAt,updatedAt)"
            w.execSQL("INSERT INTO campaign_delivery_parts$cols VALUES(1,5,1,'text','+921','Ann','CONTACTS','com.whatsapp','TEXT','Message','Hi','','text/plain',0,0,'SENT',1,0,0),(1,5,2,'text','+922','Bob','CONTACTS','com.whatsapp','TEXT','Message','Hi','','text/plain',0,0,'FAILED',1,0,0)")
        }.join()
        val intent = android.content.Intent(app, CampaignDetailsActivity::class.java).putExtra("campaign_id", 1L)
        val details = Robolectric.buildActivity(CampaignDetailsActivity::class.java, intent).setup().get()
        val rv = details.findViewById<androidx.recyclerview.widget.RecyclerView>(com.talvalix.app.R.id.rvCampaignDetails)
        val holders = { rv.measure(0, 0); rv.layout(0, 0, 1000, 20000); (0 until rv.childCount).map { (rv.getChildViewHolder(rv.getChildAt(it)) as CampaignDetailHolder).binding } }
        waitFor("sections") { holders().any { it.statusBadge.text == "Failed" } }
        val headings = holders().map { it.headingText.text.toString() }
        for (h in listOf("Spring", "Latest Run Summary", "Who Will Receive", "Message Settings", "Speed & Controls", "Latest Run Details", "Ann", "Bob")) assertTrue(h, h in headings)
        val badges = holders().associate { it.headingText.text.toString() to it.statusBadge.text.toString() }
        assertEquals(listOf("Stopped", "Paused"), listOf(badges["Latest Run Details"], badges["Earlier Run Details"]))
        val failed = holders().first { it.statusBadge.text == "Failed" }
        assertEquals("Retry", failed.retryButton.text.toString())
        failed.retryButton.performClick()
        val retry = shadowOf(app).nextStartedService
        assertEquals(5L, retry.getLongExtra("retry_run_id", 0))
        assertTrue(retry.getBooleanExtra("retry_failed", false))
    }
}
