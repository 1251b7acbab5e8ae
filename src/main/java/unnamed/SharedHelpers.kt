package unnamed

import org.json.JSONObject

object SharedHelpers {
    @JvmStatic
    fun extractStringField(json: String, key: String): String? =
        try { JSONObject(json).let { if (it.has(key)) it.getString(key) else null } } catch (e: Exception) { null }

    @JvmStatic
    fun extractLongField(json: String, key: String, def: Long): Long =
        try { JSONObject(json).optLong(key, def) } catch (e: Exception) { def }

    /** The JSON string escape of s, without the surrounding quotes. */
    @JvmStatic
    fun escapeJson(s: String): String = JSONObject.quote(s).let { it.substring(1, it.length - 1) }

    @JvmStatic
    fun fallbackTemplates(): ArrayList<SpintaxTemplate> = arrayListOf(
        SpintaxTemplate("Greeting", "{Hello|Hi|Salam}", 1L, 0L),
        SpintaxTemplate("Thanks", "{Thank you|Thanks|Many thanks}", 2L, 0L),
    )
}
