package unnamed

import org.json.JSONObject

/** Kind 0 collects the generated numbers of a backup; kind 1 checks that each ownership row names one of them. */
class NumberCollector(private val numbers: HashSet<String>, private val kind: Int) : (JSONObject) -> Unit {
    override fun invoke(row: JSONObject) {
        if (kind == 0) numbers.add(row.getString("phoneNumber")) else require(row.getString("phone") in numbers && row.getString("state").length <= 32)
    }
}
