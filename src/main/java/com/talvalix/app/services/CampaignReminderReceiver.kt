package com.talvalix.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.CampaignServiceHelper

/** The reminder's alarm (CampaignServiceHelper.reminders): posts the scheduled campaign's reminder. */
class CampaignReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val campaignId = intent.getLongExtra("campaign_id", -1L)
        if (campaignId > 0) CampaignServiceHelper.reminders.showReminder(context, campaignId)
    }
}
