package com.talvalix.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talvalix.app.CampaignApplication
import kotlinx.coroutines.launch
import unnamed.CampaignServiceHelper

/** The reminder's alarm (CampaignServiceHelper.reminders): posts the reminder of a campaign still SCHEDULED, as the schedule worker starts only such a one. */
class CampaignReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val campaignId = intent.getLongExtra("campaign_id", -1L)
        if (campaignId <= 0) return
        val pendingResult = goAsync()
        val application = context.applicationContext as CampaignApplication
        application.applicationScope.launch {
            try {
                if (application.getRepository().dao.findCampaignById(campaignId)?.campaignStatus == "SCHEDULED") CampaignServiceHelper.reminders.showReminder(context, campaignId)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
