package com.talvalix.app.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The foreground service that sends a campaign; the instance is set while the service exists. */
class CampaignService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: CampaignService? = null

        @JvmStatic
        fun isRunning(): Boolean = instance != null
    }
}
