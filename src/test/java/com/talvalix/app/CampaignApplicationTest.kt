package com.talvalix.app

import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess
import unnamed.AppLog
import unnamed.LicenseGate
import unnamed.LicenseRequest
import unnamed.UncaughtExceptionRecorder

/** The application as the manifest starts it: security check, flight recorder, licence, orphaned campaigns. */
@RunWith(RobolectricTestRunner::class)
class CampaignApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()

    @Test
    fun startKeepsItsChecksAndRecordsItsBoot() {
        // The signing certificate can't match the hidden one here: the check ends the process (the host records it).
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        // AppLog's state outlives one test's application in the sandbox: start once more as a fresh process would.
        AppLog.started.set(false)
        app.onCreate()
        AppLog.flushPending()
        assertTrue(File(app.filesDir, AppLog.FILE_NAME).readText().contains("\"event\":\"SENTINEL_BOOT\""))
        assertFalse(LicenseGate.getLicenseInfo(app).isActive)
    }

    @Test
    fun aCrashIsRecordedWithoutItsPhoneNumberOrMessageText() {
        AppLog.context = app
        LicenseRequest.previousHandler = null
        val crash = IllegalStateException("send to +92 300 1234567 failed: messageText=Eid sale today")
        UncaughtExceptionRecorder().uncaughtException(Thread.currentThread(), crash)
        val record = File(app.filesDir, AppLog.FILE_NAME).readText().lines().last { "UNCAUGHT_EXCEPTION" in it }
        assertTrue(record.contains("java.lang.IllegalStateException: "))
        assertFalse(record.contains("1234567") || record.contains("Eid sale"))
    }

    @Test
    fun startPausesCampaignsLeftRunningByAKilledProcess() = runBlocking {
        val db = app.getDatabase().openHelper.writableDatabase
        db.execSQL(
            "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes," +
                "campaignStatus,targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType," +
                "sendTextFirst,enableMediaCaptions,messageRotationMode,groupSequence,createdAt) " +
                "VALUES(1,'t','m',1,1,2,1,'RUNNING','ALL','PENDING',0,0,'CONTACTS','p','NONE',0,1,'RANDOM',0,0)"
        )
        app.reconcileOrphanedCampaigns()
        db.query("SELECT campaignStatus FROM campaigns WHERE id=1").use {
            assertTrue(it.moveToFirst())
            assertEquals("PAUSED", it.getString(0))
        }
    }
}
