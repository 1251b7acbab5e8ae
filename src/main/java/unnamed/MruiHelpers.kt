/*
 * Merges incoming contacts into the stored contact table by normalized phone number, builds and
 * stores a campaign's ordered recipient list, records each send's outcome, and builds a signed
 * recovery request. All database work goes through CampaignDao, and the recipient rows saved by
 * resolveCampaignAudience are what a later group-identity call reads back. Both send finalizers
 * compare the caller's checkpoint run id with the campaign's latest run and checkpoint, so a send
 * from an older run leaves only an audit log. buildRecoveryPayload removes leftover recovery files
 * before it signs its message with the installation key.
 */
package unnamed

import android.content.Context
import androidx.room.RoomSQLiteQuery
import com.talvalix.app.database.CampaignDao
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRecipient
import com.talvalix.app.models.Contact
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import unnamed.SharedHelpers.escapeJson

/**
 * The app's own functions of this file: the contact merge, the campaign audience, the engine's record step and the
 * recovery payload. The library members that decompilation merged in are in MruiHelpersLibraryParts.kt (left out).
 */
suspend fun mergeContacts(db: CampaignDao, contacts: List<Contact>): List<Long> {
    val existingContacts = db.getAllContacts()
    // Group and channel rows are left out, so incoming contacts are never merged into them.
    val filtered = existingContacts.filter { !it.groupTag.startsWith("TYPE_GROUPS") && !it.groupTag.startsWith("TYPE_CHANNELS") }
    // The sort is stable and ascending (PHONEBOOK, IMPORTED, then others), and later writes
    // replace earlier ones, so when two stored rows share a number, the last row in that order is
    // the one kept in the map.
    val candidates = filtered.sortedWith(compareBy { sourceRank(it.source) })
    val canonical = LinkedHashMap<String, Contact>()
    for (contact in candidates) canonical[normalizePhoneNumber(contact.phoneNumber)] = contact

    val ids = ArrayList<Long>()
    for (contact in contacts) {
        val phone = normalizePhoneNumber(contact.phoneNumber)
        // A number that normalizes to nothing is neither inserted nor merged; it only yields -1.
        if (phone.isBlank()) {
            ids.add(-1L)
            continue
        }
        val existing = canonical[phone]
        if (existing != null) {
            // A lower rank (PHONEBOOK, then IMPORTED) takes precedence over the stored source
            val importedFirst = sourceRank(contact.source) <= sourceRank(existing.source)
            // Example: an incoming PHONEBOOK contact (rank 0) against a stored IMPORTED one (rank
            // 1) takes over the source, and the name too if it is non-blank and not "Unknown". An
            // incoming rank-2 contact against a stored PHONEBOOK one keeps the stored source and
            // fills the name only when the stored name is blank.
            val chosen = existing.copy(
                name = if ((importedFirst && contact.source == "PHONEBOOK" && !contact.name.isBlank() && contact.name != "Unknown") ||
                    (existing.name.isBlank() && !contact.name.isBlank() && contact.name != "Unknown")) contact.name else existing.name,
                source = if (importedFirst) contact.source else existing.source,
                isGenerated = existing.isGenerated || contact.isGenerated,
                isArchived = if (!contact.isArchived && contact.source in setOf("PHONEBOOK", "IMPORTED")) false else existing.isArchived
            )
            // Copies compare by value, so the row is written only when some field actually
            // changed.
            if (chosen != existing) db.updateContact(chosen)
            // Storing the merged row lets a later duplicate in the same input list merge against
            // it rather than against the stale one.
            canonical[phone] = chosen
            // Merged contacts report -1 like blank numbers, so only newly inserted contacts come
            // back with a real id.
            ids.add(-1L)
            continue
        }
        val inserted = db.insertContacts(listOf(contact))
        val id = inserted.first()
        // When the insert returns -1 the number is not added to the map, so a later duplicate in
        // the list tries to insert again.
        if (id != -1L) canonical[phone] = contact.copy(id = id)
        ids.add(id)
    }
    return ids
}

private fun sourceRank(source: String): Int = when (source) {
    "PHONEBOOK" -> 0
    "IMPORTED" -> 1
    else -> 2
}

fun normalizePhoneNumber(phone: String): String {
    // The parsed form is preferred; the digit-only fallback drops every other character, so "+92
    // 300-1234567" becomes "923001234567".
    val parsed = CampaignServiceHelper.parsePhone(phone, "BOTH")
    val parsedNumber = parsed?.first
    if (parsedNumber != null) return parsedNumber
    val normalized = StringBuilder()
    for (character in phone) if (character.isDigit()) normalized.append(character)
    return normalized.toString()
}

