package com.talvalix.app.status

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsProvider
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.chip.ChipGroup
import com.talvalix.app.R
import com.talvalix.app.status.ui.StatusPreviewActivity
import com.talvalix.app.status.ui.StatusSaverActivity
import com.talvalix.app.clearFileProviderRoots
import com.talvalix.app.waitFor
import java.io.File
import java.net.URLConnection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.MediaItem

/** The status saver and preview on Android 11+: statuses read through the granted WhatsApp .Statuses folder. */
@RunWith(RobolectricTestRunner::class)
class StatusSaverTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun placeStatuses() {
        clearFileProviderRoots()
        val dir = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").apply { mkdirs() }
        listOf("a.jpg", "b.png", "c.mp4").forEachIndexed { i, n -> File(dir, n).apply { writeText("status $n") }.setLastModified(1_000_000L * (i + 1)) }
        Robolectric.buildContentProvider(QueryAdapter::class.java).create(ProviderInfo().apply {
            authority = "com.android.externalstorage.documents"; exported = true; grantUriPermissions = true
            readPermission = Manifest.permission.MANAGE_DOCUMENTS; writePermission = Manifest.permission.MANAGE_DOCUMENTS
        })
    }

    private fun items(activity: StatusSaverActivity) = activity.statusAdapter.differ.currentList as List<MediaItem>

    /** Opens the saver and grants it the .Statuses folder as the system's folder picker would. */
    private fun openSaver() = Robolectric.buildActivity(StatusSaverActivity::class.java).setup().get().also { a ->
        a.binding.grantButton.performClick()
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:WhatsApp/Media/.Statuses")
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(tree))
        waitFor("grid") { items(a).size == 3 }
    }

    @Test
    fun opensTheGridOfStatuses() {
        val activity = openSaver()
        assertEquals(View.GONE, activity.binding.permissionLayout.visibility)
        assertEquals(3, (activity.binding.recyclerView.adapter as RecyclerView.Adapter<*>).itemCount)
    }

    @Test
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

    @Test
    fun shareBelowAndroid11SendsAContentUri() {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val saver = Robolectric.buildActivity(StatusSaverActivity::class.java).setup().get().also { a -> waitFor("grid") { items(a).size == 3 } }
            val intent = Intent(app, StatusPreviewActivity::class.java).putExtra("extra_status_item", items(saver).first { it.name == "a.jpg" })
            val preview = Robolectric.buildActivity(StatusPreviewActivity::class.java, intent).setup().get()
            preview.binding.btnShare.performClick()
            waitFor("share") { shadowOf(preview).peekNextStartedActivity() != null }
            val sent = shadowOf(preview).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val stream = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("com.talvalix.app.fileprovider", stream.authority)
            assertEquals("status a.jpg", app.contentResolver.openInputStream(stream)!!.use { it.reader().readText() })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    private fun findEdit(v: View): android.widget.EditText? = when (v) {
        is android.widget.EditText -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) }
        else -> null
    }
}

/** The device's external-storage documents provider: document "primary:<path>" is the file at <path> on shared storage. */
class StatusTreeProvider : DocumentsProvider() {
    private fun file(id: String) = File(Environment.getExternalStorageDirectory(), id.substringAfter(':'))
    private fun rows(vararg ids: String) = MatrixCursor(arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE)).apply {
        ids.map { it to file(it) }.forEach { (id, f) -> addRow(arrayOf(id, f.name, if (f.isDirectory) Document.MIME_TYPE_DIR else URLConnection.guessContentTypeFromName(f.name), f.lastModified(), f.length())) }
    }
    override fun onCreate() = true
    override fun queryRoots(projection: Array<String>?) = MatrixCursor(arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID))
    override fun queryDocument(id: String, projection: Array<String>?) = rows(id)
    override fun queryChildDocuments(id: String, projection: Array<String>?, sortOrder: String?) = rows(*file(id).list()!!.map { "$id/$it" }.toTypedArray())
    override fun isChildDocument(parent: String, id: String) = id.startsWith("$parent/")
    override fun openDocument(id: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor = ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.MODE_READ_ONLY)
}

/** Robolectric hands a five-argument query to the provider, whose DocumentsProvider form refuses it: this one passes it on in the Bundle form. */
class QueryAdapter : ContentProvider() {
    private val documents = StatusTreeProvider()
    override fun attachInfo(context: Context, info: ProviderInfo) { super.attachInfo(context, info); documents.attachInfo(context, info) }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        documents.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, args, sortOrder), null)
    override fun openFile(uri: Uri, mode: String) = documents.openFile(uri, mode)
    override fun getType(uri: Uri) = documents.getType(uri)
    override fun insert(uri: Uri, values: ContentValues?) = documents.insert(uri, values)
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = documents.delete(uri, selection, args)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = documents.update(uri, values, selection, args)
}
