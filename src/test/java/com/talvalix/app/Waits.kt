package com.talvalix.app

import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (Room and coroutines answer on other threads); fails naming [what] after ten seconds. */
fun waitFor(what: String, done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail(what)
}

/** FileProvider keeps its roots for the process, and each test has other files and storage folders: forget them. */
fun clearFileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