fun buildRecoveryPayload(context: Context): RecoveryPayload {
    // Runs first, so a leftover payload file from an earlier attempt is removed before a new proof
    // is made.
    deleteStaleRecoveryFiles(context)

    val deviceId = LicenseGate.computeDeviceId(context).uppercase()
    val publicKey = InstallationKeyManager.INSTANCE.getPublicKeyB64(context)
    val nonce = UUID.randomUUID().toString()
    val timestamp = System.currentTimeMillis()

    // The signed text joins the same values that the JSON sends, in a fixed pipe-separated order.
    val message   = "MRUI_RECOVERY_V1|$deviceId|$publicKey|$nonce|$timestamp"
    val signature = InstallationKeyManager.INSTANCE.signWithInstallKey(context, message.toByteArray())

    // Every string value passes through escapeJson; the timestamp goes in as a bare JSON number.
    val json = "{" +
            "\"deviceToken\":\"${escapeJson(deviceId)}\"," +
            "\"newInstallationKey\":\"${escapeJson(publicKey)}\"," +
            "\"nonce\":\"${escapeJson(nonce)}\"," +
            "\"timestamp\":$timestamp," +
            "\"recoveryProof\":\"${escapeJson(signature)}\"" +
            "}"

    var trialActive = false
    try {
        // If the trial check throws, the payload still builds with trialActive false; cancellation
        // is rethrown so the coroutine stops.
        trialActive = TrialManager.isTrialActive(context)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }

    return RecoveryPayload(json, trialActive)
}

suspend fun resolveCampaignAudience(db: CampaignDao, campaign: Campaign, isGroupIdentity: Boolean): List<Contact> {
    // Only CONTACTS campaigns get here; every other type throws before any query runs.
    if (campaign.campaignType != "CONTACTS") throw IllegalArgumentException("Group/channel identity verification is unavailable")
    if (isGroupIdentity) {
        val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM campaign_recipients WHERE campaignId = ?", 1)
        countQuery.bindLong(1, campaign.id)
        val count = db.queryCount(countQuery)
        // Recipients were already resolved for this campaign
        if (count.toInt() > 0) return db.getRecipientContacts(campaign.id)
    }

    val contacts: List<Contact> = if (isGroupIdentity) {
        // Rebuilds the audience from the campaign's logs: each contact once, in order of its first
        // log. The trimmed number must hold only digits, '+', spaces, parentheses or '-', and at
        // least one digit.
        val query = RoomSQLiteQuery.acquire("\n        SELECT contacts.* FROM contacts JOIN logs ON contacts.id = logs.contactId\n        WHERE logs.campaignId = ? AND groupTag NOT LIKE 'TYPE_GROUPS%' AND groupTag NOT LIKE 'TYPE_CHANNELS%'\n          AND TRIM(phoneNumber) != '' AND TRIM(phoneNumber) NOT GLOB '*[^0-9+ ()-]*'\n          AND phoneNumber GLOB '*[0-9]*'\n        GROUP BY contacts.id ORDER BY MIN(logs.id) ASC\n    ", 1)
        query.bindLong(1, campaign.id)
        db.queryContacts(query)
    } else {
        // A limit of zero or less means no limit and a negative offset becomes 0, so limit 0 with
        // offset -5 gives Int.MAX_VALUE and 0.
        val limit = if (campaign.targetLimit > 0) campaign.targetLimit else Int.MAX_VALUE
        val targetOffset = campaign.targetOffset
        val offset = if (targetOffset < 0) 0 else targetOffset
        queryAudience(db, campaign.targetGroupTag, campaign.targetStatus, limit, offset)
    }

    // Old recipient rows are cleared before the new list is saved, and each position index follows
    // the query's order.
    db.clearRecipients(campaign.id)
    val recipients = contacts.mapIndexed { index, contact -> CampaignRecipient(campaign.id, index, contact.id) }
    db.saveRecipients(recipients)
    return contacts
}

