package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignLog
import kotlinx.coroutines.flow.Flow

@Dao
interface DeliveryDao {
    @Query("SELECT * FROM campaign_delivery_parts WHERE campaignId = :campaignId ORDER BY runId, recipientId, orderIndex")
    fun getDeliveriesFlow(campaignId: Long): Flow<List<CampaignDeliveryPart>>

    /** A send's part, written as it goes out and again with its outcome (same key, replaced). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPart(part: CampaignDeliveryPart)

    @Query("SELECT * FROM logs WHERE campaignId = :campaignId ORDER BY timestamp")
    fun observeLogs(campaignId: Long): Flow<List<CampaignLog>>
}
