package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRun
import com.talvalix.app.models.Contact
import kotlinx.coroutines.flow.Flow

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

    @Query("SELECT * FROM campaigns ORDER BY id DESC")
    fun observeCampaigns(): Flow<List<Campaign>>

    @Query("SELECT * FROM campaigns WHERE groupId = :groupId")
    suspend fun getGroupCampaigns(groupId: String): List<Campaign>

    @Upsert
    suspend fun saveCampaign(campaign: Campaign): Long

    /** The campaign's latest checkpoint, or null before one is written. */
    @Query("SELECT * FROM campaign_checkpoints WHERE campaignId = :campaignId ORDER BY updatedAt DESC LIMIT 1")
    suspend fun getCheckpoint(campaignId: Long): CampaignCheckpoint?

    /** The campaign's contacts: its recipients and every contact it has logged. */
    @Query("SELECT * FROM contacts WHERE id IN (SELECT contactId FROM campaign_recipients WHERE campaignId = :campaignId UNION SELECT contactId FROM logs WHERE campaignId = :campaignId)")
    suspend fun getContacts(campaignId: Long): List<Contact>

    @Query("SELECT * FROM logs ORDER BY timestamp DESC")
    fun observeAllLogs(): Flow<List<CampaignLog>>

    @Query("SELECT * FROM contacts")
    fun observeContacts(): Flow<List<Contact>>

    @Query("SELECT COUNT(*) FROM contacts")
    fun observeContactCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM contacts WHERE status = :status")
    fun observeContactCount(status: String): Flow<Int>

    @Query("SELECT DISTINCT groupTag FROM contacts ORDER BY groupTag")
    fun observeGroupTags(): Flow<List<String>>

    @Query("DELETE FROM campaigns WHERE id = :id")
    suspend fun deleteCampaign(id: Long): Int

    @Query("SELECT runId FROM campaign_runs WHERE campaignId = :campaignId LIMIT 1")
    suspend fun hasRunHistory(campaignId: Long): Long?

    @Query("SELECT * FROM campaign_runs WHERE campaignId = :campaignId ORDER BY runId LIMIT 1")
    suspend fun getFirstRunRecord(campaignId: Long): CampaignRun?

    @Query("SELECT * FROM campaign_runs WHERE campaignId = :campaignId")
    suspend fun getRuns(campaignId: Long): List<CampaignRun>

    @Query("SELECT contactId FROM campaign_recipients WHERE campaignId = :campaignId ORDER BY position")
    suspend fun getRecipientIds(campaignId: Long): List<Long>

    @Query("SELECT phoneNumber FROM generated_numbers")
    fun observeGeneratedPhones(): Flow<List<String>>
    @Query("SELECT * FROM contacts")
    suspend fun getAllContacts(): List<Contact>

    @Query("SELECT * FROM contacts WHERE phoneNumber = :phoneNumber LIMIT 1")
    suspend fun getContactByPhoneNumber(phoneNumber: String): Contact?

    @androidx.room.Update
    suspend fun updateContact(contact: Contact)

    @Upsert
    suspend fun upsertContact(contact: Contact): Long

    @androidx.room.Delete
    suspend fun deleteContact(contact: Contact)

    @Query("DELETE FROM contacts WHERE id IN (:ids)")
    suspend fun deleteContacts(ids: List<Long>)

    @Query("UPDATE contacts SET isFavorite = :favorite WHERE id IN (:ids)")
    suspend fun setFavorite(ids: List<Long>, favorite: Boolean)

    @Query("UPDATE contacts SET tags = :tags WHERE id = :id")
    suspend fun setContactTags(id: Long, tags: String)

    @Query("SELECT * FROM contacts WHERE id = :id")
    suspend fun findContactById(id: Long): Contact?

    @Query("SELECT * FROM campaigns ORDER BY id DESC LIMIT 1")
    suspend fun getLatestCampaign(): Campaign?

    @Query("DELETE FROM contacts")
    suspend fun deleteAllContacts()

    @Query("SELECT * FROM contacts WHERE phoneNumber IN (:numbers) AND groupTag = :groupTag")
    suspend fun getContactsInGroup(numbers: List<String>, groupTag: String): List<Contact>

    /** Contacts matching the campaign audience filter (status, then "SOURCE:<src>|<group>" or a bare group). */
    @Query("""
        SELECT COUNT(*) FROM contacts
        WHERE isArchived = 0 AND groupTag NOT LIKE 'TYPE_GROUPS%' AND groupTag NOT LIKE 'TYPE_CHANNELS%'
          AND TRIM(phoneNumber) != '' AND TRIM(phoneNumber) NOT GLOB '*[^0-9+ ()-]*' AND phoneNumber GLOB '*[0-9]*'
          AND (:status = 'ALL' OR status = :status)
          AND (CASE WHEN :group LIKE 'SOURCE:%|%' THEN SUBSTR(:group, 8, INSTR(:group, '|') - 8) ELSE 'ALL' END = 'ALL'
               OR source = CASE WHEN :group LIKE 'SOURCE:%|%' THEN SUBSTR(:group, 8, INSTR(:group, '|') - 8) ELSE 'ALL' END)
          AND (CASE WHEN :group LIKE 'SOURCE:%|%' THEN SUBSTR(:group, INSTR(:group, '|') + 1) ELSE :group END) IN (SELECT g FROM (
               SELECT CASE WHEN :group LIKE 'SOURCE:%|%' THEN SUBSTR(:group, INSTR(:group, '|') + 1) ELSE :group END AS g)
             WHERE g = 'ALL'
                OR (g = 'FAVORITES' AND isFavorite = 1)
                OR (g = 'COUNTRY:PK' AND (phoneNumber LIKE '+92%' OR phoneNumber LIKE '92%' OR phoneNumber LIKE '03%'))
                OR (g = 'COUNTRY:IN' AND (phoneNumber LIKE '+91%' OR phoneNumber LIKE '91%' OR phoneNumber LIKE '06%' OR phoneNumber LIKE '07%' OR phoneNumber LIKE '08%' OR phoneNumber LIKE '09%'))
                OR (g LIKE 'TAG:%' AND (INSTR(',' || REPLACE(tags, ', ', ',') || ',', ',' || SUBSTR(g, 5) || ',') > 0 OR groupTag = SUBSTR(g, 5)))
                OR groupTag = g)
    """)
    suspend fun countAudience(status: String, group: String): Int
}
