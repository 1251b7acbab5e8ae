package com.talvalix.app.campaign

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/** A scheduled campaign starts the sending engine when its worker runs. */
@RunWith(RobolectricTestRunner::class)
class CampaignScheduleWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()

    @Test
    fun workerStartsTheScheduledCampaign() {
        thread {
            app.getDatabase().clearAllTables()
            app.getDatabase().openHelper.writableDatabase.execSQL(
                "INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,campaignStatus," +
                    "targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType,sendTextFirst," +
                    "enableMediaCaptions,messageRotationMode,groupSequence,createdAt) " +
                    "VALUES(7,'Spring','Hi',10,0,0,0,'SCHEDULED','ALL','PENDING',0,0,'CONTACTS','com.whatsapp','NONE',0,1,'RANDOM',0,0)"
            )
        }.join()
        val worker = TestListenableWorkerBuilder<CampaignScheduleWorker>(app)
            .setInputData(workDataOf("campaign_id" to 7L, "scheduled_at" to 1L)).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val started = shadowOf(app).nextStartedService
        assertEquals(CampaignService::class.java.name, started.component!!.className)
        assertEquals(7L, started.getLongExtra("campaign_id", 0))
    }
}
