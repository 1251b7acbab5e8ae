package com.talvalix.app.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The campaign setup screen: a new user's campaigns saved as rows, and an edit. */
@RunWith(RobolectricTestRunner::class)
class CampaignSetupActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()

    @Before
    fun emptyDatabase() {
        thread { db.clearAllTables() }.join()
    }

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
        val activity = Robolectric.buildActivity(CampaignSetupActivity::class.java).setup().get()
        val b = activity.binding
        b.etCampaignTitle.setText("Spring")
        b.etMessage.setText("Hi {name}")
        b.btnAddMessageTemplate.performClick()
        b.etMessage.setText("Hello there")
        b.autoCompleteTargetGroup.setText("⭐ VIP Client", false)
        val photo = Uri.parse("content://photos/picked/photo.jpg")
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArray(2048).inputStream())
        b.btnAttachImage.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        waitFor("image attached") { activity.selectedMedia.size == 1 }
        assertEquals("Photos (1/3)", b.btnAttachImage.text.toString())
        b.btnSaveStart.performClick()
        waitFor("campaign saved") { activity.isFinishing }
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
}
