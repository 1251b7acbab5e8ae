package com.talvalix.app.status

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.chip.ChipGroup
import com.talvalix.app.R
import com.talvalix.app.status.ui.StatusPreviewActivity
import com.talvalix.app.status.ui.StatusSaverActivity
import com.talvalix.app.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.MediaItem

/** The status saver and preview below Android 11: statuses read from WhatsApp's .Statuses folder. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [29])
class StatusSaverTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun placeStatuses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val dir = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").apply { mkdirs() }
        listOf("a.jpg", "b.png", "c.mp4").forEachIndexed { i, n -> File(dir, n).apply { writeText("status $n") }.setLastModified(1_000_000L * (i + 1)) }
    }

    private fun items(activity: StatusSaverActivity) = activity.statusAdapter.differ.currentList as List<MediaItem>

    private fun openSaver() = Robolectric.buildActivity(StatusSaverActivity::class.java).setup().get().also { a -> waitFor("grid") { items(a).size == 3 } }

    @Test
    fun opensTheGridOfStatuses() {
        val activity = openSaver()
        assertEquals(View.GONE, activity.binding.permissionLayout.visibility)
        assertEquals(3, (activity.binding.recyclerView.adapter as RecyclerView.Adapter<*>).itemCount)
    }

    @Test
    @Config(sdk = [35])
    fun android11AsksForTheFolderGrant() {
        val activity = Robolectric.buildActivity(StatusSaverActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.permissionLayout.visibility)
        assertEquals("WhatsApp Folder Permission", activity.binding.titleText.text.toString())
        activity.binding.grantButton.performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun videosFilterShowsTheVideo() {
        val activity = openSaver()
        activity.findViewById<ChipGroup>(R.id.filterGroup).check(R.id.chipVideos)
        waitFor("filter") { items(activity).size == 1 }
        assertEquals("c.mp4", items(activity)[0].name)
    }

    @Test
    fun savesAnImageOnceIntoDcim() {
        val activity = openSaver()
        val image = items(activity).first { it.name == "a.jpg" }
        activity.statusAdapter.scope.invoke(image, 0)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Acme_Statuses/a.jpg")
        waitFor("saved") { items(activity).first { it.name == "a.jpg" }.saved }
        assertEquals("status a.jpg", saved.readText())
        activity.statusAdapter.scope.invoke(items(activity).first { it.name == "a.jpg" }, 0)
        assertEquals("Already saved in Gallery", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapOpensThePreviewOfAnImage() {
        val activity = openSaver()
        activity.statusAdapter.host.invoke(items(activity).first { it.name == "b.png" })
        val intent = shadowOf(activity).nextStartedActivity
        val preview = Robolectric.buildActivity(StatusPreviewActivity::class.java, intent).setup().get()
        assertEquals("b.png", preview.statusItem.name)
        assertEquals(View.VISIBLE, preview.binding.ivZoomableImage.visibility)
        assertEquals(View.GONE, preview.binding.playerView.visibility)
    }

    @Test
    fun captionIsStoredAndShownAgain() {
        val item = items(openSaver()).first { it.name == "a.jpg" }
        val intent = Intent(app, StatusPreviewActivity::class.java).putExtra("extra_status_item", item)
        val preview = Robolectric.buildActivity(StatusPreviewActivity::class.java, intent).setup().get()
        preview.binding.btnCaption.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        (findEdit(dialog.window!!.decorView))!!.setText("Look at this")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("Look at this", app.getSharedPreferences("mrui_status_captions", 0).getString("NORMAL:a.jpg", null))
        val again = Robolectric.buildActivity(StatusPreviewActivity::class.java, intent).setup().get()
        assertEquals("Caption: Look at this", again.binding.tvCaption.text.toString())
    }

    private fun findEdit(v: View): android.widget.EditText? = when (v) {
        is android.widget.EditText -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) }
        else -> null
    }
}
