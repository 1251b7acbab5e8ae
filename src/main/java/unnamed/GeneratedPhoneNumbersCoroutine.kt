package unnamed

import com.talvalix.app.CampaignApplication

/**
 * Returns the phone numbers of all stored generated numbers.
 */
internal suspend fun CampaignApplication.generatedPhoneNumbers(): Set<String> {
    val generated = getDatabase().generatedNumberDao().loadAll()
    // Duplicate numbers collapse into one; an empty table gives an empty set.
    return generated.map { it.phoneNumber }.toSet()
}
