package com.talvalix.app.activities

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.widget.PopupMenu
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.R
import com.talvalix.app.models.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/** The contacts screen reached from the main screen's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class ContactsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = app.getDatabase()

    /** The device's phonebook as ContactsContract serves it. */
    class Phonebook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("display_name", "data1")).apply { addRow(arrayOf("Dana", "0300 1234567")); addRow(arrayOf("Eshal", "+91 98765 43210")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun emptyDatabase() {
        thread { db.clearAllTables() }.join()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(10)
        }
        fail(what)
    }

    private fun contacts(): List<Contact> = runBlocking { db.campaignDao().getAllContacts() }

    private fun sql(vararg statements: String) = thread { statements.forEach { db.openHelper.writableDatabase.execSQL(it) } }.join()

    /** Opens the Contacts tab of the main screen and starts the screen it names. */
    private fun open(): ContactsActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNav.navContacts.performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ContactsActivity::class.java, intent).setup().get()
    }

    private fun names(a: ContactsActivity) = a.adapter.currentList.map { it.name }

    @Test
    fun listsContactsAndNarrowsThemBySourceChipAndSearch() {
        sql("INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
            "(0,'Old Ali','0300 1234567','PENDING','All Contacts',0,'','IMPORTED',0,1)," +
            "(1,'Ali','+923001234567','PENDING','All Contacts',1,'Hot Lead','PHONEBOOK',0,0)," +
            "(2,'Bilal','+923011112222','SENT','All Contacts',0,'','IMPORTED',0,0)," +
            "(3,'Chand','+919876543210','PENDING','All Contacts',0,'','PHONEBOOK',0,0)")
        val a = open()
        waitFor("phonebook tab") { names(a) == listOf("Ali", "Chand") }
        assertEquals("2 contacts · Your Contacts", a.binding.summaryText.text.toString())
        assertEquals("Your (2)", a.binding.tvSourceCount.text.toString())
        a.findViewById<android.view.View>(R.id.chipFilterFavorites).performClick()
        waitFor("favorites") { names(a) == listOf("Ali") }
        a.findViewById<android.view.View>(R.id.chipFilterAll).performClick()
        a.binding.tvSourceCount.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("All Contacts (3)", popup.menu.getItem(3).title.toString())
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(3))
        waitFor("all") { names(a) == listOf("Ali", "Bilal", "Chand") }
        a.binding.etContactSearch.setText("03011")
        waitFor("search by local digits") { names(a) == listOf("Bilal") }
        a.binding.etContactSearch.setText("cha")
        waitFor("search by name") { names(a) == listOf("Chand") }
        // A group campaign's two targets, links whose numbers normalize to nothing, are not duplicates.
        sql("INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
            "(4,'Team','https://chat.whatsapp.com/AbCd','PENDING','TYPE_GROUPS',0,'','IMPORTED',0,0),(5,'Crew','https://chat.whatsapp.com/EfGh','PENDING','TYPE_GROUPS',0,'','IMPORTED',0,0)")
        a.binding.btnPickContact.performClick()
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(0)) }
        waitFor("archived twin removed") { contacts().map { it.name }.sorted() == listOf("Ali", "Bilal", "Chand", "Crew", "Team") }
        waitFor("one removed") { ShadowToast.getTextOfLatestToast() == "\ud83e\uddf9 1 duplicates removed." }
        a.binding.btnSupportToken.performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tvDeviceToken).text.startsWith("Device Token: #"))
    }

    @Test
    fun csvFileImportAddsImportedRows() {
        val file = File.createTempFile("contacts", ".csv").apply { writeText("Name;Phone\n\"Zara, K\";+923331112223\nYusuf;03214445556\n") }
        val a = open()
        a.binding.btnImport.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnImportFile).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("imported") { names(a) == listOf("Yusuf", "Zara, K") }
        assertEquals(setOf("IMPORTED"), contacts().map { it.source }.toSet())
        assertEquals("Imported (2)", a.binding.tvSourceCount.text.toString())
    }

    @Test
    fun phonebookSyncMergesDeviceContactsAsPhonebookRows() {
        sql("INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
            "(1,'','+923001234567','PENDING','All Contacts',0,'','IMPORTED',0,0)")
        Robolectric.setupContentProvider(Phonebook::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = open()
        waitFor("synced") { contacts().size == 2 }
        val byName = contacts().associateBy { it.name }
        assertEquals("PHONEBOOK", byName.getValue("Dana").source)
        assertEquals(1L, byName.getValue("Dana").id)
        assertEquals("PHONEBOOK", byName.getValue("Eshal").source)
        waitFor("phonebook tab") { names(a) == listOf("Dana", "Eshal") }
    }

    @Test
    fun addContactRefusesAnEmptyPhoneAndSavesABlankNameAsContact() {
        val a = open()
        a.binding.btnAddContact.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val phone = dialog.findViewById<android.widget.EditText>(R.id.etPhone)
        dialog.findViewById<android.view.View>(R.id.btnSave).performClick()
        assertEquals("Phone number is required!", phone.error.toString())
        phone.setText("0300 1112223")
        dialog.findViewById<android.view.View>(R.id.btnSave).performClick()
        waitFor("saved") { contacts().size == 1 }
        val saved = contacts().single()
        assertEquals(listOf("Contact", "+923001112223", "IMPORTED", "Hot Lead"), listOf(saved.name, saved.phoneNumber, saved.source, saved.groupTag))
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "\u2705 Contact 'Contact' (+923001112223) saved!" }
        waitFor("imported tab") { names(a) == listOf("Contact") }
    }

    @Test
    fun starLongPressAndSelectionBarFavoriteAndDelete() {
        sql("INSERT INTO contacts(id,name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES" +
            "(1,'Ali','+923001234567','PENDING','All Contacts',0,'','PHONEBOOK',0,0)," +
            "(2,'Bina','+923011112222','PENDING','All Contacts',0,'','PHONEBOOK',0,0)")
        val a = open()
        waitFor("list") { names(a) == listOf("Ali", "Bina") }
        val rows = a.binding.rvContacts
        rows.measure(1080, 1920); rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).findViewById<android.view.View>(R.id.starButton).performClick()
        waitFor("favorite") { contacts().first { it.id == 1L }.isFavorite }
        rows.getChildAt(1).performLongClick()
        assertEquals(setOf(2L), a.adapter.selectedIds)
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(false, false), listOf(a.adapter.selectionMode, a.isFinishing))
        a.binding.btnSelectAll.performClick()
        assertEquals(setOf(1L, 2L), a.adapter.selectedIds)
        a.binding.btnClearSelection.performClick()
        assertEquals(emptySet<Long>(), a.adapter.selectedIds)
        a.binding.btnSelectAll.performClick()
        a.binding.btnDelete.performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { contacts().isEmpty() && a.binding.emptyState.visibility == android.view.View.VISIBLE }
    }

    @Test
    fun touchingTheFastScrollTrackShowsTheTouchedRowInTheBubble() {
        sql("INSERT INTO contacts(name,phoneNumber,status,groupTag,isFavorite,tags,source,isGenerated,isArchived) VALUES " +
            (1..9).joinToString(",") { "('${if (it == 9) "Warehouse Staff" else "Ali $it"}','+92300123456$it','PENDING','All Contacts',0,'','PHONEBOOK',0,0)" })
        val a = open()
        waitFor("list") { names(a).size == 9 }
        a.window.decorView.run { measure(1080 or (1 shl 30), 1920 or (1 shl 30)); layout(0, 0, 1080, 1920) }
        val track = a.binding.fastScroll.fastScrollTrack
        track.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5f, track.height - 1f, 0))
        assertEquals("#9 / 9 \u2022 Warehouse St", a.binding.fastScroll.scrollBubbleText.text.toString())
    }
}
