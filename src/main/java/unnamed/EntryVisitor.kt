package unnamed

import org.json.JSONObject

/** Checks a backed-up row of [table]: every column must exist locally (kind 9: table rows). */
class EntryVisitor(private val columns: Map<String, String>, private val kind: Int, private val table: String) : (JSONObject) -> Unit {
    override fun invoke(row: JSONObject) {
        for (key in row.keys()) require(columns.containsKey(key)) { "Unknown column $key in $table" }
    }
}
