package com.talvalix.app.activities

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Direct chat and WhatsApp account access, with WhatsApp installed in the package manager. */
@RunWith(RobolectricTestRunner::class)
class WhatsAppChatTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun sendOpensTheChatWithNumberAndMessageInTheInstalledWhatsApp() {
        install("com.whatsapp")
        val activity = Robolectric.buildActivity(DirectChatActivity::class.java).setup().get()
        activity.binding.btnSend.performClick()
        assertEquals("Please enter a phone number", activity.binding.phoneInput.error)
        activity.binding.countryCode.setText("+92")
        activity.binding.phoneInput.setText("3001234567")
        activity.binding.messageInput.setText("Hello there")
        activity.binding.btnSend.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.whatsapp", intent.`package`)
        assertEquals("923001234567", intent.data!!.getQueryParameter("phone"))
        assertEquals("Hello there", intent.data!!.getQueryParameter("text"))
    }

    @Test
    fun accountAccessIsGrantedOnlyForAnExistingAccountOfThatType() {
        install("com.whatsapp.w4b")
        val accounts = shadowOf(AccountManager.get(app))
        for (exists in listOf(true, false)) {
            if (exists) accounts.addAccount(Account("me", "com.whatsapp.w4b")) else accounts.removeAllAccounts()
            val activity = Robolectric.buildActivity(WhatsAppAccountAccessActivity::class.java).setup().get()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val chooser = shadowOf(activity).nextStartedActivityForResult
            assertEquals(40321, chooser.requestCode)
            val chosen = Intent().putExtra("authAccount", "me").putExtra("accountType", "com.whatsapp.w4b")
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, chosen)
            assertEquals(
                if (exists) "Account access granted. Please check your license again."
                else "Account access was not granted; account could not be verified yet.",
                ShadowToast.getTextOfLatestToast()
            )
            assertTrue(activity.isFinishing)
        }
    }
}
