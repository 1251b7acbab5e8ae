package unnamed

import org.json.JSONObject

object ResultMapper {
    /** A saved message template: a label of at most 100 characters and its text of at most 10,000. */
    @JvmField val JSON_LABEL_VALIDATOR: (JSONObject) -> Unit = { require(it.getString("label").length <= 100 && it.getString("text").length <= 10_000) }
}
