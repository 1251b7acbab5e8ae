package com.talvalix.app.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talvalix.app.models.BackupRestoreJournal
import com.talvalix.app.models.BackupRestoreLink
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignInFlightAttempt
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRecipient
import com.talvalix.app.models.CampaignRun
import com.talvalix.app.models.Contact
import com.talvalix.app.models.GeneratedNumber
import com.talvalix.app.models.GeneratedPhonebookJob

/**
 * The app's Room database. Version 13: BackupRestorer accepts backups of schema 12 and 13 only,
 * so 13 is the current one.
 */
@Database(
    entities = [
        Contact::class, Campaign::class, CampaignLog::class, CampaignRun::class,
        CampaignRecipient::class, CampaignCheckpoint::class, CampaignInFlightAttempt::class,
        CampaignDeliveryPart::class, GeneratedNumber::class, GeneratedPhonebookJob::class,
        BackupRestoreJournal::class, BackupRestoreLink::class,
    ],
    version = 13,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun campaignDao(): CampaignDao
    abstract fun contactDao(): ContactDao
    abstract fun deliveryDao(): DeliveryDao
    abstract fun generatedNumberDao(): GeneratedNumberDao
    abstract fun jobDao(): JobDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        /** One database per process, built on the application context. */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "campaign_database")
                    .build().also { instance = it }
            }
    }
}
