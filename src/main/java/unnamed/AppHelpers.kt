package unnamed

import android.content.Context

object AppHelpers {
    /** The WhatsApp waiting times the profile saves; the defaults where none are saved or a saved one is out of range. */
    @JvmStatic
    fun loadTimeouts(context: Context): SearchTimeoutConfig {
        val prefs = context.getSharedPreferences("mrui_whatsapp_wait_settings", Context.MODE_PRIVATE)
        val d = SearchTimeoutConfig.DEFAULT
        return try {
            SearchTimeoutConfig(prefs.getInt("group_search_timeout_sec", d.groupSearchTimeoutSec), prefs.getInt("channel_search_timeout_sec", d.channelSearchTimeoutSec), prefs.getInt("window_transition_timeout_sec", d.windowTransitionTimeoutSec))
        } catch (e: IllegalArgumentException) {
            d
        }
    }
}
