package unnamed

import android.content.Context

// Names of the statuses saved to the gallery, kept in the saver's preferences.
object StatusPrefs {
    @JvmStatic
    fun getNameSet(context: Context): Set<String> =
        context.getSharedPreferences("mrui_status_saver_prefs", Context.MODE_PRIVATE).getStringSet("saved_names", null).orEmpty().toSet()

    @JvmStatic
    fun addName(context: Context, name: String) {
        context.getSharedPreferences("mrui_status_saver_prefs", Context.MODE_PRIVATE).edit()
            .putStringSet("saved_names", getNameSet(context) + name).apply()
    }
}
