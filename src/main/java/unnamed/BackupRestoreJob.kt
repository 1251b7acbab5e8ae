/*
 * Restores one backup's table rows into the local database and returns how many campaigns,
 * contacts, runs and logs it newly inserted. Rows are read from tableData into maps, then checked:
 * the origin id must be valid and the merged set of phone numbers must stay within the limit.
 * Parent tables are restored before their children, because the children's references are remapped
 * through links saved for the parents. mapRef caches old-to-new ids per table, and findLinkedId
 * and saveLink read and write those links through resolver. After the rows are written, removed
 * numbers are archived, phonebook jobs are queued and a single journal row is stored.
 */
package unnamed

import java.io.File
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class BackupRestoreJob(
    private val host: BackupManager,
    private val backupJson: JSONObject,
    private val origin: Preview,
    private val existingPhones: Set<String>,
    private val tableData: JSONObject,
    private val mediaDir: File,
    private val mediaMap: HashMap<String, String>
) {
    fun restore(): Int {
        // Every write below uses this handle, either directly or through rowWriter.
        val db = host.database.openHelper.writableDatabase
        val rowWriter = RowWriter(0); rowWriter.database = db

        // getJSONArray throws if any listed table is absent from tableData, so every name must be
        // present even when it has no rows.
        val tables = BackupTables.tableNames
        val tableRows = tables.associateWith { tableName ->
            val arr = tableData.getJSONArray(tableName)
            
            (0 until arr.length()).map {
                  val o = arr.getJSONObject(it)
                  
                  // Each row becomes a map keyed by its JSON field names, in the order the keys
                  // are iterated.
                  o.keys().asSequence().associateWith { k -> 
                       val v = o.get(k)
                       // JSONObject.NULL becomes a Kotlin null, so inserts receive null rather
                       // than the sentinel object.
                       if (v == JSONObject.NULL) null else v 
                  }
             }
        }

        // map is the resolver's target cast back to RowWriter, so it is the same rowWriter that
        // was given to the resolver.
        val resolver = MultiHolder(9, rowWriter); val map = resolver.target as RowWriter

        // Phones in REMOVED or REMOVING state, taken from the backup's ownership list.
        val blockedContacts = backupJson.getJSONArray("ownership").let { arr ->
            (0 until arr.length()).mapNotNull { val o = arr.getJSONObject(it); o.takeIf { it.getString("state") in setOf("REMOVED", "REMOVING") }?.getString("phone") }.toHashSet()
        }
        val originId = origin.origin; val workspace = origin.trusted; val phones = existingPhones
        // This fails with IllegalArgumentException before any row is written unless the origin id
        // is exactly 64 lowercase hex characters.
        require(originId.matches(Regex("[0-9a-f]{64}")))
        val generatedPhones = tableRows.getValue("generated_numbers").map { it["phoneNumber"] as String }
        // Set union counts each number once: 4,990 existing numbers plus 20 backup numbers, 15 of
        // them already present, gives 4,995 and passes.
        require((phones + generatedPhones).size <= 5_000) { "Generator histories 5,000 limit mein merge nahi ho saktin; restore nahi hui" }

        // Maps a table name to that table's old-id-to-new-id pairs for this run.
        val mapRef = HashMap<String, MutableMap<Long, Long>>()
        // Counts only new inserts into campaigns, contacts, campaign_runs and logs.
        var i = 0
        // Only children of campaigns inserted in this run are restored later; delivery parts are
        // the exception.
        val newCampaignIds = mutableSetOf<Long>()
        val existingGen = phones.toMutableSet()
        for (row in tableRows.getValue("generated_numbers")) {
             val p = row["phoneNumber"] as String
             // add returns false for a number already held locally or seen earlier in the backup,
             // so that number is skipped.
             if (existingGen.add(p)) check(map.insert("generated_numbers", row, false) > 0)
        }
        for (row in tableRows.getValue("campaigns")) {
            // The row is copied so tableRows stays unchanged.
            val backup = LinkedHashMap(row)
            val oldId = MultiHolder.longValue(backup, "id")
            // A non-null result means this origin's campaign was already restored, so it is only
            // linked again and not inserted.
            var newId = MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "campaigns", oldId)
            if (newId == null) {
                backup.remove("id")
                // RUNNING, PAUSED and SCHEDULED become STOPPED; other statuses are kept. A null
                // status throws on the cast.
                backup["campaignStatus"] = (backup["campaignStatus"] as String).let { if (it in setOf("RUNNING", "PAUSED", "SCHEDULED")) "STOPPED" else it }
                // Group id 42 becomes "backup:<originId>:42", keeping groups from different
                // origins apart.
                backup["groupId"]?.let { backup["groupId"] = "backup:$originId:$it" }
                (backup["mediaUri"] as String?)?.let { backup["mediaUri"] = BackupRestoreTask.resolvePath(backupJson, mediaDir, mediaMap, it) }
                (backup["mediaFilesJson"] as String?)?.takeIf { it.isNotBlank() }?.let { text ->
                    backup["mediaFilesJson"] = JSONArray(text).also { arr ->
                        for (idx in 0 until arr.length()) arr.getJSONObject(idx).let { it.put("path", BackupRestoreTask.resolvePath(backupJson, mediaDir, mediaMap, it.optString("path"))) }
                    }.toString()
                }
                // check throws IllegalStateException when the insert reports an id of 0 or less.
                newId = map.insert("campaigns", backup, replace = false).also { check(it > 0) }
                newCampaignIds += newId
                i++
            }
            // The link is saved for both new and existing campaigns, so every later lookup in this
            // run finds it.
            MultiHolder.saveLink(resolver, originId, mapRef, "campaigns", oldId, newId)
        }
        
        // Contacts match by phone number, not by saved link; an existing contact is reused and
        // only its isGenerated becomes 1 if either side has 1.
        for (row in tableRows.getValue("contacts")) {
            val backup = LinkedHashMap(row); val oldId = MultiHolder.longValue(backup, "id"); val phone = backup["phoneNumber"] as String
            var newId = map.queryLong("SELECT id FROM contacts WHERE phoneNumber=?", listOf(phone))
            // A new contact's campaignId becomes null when no campaign link exists.
            if (newId == null) { backup.remove("id"); (backup["campaignId"] as Number?)?.let { backup["campaignId"] = MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "campaigns", it.toLong()) }; newId = map.insert("contacts", backup, replace = false).also { check(it > 0) }; i++ }
            else map.execute("UPDATE contacts SET isGenerated=CASE WHEN isGenerated=1 OR ?=1 THEN 1 ELSE 0 END WHERE id=?", listOf(backup["isGenerated"], newId))
            MultiHolder.saveLink(resolver, originId, mapRef, "contacts", oldId, newId)
        }
        
        for (row in tableRows.getValue("campaign_runs")) {
            val backup = LinkedHashMap(row); val oldRunId = MultiHolder.longValue(backup, "runId")
            var newRunId = MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "campaign_runs", oldRunId)
            // A run's campaignId is remapped, and a RUNNING status is stored as STOPPED.
            if (newRunId == null) { backup.remove("runId"); backup["campaignId"] = MultiHolder.mapCampaignId(mapRef, resolver, originId, workspace, backup); if (backup["status"] == "RUNNING") backup["status"] = "STOPPED"; newRunId = map.insert("campaign_runs", backup, replace = false).also { check(it > 0) }; i++ }
            MultiHolder.saveLink(resolver, originId, mapRef, "campaign_runs", oldRunId, newRunId)
        }
        
        for (row in tableRows.getValue("logs")) {
            val backup = LinkedHashMap(row); val oldId = MultiHolder.longValue(backup, "id")
            var newId = MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "logs", oldId)
            // runId 0 is kept as 0; any other run without a link throws, so runs must be restored
            // before logs.
            if (newId == null) { backup.remove("id"); backup["campaignId"] = MultiHolder.mapCampaignId(mapRef, resolver, originId, workspace, backup); backup["contactId"] = MultiHolder.mapContactId(resolver, mapRef, originId, workspace, MultiHolder.longValue(backup, "contactId")); val runRef = MultiHolder.longValue(backup, "runId"); backup["runId"] = if (runRef==0L) 0L else MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "campaign_runs", runRef) ?: throw IllegalStateException("Run reference missing"); newId = map.insert("logs", backup, replace = false).also { check(it > 0) }; i++ }
            MultiHolder.saveLink(resolver, originId, mapRef, "logs", oldId, newId)
        }
        // These child rows are inserted with replace set, unlike the parent tables above.
        for (table in listOf("campaign_recipients", "campaign_checkpoints", "campaign_in_flight_attempts", "campaign_delivery_parts")) for (row in tableRows.getValue(table)) {
            val backup = LinkedHashMap(row); val campaign = MultiHolder.mapCampaignId(mapRef, resolver, originId, workspace, backup); backup["campaignId"] = campaign
            // Rows whose campaign was not inserted in this run are skipped, except delivery parts.
            if (table != "campaign_delivery_parts" && campaign !in newCampaignIds) continue
            if (backup.containsKey("contactId")) backup["contactId"] = MultiHolder.mapContactId(resolver, mapRef, originId, workspace, MultiHolder.longValue(backup, "contactId"))
            // recipientId is remapped as a contact only for CONTACTS-type rows; otherwise it is
            // kept.
            if (backup.containsKey("recipientId") && backup["campaignType"] == "CONTACTS") backup["recipientId"] = MultiHolder.mapContactId(resolver, mapRef, originId, workspace, MultiHolder.longValue(backup, "recipientId"))
            if (backup.containsKey("runId")) { val run = MultiHolder.longValue(backup, "runId"); backup["runId"] = if (run==0L) 0L else MultiHolder.findLinkedId(mapRef, resolver, originId, workspace, "campaign_runs", run) ?: throw IllegalStateException("Run reference missing") }
            // Delivery parts get a resolved media path, and SENDING becomes UNCERTAIN.
            if (table == "campaign_delivery_parts") { backup["mediaPath"] = BackupRestoreTask.resolvePath(backupJson, mediaDir, mediaMap, backup["mediaPath"] as String); if (backup["status"] == "SENDING") backup["status"] = "UNCERTAIN" }
            map.insert(table, backup, replace = true)
        }
        // Archives untouched generated contacts whose numbers were removed and that nothing else references.
        blockedContacts.forEach { phone -> map.execute("UPDATE contacts SET isArchived=1 WHERE phoneNumber=? AND isGenerated=1 AND source='GENERATED' AND campaignId IS NULL AND status='PENDING' AND isFavorite=0 AND TRIM(tags)='' AND id NOT IN (SELECT contactId FROM campaign_recipients UNION SELECT contactId FROM logs UNION SELECT contactId FROM campaign_in_flight_attempts UNION SELECT recipientId FROM campaign_delivery_parts WHERE campaignType='CONTACTS')", listOf(phone)) }
        // OR IGNORE skips rows that violate a constraint, so jobs already queued keep their state.
        db.execSQL("INSERT OR IGNORE INTO generated_phonebook_jobs(phoneNumber,state) SELECT phoneNumber,'PENDING' FROM generated_numbers")
        // hold is true if the file store hold is active, the backup set generatorHold, or the
        // workspace is untrusted; holdId is a new 32-character hex string.
        val journal = JSONObject().put("profile", backupJson.getJSONObject("profile")).put("ownership", backupJson.getJSONArray("ownership")).put("holdId", UUID.randomUUID().toString().replace("-", "")).put("allowanceOffset", backupJson.optInt("allowanceOffset", 0)).put("templates", backupJson.getJSONArray("templates")).put("trusted", workspace).put("hold", host.fileStore.isHoldActive() || backupJson.getBoolean("generatorHold") || !workspace)
        // The fixed id 1 with OR REPLACE keeps a single journal row and overwrites any earlier
        // one.
        db.execSQL("INSERT OR REPLACE INTO backup_restore_journal(id,payload) VALUES(1,?)", arrayOf(journal.toString()))
        return i
    }
}
