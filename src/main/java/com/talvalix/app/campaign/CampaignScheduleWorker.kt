/*
 * Runs the scheduling of one campaign as WorkManager background work, taking the campaign id and
 * time from the worker's input data and passing them to CampaignServiceHelper.schedule. A failed
 * result and a thrown exception follow the same retry-then-succeed rule.
 */
package com.talvalix.app.campaign

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import unnamed.CampaignServiceHelper
import unnamed.ServiceActionResult

class CampaignScheduleWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result =
        try {
            scheduleCampaign()
        } catch (exception: CancellationException) {
            // Rethrows cancellation so WorkManager can stop the worker instead of having it
            // counted as a retry.
            throw exception
        } catch (exception: Exception) {
            // runAttemptCount starts at 0, so runs 0 to 3 retry and run 4 succeeds, giving five
            // runs at most.
            if (runAttemptCount < MAX_ATTEMPTS) Result.retry() else Result.success()
        }

    private suspend fun scheduleCampaign(): Result {
        // Missing keys are passed on unchanged as -1 and 0.
        val campaignId = inputData.getLong("campaign_id", -1L)
        val scheduledAt = inputData.getLong("scheduled_at", 0L)
        return when (CampaignServiceHelper.schedule(applicationContext, campaignId, scheduledAt)) {
            ServiceActionResult.SUCCESS -> Result.success()
            // Retries a limited number of times, then gives up without reporting a failure.
            ServiceActionResult.FAILURE ->
                if (runAttemptCount < MAX_ATTEMPTS) Result.retry() else Result.success()
        }
    }

    private companion object {
        const val MAX_ATTEMPTS = 4
    }
}
