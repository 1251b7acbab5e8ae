package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Query
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignRun

/**
 * Campaigns and their runs. Room's processor writes the implementation; the decompiled copies of
 * the generated code (unnamed/CampaignQuery2.java, unnamed/CampaignQueryTask.java) stay out of the build.
 */
@Dao
interface CampaignDao {
    @Query("SELECT * FROM campaigns WHERE id = :id")
    suspend fun findCampaignById(id: Long): Campaign?

    @Query("UPDATE campaigns SET campaignStatus = :status WHERE id = :id")
    suspend fun updateCampaignStatus(id: Long, status: String): Int

    /** Moves every campaign in status [from] to [to]; returns how many rows changed. */
    @Query("UPDATE campaigns SET campaignStatus = :to WHERE campaignStatus = :from")
    suspend fun moveCampaignStatus(from: String, to: String): Int

    /** The latest run of a campaign, or null before its first run. */
    @Query("SELECT * FROM campaign_runs WHERE campaignId = :campaignId ORDER BY runId DESC LIMIT 1")
    suspend fun findCampaignRun(campaignId: Long): CampaignRun?

    @Query("SELECT * FROM campaign_runs WHERE runId = :runId")
    suspend fun findRunById(runId: Long): CampaignRun?

    @Query("SELECT COUNT(DISTINCT contactId) FROM campaign_in_flight_attempts WHERE campaignId = :campaignId")
    suspend fun countInFlightContacts(campaignId: Long): Int
}