/** The contacts of an audience (group tag, status filter), in send order, at most [limit] from [offset]. */
suspend fun queryAudience(db: CampaignDao, targetGroupTag: String, targetStatus: String, limit: Int, offset: Int): List<Contact> {
    val query = RoomSQLiteQuery.acquire("\n        WITH audience AS (\n            SELECT CASE WHEN ? LIKE 'SOURCE:%|%' THEN SUBSTR(?, 8, INSTR(?, '|') - 8) ELSE 'ALL' END AS sourceFilter,\n                   CASE WHEN ? LIKE 'SOURCE:%|%' THEN SUBSTR(?, INSTR(?, '|') + 1) ELSE ? END AS groupFilter\n        )\n        SELECT contacts.* FROM contacts CROSS JOIN audience \n        WHERE contacts.isArchived = 0 AND groupTag NOT LIKE 'TYPE_GROUPS%' AND groupTag NOT LIKE 'TYPE_CHANNELS%'\n          AND TRIM(phoneNumber) != '' AND TRIM(phoneNumber) NOT GLOB '*[^0-9+ ()-]*'\n          AND phoneNumber GLOB '*[0-9]*'\n          AND (? = 'ALL' OR status = ?)\n          AND (audience.sourceFilter = 'ALL' OR contacts.source = audience.sourceFilter)\n          AND (\n               (audience.groupFilter = 'ALL')\n            OR (audience.groupFilter = 'FAVORITES' AND isFavorite = 1)\n            OR (audience.groupFilter = 'COUNTRY:PK' AND (phoneNumber LIKE '+92%' OR phoneNumber LIKE '92%' OR phoneNumber LIKE '03%'))\n            OR (audience.groupFilter = 'COUNTRY:IN' AND (phoneNumber LIKE '+91%' OR phoneNumber LIKE '91%' OR phoneNumber LIKE '06%' OR phoneNumber LIKE '07%' OR phoneNumber LIKE '08%' OR phoneNumber LIKE '09%'))\n            OR (audience.groupFilter LIKE 'TAG:%' AND (\n                 INSTR(',' || REPLACE(tags, ', ', ',') || ',', ',' || SUBSTR(audience.groupFilter, 5) || ',') > 0\n              OR INSTR(',' || REPLACE(tags, ', ', ',') || ',', ',' || \n                 CASE SUBSTR(audience.groupFilter, 5)\n                     WHEN 'Hot Lead' THEN '\ud83d\udd25 Hot Lead'\n                     WHEN 'Confirm Client' THEN '\u2705 Confirm Client'\n                     WHEN 'VIP Client' THEN '\u2b50 VIP Client'\n                     WHEN 'Follow Up' THEN '\u23f3 Follow Up'\n                     WHEN 'Wholesale' THEN '\ud83d\udcbc Wholesale'\n                     ELSE SUBSTR(audience.groupFilter, 5)\n                 END || ',') > 0\n              OR groupTag = SUBSTR(audience.groupFilter, 5)\n            ))\n            OR (groupTag = audience.groupFilter)\n          )\n        ORDER BY CASE contacts.source WHEN 'PHONEBOOK' THEN 0 WHEN 'IMPORTED' THEN 1 ELSE 2 END, id ASC\n        LIMIT ? OFFSET ?\n    ", 11)
    // The group tag fills the first seven placeholders because the CTE reads it in each CASE
    // branch. A tag "SOURCE:IMPORTED|FAVORITES" has its '|' at position 16, so SUBSTR(tag, 8, 8)
    // gives the source "IMPORTED" and the rest gives the group "FAVORITES". Without that prefix
    // the source is ALL and the whole tag is the group.
    query.bindString(1, targetGroupTag)
    query.bindString(2, targetGroupTag)
    query.bindString(3, targetGroupTag)
    query.bindString(4, targetGroupTag)
    query.bindString(5, targetGroupTag)
    query.bindString(6, targetGroupTag)
    query.bindString(7, targetGroupTag)
    // The status fills both halves of (? = 'ALL' OR status = ?), so 'ALL' turns the status filter
    // off.
    query.bindString(8, targetStatus)
    query.bindString(9, targetStatus)
    // Results come PHONEBOOK first, then IMPORTED, then the rest, each by id. For TAG: groups, ",
    // " in tags is folded to "," so that "A, Hot Lead" matches TAG:Hot Lead.
    query.bindLong(10, limit.toLong())
    query.bindLong(11, offset.toLong())
    return db.queryContacts(query)
}

