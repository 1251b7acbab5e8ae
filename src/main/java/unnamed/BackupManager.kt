package unnamed

import android.content.Context
import android.net.Uri
import com.talvalix.app.CampaignApplication
import com.talvalix.app.database.AppDatabase
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Exports the app's tables for a backup and writes, opens and restores backup files. */
class BackupManager(context: Context) {
    @JvmField val context: Context = context.applicationContext
    @JvmField val database: AppDatabase = (this.context as CampaignApplication).getDatabase()
    @JvmField val fileStore = DeviceChecker(this.context)

    init {
        CampaignServiceHelper.signer.context = this.context
    }

    /** Every table of [BackupTables.TABLES] as rows of column values, with the profile and the generator state. */
    fun exportToJson(): JSONObject {
        val db = database.openHelper.writableDatabase
        val tables = JSONObject()
        for (table in BackupTables.TABLES) {
            val rows = JSONArray()
            db.query("SELECT * FROM `$table`").use { cursor ->
                while (cursor.moveToNext()) {
                    val row = JSONObject()
                    for (i in 0 until cursor.columnCount) {
                        row.put(cursor.getColumnName(i), when (cursor.getType(i)) {
                            android.database.Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                            android.database.Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                            android.database.Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                            else -> cursor.getString(i)
                        })
                    }
                    rows.put(row)
                }
            }
            tables.put(table, rows)
        }
        val profile = fileStore.loadProfile()
        return JSONObject().put("format", 1).put("schema", 13).put("tables", tables)
            .put("profile", JSONObject().put("name", profile.optString("name")).put("business", profile.optString("business")).put("whatsapp", profile.optString("whatsapp")))
            .put("templates", templates()).put("ownership", JSONArray(GeneratedNumberStore(context).preferences.getString("entries", "[]")))
            .put("allowanceOffset", QuotaStore(context).storedQuota()).put("generatorHold", fileStore.isHoldActive())
    }

    /** The custom spintax templates as label and text. */
    private fun templates(): JSONArray {
        val templates = JSONArray()
        val stored = context.getSharedPreferences("mrui_spintax_prefs", Context.MODE_PRIVATE).getString("custom_spintax_templates", null)
        if (!stored.isNullOrBlank()) forEachObject(JSONArray(stored)) { templates.put(JSONObject().put("label", it.optString("label")).put("text", it.optString("spintaxText"))) }
        return templates
    }

    /** Writes an encrypted backup to [uri]; returns how many referenced attachments were missing. */
    suspend fun writeBackup(uri: Uri, pin: CharArray): Int = withContext(Dispatchers.IO) { UriTextReader(this@BackupManager, uri, pin).invoke(this) as Int }

    fun afterRestore() {
        database.invalidationTracker.refreshVersionsAsync()
    }

    companion object {
        @JvmStatic
        fun createTempDir(manager: BackupManager): File = File(manager.context.cacheDir, "backup_" + UUID.randomUUID()).also { check(it.mkdirs()) }

        /** The attachment paths the campaigns and delivery parts name. */
        @JvmStatic
        fun parseTableNames(manager: BackupManager, data: JSONObject): LinkedHashSet<String> {
            val paths = LinkedHashSet<String>()
            val tables = data.getJSONObject("tables")
            fun add(path: String?) { if (path != null && path.isNotBlank() && path != "null") paths.add(path) }
            forEachObject(tables.getJSONArray("campaigns")) { row ->
                add(row.optString("mediaUri", ""))
                val files = row.optString("mediaFilesJson", "")
                if (files.isNotBlank() && files != "null") forEachObject(JSONArray(files)) { add(it.optString("path")) }
            }
            forEachObject(tables.getJSONArray("campaign_delivery_parts")) { add(it.optString("mediaPath", "")) }
            return paths
        }

        @JvmStatic
        fun sha256Of(manager: BackupManager, file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        @JvmStatic
        fun fileDigest(manager: BackupManager, file: File): String = sha256Of(manager, file)

        /** Column name to declared type of a local table. */
        @JvmStatic
        fun readTableColumns(manager: BackupManager, table: String): LinkedHashMap<String, String> {
            val columns = LinkedHashMap<String, String>()
            manager.database.openHelper.writableDatabase.query("PRAGMA table_info(`$table`)").use { cursor ->
                while (cursor.moveToNext()) columns[cursor.getString(1)] = cursor.getString(2)
            }
            return columns
        }

        @JvmStatic
        fun forEachObject(array: JSONArray, visitor: (JSONObject) -> Unit) {
            for (i in 0 until array.length()) visitor(array.getJSONObject(i))
        }
    }
}
