package com.talvalix.app.activities

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignService
import com.talvalix.app.status.ui.StatusSaverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.talvalix.app.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.json.JSONObject
import unnamed.LicenseGate
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/** The launcher as a new user meets it: overview, start and stop, accessibility card, licence line, shortcuts, token. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()

    @Before
    fun emptyDatabase() {
        thread { db.clearAllTables() }.join()
    }

    private fun sql(vararg statements: String) = thread { statements.forEach { db.openHelper.writableDatabase.execSQL(it) } }.join()

    /** A campaign of three of the four contacts, in [status]. */
    private fun campaignOfThree(status: String) = sql(
        "INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
            "(1,'A','+921','PENDING','All Contacts',0,'','IMPORTED',0,0),(2,'B','+922','PENDING','All Contacts',0,'','IMPORTED',0,0)," +
            "(3,'C','+923','PENDING','All Contacts',0,'','IMPORTED',0,0),(4,'D','+924','SENT','All Contacts',0,'','IMPORTED',0,0)",
        "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,campaignStatus," +
            "targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType,sendTextFirst," +
            "enableMediaCaptions,messageRotationMode,groupSequence,createdAt) " +
            "VALUES(7,'Spring','Hi',10,1,2,1,'$status','ALL','PENDING',0,0,'CONTACTS','com.whatsapp','NONE',0,1,'RANDOM',0,0)",
        "INSERT INTO campaign_recipients(campaignId,position,contactId) VALUES(7,0,1),(7,1,2),(7,2,3)"
    )

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun overviewCountsTheSelectedCampaign() {
        campaignOfThree("PENDING")
        val b = start().binding
        // The list's first state is empty (all contacts); the campaign replaces it once Room answers.
        waitFor("overview") { b.tvEngineStateLabel.text.toString() == "Spring" && b.tvTotalContacts.text.toString() == "3" }
        assertEquals("3", b.tvRemainingContacts.text.toString())
        assertEquals("Start Campaign", b.btnStartStop.text.toString())
    }

    @Test
    fun startStartsTheEngineAndStopStopsIt() {
        campaignOfThree("PENDING")
        val activity = start()
        waitFor("campaign") { activity.currentCampaign != null }
        activity.binding.btnStartStop.performClick()
        waitFor("service") { shadowOf(app).peekNextStartedService() != null }
        val service = shadowOf(app).nextStartedService
        assertEquals(CampaignService::class.java.name, service.component!!.className)
        assertEquals(7L, service.getLongExtra("campaign_id", 0))

        runBlocking { app.getRepository().updateCampaignStatus(7, "RUNNING") }
        waitFor("running") { activity.binding.btnStartStop.text.toString() == "Stop Campaign" }
        activity.binding.btnStartStop.performClick()
        waitFor("stopped") { activity.binding.btnStartStop.text.toString() == "Run Again" }
    }

    @Test
    fun accessibilityCardShowsWhileTheServiceIsOffAndOpensItsSettings() {
        val activity = start()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.cardAccessibilityWarning.visibility)
        b.btnAccessibility.performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/.automation.WhatsAppAccessibilityService")
        activity.updateAccessibilityCard()
        assertEquals(View.GONE, b.cardAccessibilityWarning.visibility)
    }

    @Test
    fun licenceLineShowsTheRefusedTrialAndOpensAccountAccess() {
        val activity = start()
        waitFor("licence line") { activity.binding.tvLicenseVaultText.text.isNotBlank() }
        activity.binding.btnLicenseVault.performClick()
        assertEquals(WhatsAppAccountAccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shortcutsTabsAndThemeToggle() {
        val activity = start()
        val b = activity.binding
        val targets = listOf(
            b.btnSetupCampaign to "com.talvalix.app.activities.CampaignSetupActivity",
            b.btnShortcutDirectChat to DirectChatActivity::class.java.name,
            b.btnShortcutNumberGenerator to NumberGeneratorActivity::class.java.name,
            b.btnShortcutProfile to ProfileActivity::class.java.name,
            b.btnProfile to ProfileActivity::class.java.name,
            b.btnShortcutStatusSaver to StatusSaverActivity::class.java.name,
            b.bottomNav.navContacts to "com.talvalix.app.activities.ContactsActivity",
            b.bottomNav.navSettings to "com.talvalix.app.activities.CampaignsActivity",
        )
        for ((view, screen) in targets) {
            view.performClick()
            assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        b.btnThemeToggle.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        b.btnThemeToggle.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun supportShowsTheDeviceTokenAndCopiesIt() {
        val activity = start()
        activity.binding.btnSupport.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        activity.deviceTokenDialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertTrue(clip.getItemAt(0).text.isNotBlank())
    }

    @Test
    fun supportDeskCopiesTheRecoveryPayloadSignedWithTheInstallKey() {
        val activity = start()
        activity.binding.cardSupportDesk.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        waitFor("recovery payload") { clipboard.primaryClip?.description?.label == "MrUI Recovery Payload" }
        val payload = JSONObject(clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(LicenseGate.computeDeviceId(app).uppercase(), payload.getString("deviceToken"))
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(payload.getString("newInstallationKey"), Base64.DEFAULT)))
        val message = listOf("MRUI_RECOVERY_V1", payload.getString("deviceToken"), payload.getString("newInstallationKey"), payload.getString("nonce"), payload.getLong("timestamp")).joinToString("|")
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(key); update(message.toByteArray()) }
        assertTrue(verifier.verify(Base64.decode(payload.getString("recoveryProof"), Base64.DEFAULT)))
    }
}