suspend fun finalizeContactSend(db: CampaignDao, contact: Contact, log: CampaignLog, checkpoint: CampaignCheckpoint): SendResult {
    val run = db.findCampaignRun(checkpoint.campaignId)
    val latestCheckpoint = db.getCheckpoint(checkpoint.campaignId)
    // A newer run or checkpoint means this send belongs to a superseded run
    val qHijacked = (run != null && run.runId > checkpoint.runId) ||
        (latestCheckpoint != null && latestCheckpoint.runId > checkpoint.runId)

    // A send already recorded for this campaign, run and contact is never recorded twice.
    if (db.countSent(log.campaignId, log.runId, log.contactId) > 0) {
        if (qHijacked) return SendResult.DUPLICATE
        val current = db.findContactById(contact.id)
        // Moves the stored contact out of IN_FLIGHT only for the current run, writing the passed
        // contact's fields with status SENT.
        if (current?.status == "IN_FLIGHT") db.updateContact(contact.copy(status = "SENT"))
        return SendResult.DUPLICATE
    }
    if (log.status == "UNCERTAIN" && db.countLogs(log.campaignId, log.runId, log.contactId, "UNCERTAIN") > 0) {
        if (qHijacked) return SendResult.DUPLICATE
        val current = db.findContactById(contact.id)
        if (current?.status == "IN_FLIGHT") db.updateContact(contact.copy(status = "UNCERTAIN"))
        return SendResult.DUPLICATE
    }
    // A superseded send writes its log but leaves the contact and the checkpoint untouched.
    if (qHijacked) {
        db.insertLog(log)
        return SendResult.STALE_AUDIT_ONLY
    }
    // The contact, log and checkpoint are written only when the send is neither a duplicate nor
    // superseded.
    db.updateContact(contact)
    db.insertLog(log)
    db.saveCheckpoint(checkpoint)
    return SendResult.COMMITTED
}

suspend fun finalizeCampaignSend(db: CampaignDao, runId: Long, contactId: Long, campaignId: Long, log: CampaignLog, checkpoint: CampaignCheckpoint): SendResult {
    // Unlike finalizeContactSend, the duplicate checks run before the run lookup, so a duplicate
    // clears its attempt row and returns DUPLICATE whatever the run state.
    if (db.countSent(log.campaignId, log.runId, log.contactId) > 0) {
        db.removeAttempt(campaignId, runId, contactId)
        return SendResult.DUPLICATE
    }
    if (log.status == "UNCERTAIN" && db.countLogs(log.campaignId, log.runId, log.contactId, "UNCERTAIN") > 0) {
        db.removeAttempt(campaignId, runId, contactId)
        return SendResult.DUPLICATE
    }
    val run = db.findCampaignRun(checkpoint.campaignId)
    val latestCheckpoint = db.getCheckpoint(checkpoint.campaignId)
    if ((run == null || run.runId <= checkpoint.runId) &&
        (latestCheckpoint == null || latestCheckpoint.runId <= checkpoint.runId)) {
        // An UNCERTAIN outcome keeps its attempt row; every other committed outcome removes it.
        if (log.status != "UNCERTAIN") db.removeAttempt(campaignId, runId, contactId)
        db.insertLog(log)
        db.saveCheckpoint(checkpoint)
        return SendResult.COMMITTED
    }
    // A superseded send is logged for audit, its attempt row is removed, and the checkpoint is not
    // saved.
    db.insertLog(log)
    db.removeAttempt(campaignId, runId, contactId)
    return SendResult.STALE_AUDIT_ONLY
}

/**
 * Deletes any leftover recovery_payload.json in the app's external files directories.
 * A file is only deleted when its canonical path equals the expected path.
 */
fun deleteStaleRecoveryFiles(context: Context) {
    val externalDirs: Array<File?> = try {
        // A failure to list the directories ends the cleanup quietly; only cancellation
        // propagates.
        context.getExternalFilesDirs(null) ?: return
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return
    }

    // Entries for storage that isn't available can be null and are skipped.
    externalDirs
        .filterNotNull()
        .forEach { extDir ->
            try {
                val canonicalDir = extDir.canonicalFile
                val candidate    = File(canonicalDir, "recovery_payload.json")

                // The candidate is built from the canonical directory, so it equals its own
                // canonical form only when the file name doesn't resolve elsewhere, for example
                // through a symbolic link.
                val isOwnedFile  = candidate.canonicalFile == candidate

                // A failed delete or an I/O or security error is ignored, and the loop goes on
                // with the remaining directories.
                if (isOwnedFile && candidate.exists() && candidate.isFile) candidate.delete()
            } catch (e: IOException) {
            } catch (e: SecurityException) {
            }
        }
}
