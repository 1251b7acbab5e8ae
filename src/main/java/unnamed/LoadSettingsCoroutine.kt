package unnamed

import android.content.Context

/**
 * Loads the entries for the two given codes in this context.
 */
internal suspend fun Context.loadSettings(code1: String, code2: String) =
    TrialLicenseManager.loadEntries(this, code1, code2)
