package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignInFlightAttempt
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRecipient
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

    /** Row ids in input order; -1 for a contact whose number is already stored (mergeContacts). */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertContacts(contacts: List<Contact>): List<Long>

    /** Contacts by a query that unnamed/MruiHelpers.kt builds (the campaign audience). */
    @RawQuery
    suspend fun queryContacts(query: SupportSQLiteQuery): List<Contact>

    @RawQuery
    suspend fun queryCount(query: SupportSQLiteQuery): Int

    @Query("SELECT contacts.* FROM campaign_recipients JOIN contacts ON contacts.id = campaign_recipients.contactId WHERE campaign_recipients.campaignId = :campaignId ORDER BY position")
    suspend fun getRecipientContacts(campaignId: Long): List<Contact>

    @Query("DELETE FROM campaign_recipients WHERE campaignId = :campaignId")
    suspend fun clearRecipients(campaignId: Long)

    @Upsert
    suspend fun saveRecipients(recipients: List<CampaignRecipient>)

    @Insert
    suspend fun insertRun(run: CampaignRun): Long

    @Update
    suspend fun updateRun(run: CampaignRun): Int

    @Query("SELECT COUNT(*) FROM logs WHERE campaignId = :campaignId AND runId = :runId AND contactId = :contactId AND status = 'SENT'")
    suspend fun countSent(campaignId: Long, runId: Long, contactId: Long): Int

    @Query("SELECT COUNT(*) FROM logs WHERE campaignId = :campaignId AND runId = :runId AND contactId = :contactId AND status = 'FAILED'")
    suspend fun countFailedLogs(campaignId: Long, runId: Long, contactId: Long): Int

    @Query("SELECT COUNT(*) FROM logs WHERE campaignId = :campaignId AND runId = :runId AND contactId = :contactId AND status = :status")
    suspend fun countLogs(campaignId: Long, runId: Long, contactId: Long, status: String): Int

    @Insert
    suspend fun insertLog(log: CampaignLog): Long

    @Upsert
    suspend fun saveCheckpoint(checkpoint: CampaignCheckpoint)

    @Query("UPDATE contacts SET status = :status, campaignId = :campaignId WHERE id = :contactId")
    suspend fun updateContactStatus(contactId: Long, campaignId: Long, status: String): Int

    /** Contacts of the campaign's audience list that have no SENT log in the campaign yet (nor an UNCERTAIN one: its outcome is held), in order. */
    @Query("SELECT contacts.* FROM campaign_recipients JOIN contacts ON contacts.id = campaign_recipients.contactId WHERE campaign_recipients.campaignId = :campaignId AND contacts.id NOT IN (SELECT contactId FROM logs WHERE campaignId = :campaignId AND status IN ('SENT', 'UNCERTAIN')) ORDER BY position")
    suspend fun getUnsentRecipients(campaignId: Long): List<Contact>

    /**
     * A retry of run [runId]: its contacts with a FAILED result and none SENT, those with a part not SENT, and the campaign's
     * recipients the run never reached (no log nor part in it, and, as for a resume, no SENT or UNCERTAIN log in the campaign); the unconfirmed ones
     * (UNCERTAIN, or a part left SENDING) only when [unconfirmed]. A contact SENT in a later run is never sent again.
     */
    @Query("SELECT * FROM contacts WHERE (id IN (SELECT contactId FROM logs WHERE campaignId = :campaignId AND runId = :runId AND (status = 'FAILED' OR (:unconfirmed AND status = 'UNCERTAIN')) AND contactId NOT IN (SELECT contactId FROM logs WHERE campaignId = :campaignId AND runId = :runId AND status = 'SENT')) OR id IN (SELECT recipientId FROM campaign_delivery_parts WHERE campaignId = :campaignId AND runId = :runId AND status != 'SENT' AND (:unconfirmed OR status NOT IN ('UNCERTAIN', 'SENDING'))) OR id IN (SELECT contactId FROM campaign_recipients WHERE campaignId = :campaignId AND contactId NOT IN (SELECT contactId FROM logs WHERE campaignId = :campaignId AND (runId = :runId OR status IN ('SENT', 'UNCERTAIN'))) AND contactId NOT IN (SELECT recipientId FROM campaign_delivery_parts WHERE campaignId = :campaignId AND runId = :runId))) AND id NOT IN (SELECT contactId FROM logs WHERE campaignId = :campaignId AND runId > :runId AND status = 'SENT') ORDER BY id")
    suspend fun getRetryRecipients(campaignId: Long, runId: Long, unconfirmed: Boolean): List<Contact>

    /** The newest run still RUNNING whose campaign is RUNNING, or PAUSED by the start-up reconciliation: a run a killed process left. */
    @Query("SELECT campaign_runs.* FROM campaign_runs JOIN campaigns ON campaigns.id = campaign_runs.campaignId WHERE campaign_runs.status = 'RUNNING' AND campaigns.campaignStatus IN ('RUNNING', 'PAUSED') ORDER BY runId DESC LIMIT 1")
    suspend fun findInterruptedRun(): CampaignRun?

    /** Removes the in-flight mark of a send (its outcome known now); the count removed. */
    @Query("DELETE FROM campaign_in_flight_attempts WHERE campaignId = :campaignId AND runId = :runId AND contactId = :contactId")
    suspend fun removeAttempt(campaignId: Long, runId: Long, contactId: Long): Int

    @Upsert
    suspend fun saveInFlightAttempt(attempt: CampaignInFlightAttempt)

    @Query("SELECT * FROM campaign_in_flight_attempts WHERE campaignId = :campaignId")
    suspend fun getInFlightAttempts(campaignId: Long): List<CampaignInFlightAttempt>
}
