package com.talvalix.app.activities

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignService
import com.talvalix.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.Calendar
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/** The campaign setup screen: a new user's campaigns saved as rows, and an edit. */
@RunWith(RobolectricTestRunner::class)
class CampaignSetupActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()

    @Before
    fun emptyDatabase() {
        thread { db.clearAllTables() }.join()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Material's snackbar queue is process-wide: a snackbar left by an earlier test's screen would hold the save's back.
        val manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredMethod("getInstance").also { it.isAccessible = true }.invoke(null)
        for (name in listOf("currentSnackbar", "nextSnackbar")) manager.javaClass.getDeclaredField(name).also { it.isAccessible = true }.set(manager, null)
    }

    /** The save's message shows, and the screen closes 800 ms later. */
    private fun savedAndClosed(activity: Activity): String {
        waitFor("campaign saved and screen closed") { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); activity.isFinishing }
        return activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun click(activity: Activity, id: Int) = activity.findViewById<android.view.View>(id).performClick()

    private fun start(intent: Intent? = null) = Robolectric.buildActivity(CampaignSetupActivity::class.java, intent).setup().get()

    private fun rows(): List<Map<String, String?>> {
        var out = listOf<Map<String, String?>>()
        thread {
            db.openHelper.readableDatabase.query("SELECT * FROM campaigns ORDER BY id").use { c ->
                out = generateSequence { if (c.moveToNext()) (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) } else null }.toList()
            }
        }.join()
        return out
    }

    @Test
    fun contactsCampaignWithTwoVariantsATagAndAnImageIsSavedPending() {
        thread {
            db.openHelper.writableDatabase.execSQL("INSERT INTO contacts(name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
                "('A','+923001111111','PENDING','All Contacts',0,'VIP Client','PHONEBOOK',0,0),('B','+923002222222','PENDING','All Contacts',0,'VIP Client,Ramadan','PHONEBOOK',0,0)," +
                "('C','+923003333333','PENDING','All Contacts',0,'VIP Client','IMPORTED',0,0)")
        }.join()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.btnSetupCampaign.performClick()
        val activity = start(shadowOf(main).nextStartedActivity)
        val b = activity.binding
        waitFor("audience list") { activity.audienceLabels.contains("Ramadan") }
        assertEquals("⭐ Favorites", activity.audienceLabels[1])
        b.etCampaignTitle.setText("Spring")
        b.etMessage.setText("Hi {name}")
        b.btnAddMessageTemplate.performClick()
        b.etMessage.setText("Hello there")
        b.autoCompleteTargetGroup.setText("⭐ VIP Client", false)
        b.etTargetLimit.setText("5")
        waitFor("audience counted") { b.tvTargetSummary.text.toString() == "Target: 2 contacts" }
        val photo = Uri.parse("content://photos/picked/photo.jpg")
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArray(2048).inputStream())
        b.btnAttachImage.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        waitFor("image attached") { activity.selectedMedia.size == 1 }
        assertEquals("Photos (1/3)", b.btnAttachImage.text.toString())
        b.btnSaveStart.performClick()
        assertEquals("✅ Campaign saved: Contacts", savedAndClosed(activity))
        val row = rows().single()
        assertEquals("Spring", row["title"])
        assertEquals("PENDING", row["campaignStatus"])
        assertEquals("CONTACTS", row["campaignType"])
        assertEquals("SOURCE:PHONEBOOK|TAG:VIP Client", row["targetGroupTag"])
        assertEquals("[\"Hi {name}\",\"Hello there\"]", row["messageTemplatesJson"])
        assertEquals("IMAGE", row["mediaType"])
        assertTrue(row["mediaFilesJson"]!!.contains("photo.jpg"))
        assertTrue(java.io.File(row["mediaUri"]!!).length() == 2048L)
    }

    @Test
    fun groupsAndChannelsScheduledForTomorrowAreTwoRowsOfOneGroupWithTheirWorkerAndReminder() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start()
        val b = activity.binding
        b.etMessage.setText("Big sale")
        click(activity, com.talvalix.app.R.id.btnModeContacts)
        click(activity, com.talvalix.app.R.id.btnModeGroups)
        click(activity, com.talvalix.app.R.id.btnModeChannels)
        assertEquals("Selected: Groups • Channels", b.tvDestinationSelection.text.toString())
        b.etGroupLinks.setText("Team https://chat.whatsapp.com/AbCdEf123")
        b.etChannelLinks.setText("https://whatsapp.com/channel/0029VaXyZ")
        b.layoutPacingScheduleHeader.performClick()
        b.switchSchedule.isChecked = true
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(9, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("Schedule Campaign", b.btnSaveStart.text.toString())
        b.btnSaveStart.performClick()
        assertTrue(savedAndClosed(activity).startsWith("Campaign scheduled: "))
        val rows = rows()
        assertEquals(listOf("GROUPS", "CHANNELS"), rows.map { it["campaignType"] })
        assertTrue(rows.all { it["campaignStatus"] == "SCHEDULED" })
        assertEquals(1, rows.map { it["groupId"] }.distinct().size)
        assertTrue(rows[0]["groupId"]!!.startsWith("grp_"))
        assertEquals(listOf("0", "1"), rows.map { it["groupSequence"] })
        val at = app.getSharedPreferences("mrui_campaign_schedules", 0).getLong("campaign_" + rows[0]["id"], 0L)
        assertTrue(at > System.currentTimeMillis())
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("campaign_schedule_" + rows[1]["id"]).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Each saved row's reminder is set for the time. Once the first is unscheduled its alarm posts nothing; the second's reminder Start starts the engine.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(rows.map { it["id"]!!.toLong() }.toSet(), alarms.map { shadowOf(it.operation).savedIntent.getLongExtra("campaign_id", 0) }.toSet())
        assertTrue(alarms.all { it.triggerAtMs == at })
        runBlocking { app.getRepository().updateCampaignStatus(rows[0]["id"]!!.toLong(), "PENDING") }
        alarms.forEach { it.operation!!.send() }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("reminder") { notifications.allNotifications.isNotEmpty() }
        Thread.sleep(200)
        idle()
        val reminder = notifications.allNotifications.single()
        assertEquals("campaign_schedules", reminder.channelId)
        reminder.actions.single { it.title == "Start" }.actionIntent.send()
        idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(CampaignService::class.java.name, service.component!!.className)
        assertEquals(rows[1]["id"], service.getLongExtra("campaign_id", 0).toString())
    }

    @Test
    fun aBadGroupLinkAndAMaxDelayBelowTheMinDelayAreRefused() {
        val activity = start()
        val b = activity.binding
        b.etMessage.setText("Hi")
        click(activity, com.talvalix.app.R.id.btnModeGroups)
        b.etGroupLinks.setText("https://chat.whatsapp.com/AbCdEf123\n\nnot a link")
        b.btnSaveStart.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Check Group Link", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The blank line counts: the bad link is on the third line of the box.
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.startsWith("Please enter a valid Group link on line 3."))
        dialog.dismiss()
        click(activity, com.talvalix.app.R.id.btnModeGroups)
        b.layoutPacingScheduleHeader.performClick()
        b.etMinDelay.setText("30")
        b.etMaxDelay.setText("10")
        b.btnSaveStart.performClick()
        assertEquals(activity.getString(com.talvalix.app.R.string.msg_delay_error), ShadowToast.getTextOfLatestToast())
        b.etMaxDelay.setText("40")
        b.etBatchSize.setText("0")
        b.btnSaveStart.performClick()
        assertEquals(activity.getString(com.talvalix.app.R.string.msg_invalid_values), ShadowToast.getTextOfLatestToast())
        assertTrue(b.btnSaveStart.isEnabled)
        assertTrue(rows().isEmpty())
    }

    @Test
    fun editingASavedCampaignShowsItsValuesAndSavesTheSameRow() {
        thread {
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,campaignStatus," +
                    "targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType,sendTextFirst," +
                    "enableMediaCaptions,messageTemplatesJson,messageRotationMode,groupSequence,createdAt) VALUES(7,'Eid','Eid Mubarak'," +
                    "30,5,9,15,'PENDING','SOURCE:IMPORTED|TAG:Hot Lead','FAILED',100,4,'CONTACTS','com.whatsapp','NONE',1,0," +
                    "'[\"Eid Mubarak\",\"Happy Eid {name}\"]','ROUND_ROBIN',0,0)"
            )
        }.join()
        val activity = start(Intent(app, CampaignSetupActivity::class.java).putExtra("edit_campaign_id", 7L))
        val b = activity.binding
        waitFor("campaign loaded") { b.etCampaignTitle.text.toString() == "Eid" && b.etTargetLimit.text.toString() == "100" }
        assertEquals("Edit campaign", b.tvSetupScreenTitle.text.toString())
        assertEquals("Save Changes", b.btnSaveStart.text.toString())
        assertEquals(listOf("Eid Mubarak", "Happy Eid {name}"), activity.messageTemplates)
        assertEquals("9", b.etMaxDelay.text.toString())
        assertEquals("5", b.etTargetOffset.text.toString())
        assertEquals("🔥 Hot Lead", b.autoCompleteTargetGroup.text.toString())
        assertTrue(activity.findViewById<android.widget.CompoundButton>(com.talvalix.app.R.id.chipAudienceImported).isChecked && b.chipStatusFailed.isChecked && b.switchSendTextFirst.isChecked)
        assertEquals(com.talvalix.app.R.id.btnRotationRoundRobin, b.toggleRotationMode.checkedButtonId)
        assertEquals(com.talvalix.app.R.id.btnAppWhatsAppRegular, b.toggleWhatsAppApp.checkedButtonId)
        b.etCampaignTitle.setText("Eid 2")
        b.btnSaveStart.performClick()
        assertEquals("✅ Campaign saved: Contacts", savedAndClosed(activity))
        val row = rows().single()
        assertEquals("7", row["id"])
        assertEquals("Eid 2", row["title"])
        assertEquals("SOURCE:IMPORTED|TAG:Hot Lead", row["targetGroupTag"])
    }

    @Test
    fun aSpintaxTemplateAddedInTheSheetIsSavedAndInserted() {
        val activity = start()
        val b = activity.binding
        b.chipManageSpintax.performClick()
        val sheet = activity.spintaxDialog!!
        sheet.findViewById<android.view.View>(com.talvalix.app.R.id.btnAddSpintax)!!.performClick()
        val editor = ShadowDialog.getLatestDialog() as AlertDialog
        idle()
        val inputs = mutableListOf<com.google.android.material.textfield.TextInputEditText>()
        fun collect(v: android.view.View) { if (v is com.google.android.material.textfield.TextInputEditText) inputs.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(editor.window!!.decorView)
        inputs[0].setText("Welcome")
        inputs[1].setText("Salam|Hello")
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val saved = app.getSharedPreferences("mrui_spintax_prefs", 0).getString("custom_spintax_templates", "")!!
        assertTrue(saved, saved.contains("\"label\":\"Welcome\",\"spintaxText\":\"{Salam|Hello}\""))
        val chip = (0 until b.layoutCustomSpintaxChips.childCount).map { b.layoutCustomSpintaxChips.getChildAt(it) as com.google.android.material.chip.Chip }
            .first { it.text == "+ Welcome" }
        chip.performClick()
        assertEquals("{Salam|Hello}", b.etMessage.text.toString())
    }

    @Test
    fun fourPickedPhotosAddOnlyThreeAndTheLimitStopsThePickerAndLeavingRemovesTheCopies() {
        val controller = Robolectric.buildActivity(CampaignSetupActivity::class.java).setup()
        val activity = controller.get()
        val b = activity.binding
        val photos = (1..4).map { Uri.parse("content://photos/picked/p$it.jpg") }
        photos.forEach { shadowOf(app.contentResolver).registerInputStream(it, ByteArray(100).inputStream()) }
        b.btnAttachImage.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val clip = android.content.ClipData.newRawUri("photos", photos[0]).apply { photos.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        assertEquals("Only added the first 3 files (max 3 per type).", ShadowToast.getTextOfLatestToast())
        waitFor("three photos attached") { b.btnAttachImage.text.toString() == "Photos (3/3)" }
        assertEquals("Total attachments: 3/12", b.tvMediaAttachmentTotal.text.toString())
        b.btnAttachImage.performClick()
        assertEquals("⚠️ Max limit reached: 3 photos only.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        val copies = activity.selectedMedia.map { java.io.File(it.path) }
        assertTrue(copies.all { it.exists() })
        b.btnBack.performClick()
        controller.pause().stop().destroy()
        assertTrue(copies.none { it.exists() })
    }

    @Test
    fun editingACampaignThatIsGoneSaysSo() {
        start(Intent(app, CampaignSetupActivity::class.java).putExtra("edit_campaign_id", 99L))
        waitFor("not-found dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Campaign not found", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun messageVariantsAndPacingStayAcrossRotation() {
        val controller = Robolectric.buildActivity(CampaignSetupActivity::class.java).setup()
        controller.get().binding.apply {
            etMessage.setText("First")
            btnAddMessageTemplate.performClick()
            etMessage.setText("Second")
            layoutPacingScheduleHeader.performClick()
        }
        val again = controller.recreate().get()
        assertEquals(listOf("First", "Second"), again.messageTemplates)
        assertEquals("Second", again.binding.etMessage.text.toString())
        assertEquals(2, again.binding.chipGroupMessageTabs.childCount)
        assertEquals("Editing Template #2 of 2", again.binding.tvCurrentTemplateLabel.text.toString())
        assertTrue(again.pacingExpanded)
    }

    @Test
    fun openingTheScreenImportsThePhonebookWhenAllowed() {
        Robolectric.setupContentProvider(ContactsActivityTest.Phonebook::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        start()
        fun phonebookRows(): Int {
            var n = 0
            thread { db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM contacts WHERE source = 'PHONEBOOK'").use { it.moveToFirst(); n = it.getInt(0) } }.join()
            return n
        }
        waitFor("phonebook imported") { phonebookRows() == 2 }
    }
}
