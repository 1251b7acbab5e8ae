package com.talvalix.app.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputEditText
import com.talvalix.app.CampaignApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.json.JSONArray
import unnamed.AppHelpers
import unnamed.ApprovalCodec
import unnamed.ContactEntry
import unnamed.GeneratedNumberStore
import unnamed.LicenseGate
import unnamed.RestoredQuotaCheck

/** The profile screen: profile, waiting times, floating controls, token, and an encrypted backup restored. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()

    private fun start() = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

    private fun text(dialog: AlertDialog) = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    private fun message(activity: ProfileActivity): String? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!activity.operationInProgress) return activity.alertDialog?.let { text(it) }
            Thread.sleep(25)
        }
        error("still running")
    }

    private fun pick(activity: ProfileActivity, button: android.view.View, file: File) {
        button.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun typePassword(password: String, confirm: Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val fields = ArrayList<TextInputEditText>()
        fun collect(v: android.view.View) { if (v is TextInputEditText) fields.add(v) else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog.window!!.decorView)
        assertEquals(if (confirm) 2 else 1, fields.size)
        fields.forEach { it.setText(password) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun profileIsSavedAndShownAgainAndABadNumberIsRefused() {
        val activity = start()
        activity.binding.nameInput.setText("Ali")
        activity.binding.businessInput.setText("Ali Traders")
        activity.binding.whatsappInput.setText("0300 123")
        activity.binding.saveButton.performClick()
        assertEquals("Example: +920000000000", activity.binding.whatsappInput.error)
        activity.binding.whatsappInput.setText("+923001234567")
        activity.binding.saveButton.performClick()
        assertFalse(activity.isFinishing)
        assertEquals("Profile saved on this phone.", text(activity.alertDialog!!))
        val again = start()
        assertEquals("Ali", again.binding.nameInput.text.toString())
        assertEquals("Ali Traders", again.binding.businessInput.text.toString())
        assertEquals("+923001234567", again.binding.whatsappInput.text.toString())
    }

    @Test
    fun waitingTimeOf3IsRefusedAnd30IsSavedForTheSendingEngine() {
        val activity = start()
        activity.binding.groupTimeoutText.setText("3")
        activity.binding.groupTimeoutButton.performClick()
        assertEquals("Enter a number between 5 and 600 seconds", activity.binding.groupTimeoutText.error)
        assertEquals(15, AppHelpers.loadTimeouts(app).groupSearchTimeoutSec)
        activity.binding.groupTimeoutText.setText("30")
        activity.binding.channelTimeoutButton.performClick()
        assertEquals("WhatsApp waiting times saved.", ShadowToast.getTextOfLatestToast())
        assertEquals(30, AppHelpers.loadTimeouts(app).groupSearchTimeoutSec)
        assertEquals(45, AppHelpers.loadTimeouts(app).channelSearchTimeoutSec)
    }

    @Test
    fun floatingControlsSwitchIsSaved() {
        val activity = start()
        assertTrue(activity.binding.floatingSwitch.isChecked)
        activity.binding.floatingSwitch.isChecked = false
        assertFalse(app.getSharedPreferences("campaign_controls", Context.MODE_PRIVATE).getBoolean("floating_enabled", true))
    }

    @Test
    fun deviceTokenIsShownAndCopied() {
        val activity = start()
        val token = LicenseGate.computeDeviceId(app)
        assertEquals("Device Token: #$token", activity.binding.deviceTokenText.text.toString())
        activity.binding.deviceTokenText.performClick()
        assertEquals(token, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("Device Token copied.", text(activity.alertDialog!!))
    }

    @Test
    fun backupIsRestoredIntoAnEmptiedDatabaseAndAWrongPasswordIsRefused() {
        val db = app.getDatabase().openHelper.writableDatabase
        // The database outlives one test's application in the sandbox: start from empty tables.
        for (table in listOf("contacts", "campaigns", "backup_restore_links")) db.execSQL("DELETE FROM $table")
        db.execSQL(
            "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes," +
                "campaignStatus,targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType," +
                "sendTextFirst,enableMediaCaptions,messageRotationMode,groupSequence,createdAt) " +
                "VALUES(7,'Eid offer','m',1,1,2,1,'PAUSED','ALL','PENDING',0,0,'CONTACTS','p','NONE',0,1,'RANDOM',0,0)"
        )
        for ((name, phone) in listOf("Ali" to "+923001111111", "Sara" to "+923002222222", "Omar" to "+923003333333")) {
            db.execSQL("INSERT INTO contacts(name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES(?,?,'PENDING','All Contacts',0,'','IMPORTED',0,0)", arrayOf(name, phone))
        }
        // A custom spintax template and a generator ownership record go into the backup too.
        db.execSQL("INSERT OR IGNORE INTO generated_numbers(phoneNumber,displayName,generatedAt) VALUES('+923009999999','Generated PK 1',1)")
        GeneratedNumberStore(app).saveEntries(listOf(ContactEntry("+923009999999", "Generated PK 1", "t9", 5, 1, "ACTIVE", 0)))
        val spintax = app.getSharedPreferences("mrui_spintax_prefs", Context.MODE_PRIVATE)
        spintax.edit().putString("custom_spintax_templates", """[{"id":1,"label":"Eid","spintaxText":"{Eid|Happy Eid} Mubarak","createdAt":1}]""").commit()
        val file = File(app.cacheDir, "test.mruibak")
        val activity = start()
        pick(activity, activity.binding.backupButton, file)
        typePassword("correct horse", confirm = true)
        assertEquals("Backup saved.", message(activity))
        assertFalse(file.readBytes().toString(Charsets.ISO_8859_1).contains("Sara"))

        db.execSQL("DELETE FROM contacts")
        db.execSQL("DELETE FROM campaigns")
        GeneratedNumberStore(app).saveEntries(emptyList<ContactEntry>())
        spintax.edit().clear().commit()
        pick(activity, activity.binding.restoreButton, file)
        typePassword("wrong password", confirm = false)
        assertTrue(message(activity)!!.startsWith("Could not finish. Please check your password"))

        pick(activity, activity.binding.restoreButton, file)
        typePassword("correct horse", confirm = false)
        message(activity)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(message(activity)!!.startsWith("Restore complete."))
        db.query("SELECT name, phoneNumber FROM contacts ORDER BY phoneNumber").use {
            val rows = ArrayList<String>()
            while (it.moveToNext()) rows.add(it.getString(0) + " " + it.getString(1))
            assertEquals(listOf("Ali +923001111111", "Sara +923002222222", "Omar +923003333333"), rows)
        }
        db.query("SELECT title, campaignStatus FROM campaigns").use {
            assertTrue(it.moveToFirst())
            assertEquals("Eid offer", it.getString(0))
            assertEquals("STOPPED", it.getString(1))
            assertFalse(it.moveToNext())
        }
        assertEquals(listOf("t9" to 5L), (GeneratedNumberStore(app).loadEntries() as List<*>).map { (it as ContactEntry).token to it.rawTimestamp })
        assertEquals("Eid {Eid|Happy Eid} Mubarak", JSONArray(spintax.getString("custom_spintax_templates", null)).getJSONObject(0).let { it.getString("label") + " " + it.getString("spintaxText") })
    }

    @Test
    fun restoredQuotaStaysHeldWhenAnUnlockCodeIsWrong() {
        // A restore left the generator allowance held until Support's code verifies it.
        app.getSharedPreferences("mrui_backup_state", Context.MODE_PRIVATE).edit().putBoolean("generator_hold", true).commit()
        val activity = start()
        assertEquals(android.view.View.VISIBLE, activity.binding.verifyAllowanceButton.visibility)
        activity.binding.verifyAllowanceButton.performClick()
        typePassword("MGRA1-not.a.real.code", confirm = false)
        // The code's own check refuses it: no Support key is in the tree, so no code passes.
        assertTrue(message(activity)!!.startsWith("That unlock code is invalid, expired, or from a different restore request."))
        assertTrue(RestoredQuotaCheck(app).isRestored())
        // "Copy generator request" copies this install's request.
        activity.binding.allowanceSupportButton.performClick()
        assertTrue(message(activity)!!.startsWith("Generator request copied."))
        val request = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(request.startsWith("MGRQ1-") && String(ApprovalCodec.decodeBase64Url(request.removePrefix("MGRQ1-"))).startsWith("MGR1|" + LicenseGate.computeDeviceId(app) + "|"))
    }
}
