package com.talvalix.app.activities

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.talvalix.app.CampaignApplication
import com.talvalix.app.database.AppDatabase
import com.talvalix.app.models.Contact
import com.talvalix.app.models.GeneratedNumber
import com.talvalix.app.models.GeneratedPhonebookJob
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.talvalix.app.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ContactEntry
import unnamed.GenerateNumbersCoroutine
import unnamed.GeneratedNumberStore
import unnamed.SaveResult
import unnamed.ScanStateStarted

/** The number generator screen: status and licence gate, generate & save, pending save, review & cleanup. */
@RunWith(RobolectricTestRunner::class)
class NumberGeneratorActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CampaignApplication>()
    private val db = AppDatabase.getInstance(app)

    /** The phonebook: raw contact id, E.164 number, source id. */
    class FakeContacts : ContentProvider() {
        val rows = mutableListOf<Array<Any?>>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("raw_contact_id", "data4", "sourceid")).apply { rows.forEach { addRow(it) } }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            if (uri == ContactsContract.RawContacts.CONTENT_URI) {
                rows += arrayOf(rows.size + 1L, null, values!!.getAsString("sourceid"))
                return ContentUris.withAppendedId(uri, rows.size.toLong())
            }
            values!!.getAsString("data4")?.let { n -> rows.first { it[0] == values.getAsLong("raw_contact_id") }[1] = n }
            return uri
        }
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = if (rows.removeIf { it[0].toString() == a!![0] && it[2] == a[1] }) 1 else 0
    }

    @Before
    fun emptyDatabase() {
        thread { db.clearAllTables() }.join()
    }

    private fun start(intent: Intent = Intent(app, NumberGeneratorActivity::class.java)): NumberGeneratorActivity {
        val activity = Robolectric.buildActivity(NumberGeneratorActivity::class.java, intent).setup().get()
        waitFor("status") { activity.binding.etCount.text.isNotEmpty() }
        return activity
    }

    private fun generateBehindTheLicenceCheck(activity: NumberGeneratorActivity, count: Int?): SaveResult {
        var result: Any? = null
        activity.lifecycleScope.launch(Dispatchers.IO) { result = GenerateNumbersCoroutine(activity, count).invoke(this) }
        waitFor("save") { result != null }
        return result as SaveResult
    }

    @Test
    fun statusShowsQuotaAndLicenceAndTheLicenceRefusesToGenerate() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val activity = start()
        val b = activity.binding
        assertEquals("Used quota: 0 / 5,000 · Left: 5000", b.tvQuota.text.toString())
        assertEquals("500", b.etCount.text.toString())
        assertEquals("Please activate a valid license or trial", b.tvLicenseStatus.text.toString())
        assertEquals("Generate & Save", b.btnGenerate.text.toString())
        assertFalse(b.btnGenerate.isEnabled)
        assertEquals("No Entries to Review", b.btnReview.text.toString())

        b.etCount.setText("0")
        b.btnGenerate.performClick()
        assertEquals("Enter 1 to 500", b.etCount.error.toString())

        // The count is filled from the quota read: 4,996 of 5,000 used leaves 4.
        runBlocking { db.generatedNumberDao().insertNumbers((1..4996).map { GeneratedNumber("+92300%07d".format(it), "Generated PK $it", 1L) }) }
        assertEquals("4", start().binding.etCount.text.toString())
    }

    @Test
    fun generateAndSaveWritesNumbersJobsOwnershipAndPhonebook() {
        val phonebook = Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        val activity = start()
        val result = generateBehindTheLicenceCheck(activity, 3)

        assertEquals(SaveResult(3, 3, 3, 0, true), result)
        val numbers = runBlocking { db.generatedNumberDao().loadAll() }
        assertTrue(numbers.all { it.phoneNumber.matches(Regex("\\+923[0-6][0-9]{8}")) })
        assertEquals(0, runBlocking { db.generatedNumberDao().loadByJobState("PENDING") }.size)
        assertEquals(3, runBlocking { db.generatedNumberDao().loadByJobState("DONE") }.size)
        assertEquals(numbers.map { it.phoneNumber }.toSet(), phonebook.rows.map { it[1] }.toSet())
        @Suppress("UNCHECKED_CAST")
        val owned = GeneratedNumberStore(app).loadEntries() as List<ContactEntry>
        assertEquals(phonebook.rows.map { it[2] to it[0] }.toSet(), owned.map { it.token to it.rawTimestamp }.toSet())
        assertTrue(owned.all { it.state == "ACTIVE" })
        assertEquals("100% · Phonebook: 3/3 · Saved: 3 · Already there: 0", activity.binding.tvProgressMessage.text.toString())
    }

    @Test
    fun finishesAPendingSaveWithoutNewNumbers() {
        val phonebook = Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        // A save cut off after writing its first contact, before recording its ownership.
        GeneratedNumberStore(app).saveEntries(listOf(ContactEntry("+923001234567", "Generated PK 1", "t1", 0, 0, "PENDING", 0)))
        phonebook.rows += arrayOf(7L, "+923001234567", "t1")
        runBlocking {
            db.generatedNumberDao().insertNumbers(listOf(GeneratedNumber("+923001234567", "Generated PK 1", 1L), GeneratedNumber("+923101234567", "Generated PK 2", 1L)))
            db.generatedNumberDao().insertJobs(listOf(GeneratedPhonebookJob("+923001234567", "PENDING"), GeneratedPhonebookJob("+923101234567", "PENDING")))
        }
        val activity = start()
        waitFor("pending") { activity.binding.btnGenerate.text.toString() == "Finish pending save (2)" }
        assertEquals(0, activity.binding.tvPendingNotice.visibility)

        assertEquals(SaveResult(0, 2, 2, 0, false), generateBehindTheLicenceCheck(activity, 0))
        assertEquals(2, runBlocking { db.generatedNumberDao().countAll() })
        assertEquals(2, runBlocking { db.generatedNumberDao().loadByJobState("DONE") }.size)
        @Suppress("UNCHECKED_CAST")
        val owned = GeneratedNumberStore(app).loadEntries() as List<ContactEntry>
        assertEquals(phonebook.rows.map { it[2] to it[0] }.toSet(), owned.map { it.token to it.rawTimestamp }.toSet())
        assertTrue(owned.size == 2 && owned.all { it.state == "ACTIVE" } && owned.any { it.token == "t1" && it.rawTimestamp == 7L })
    }

    @Test
    fun openReviewShowsTheSummaryAndRemovesTheChosenEntries() {
        val phonebook = Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val old = System.currentTimeMillis() - 25 * 3_600_000L
        val entries = listOf(ContactEntry("+923001234567", "Generated PK 1", "t1", 1, old, "ACTIVE", 0), ContactEntry("+923101234567", "Generated PK 2", "t2", 2, old, "ACTIVE", 0))
        GeneratedNumberStore(app).saveEntries(entries)
        entries.forEach { phonebook.rows += arrayOf(it.rawTimestamp, it.phone, it.token) }
        runBlocking {
            db.contactDao().insertAll(entries.map { Contact(name = it.name, phoneNumber = it.phone, status = "PENDING", source = "GENERATED", isGenerated = true) })
        }

        start(Intent(app, NumberGeneratorActivity::class.java).putExtra("open_review", true))
        waitFor("review dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val summary = dialog.findViewById<android.view.ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as android.widget.TextView
        assertEquals("Ready (24h+): 2 · WA found: 0 · Protected: 0 · Waiting (<24h): 0 · Selected: 2", summary.text.toString())
        assertEquals(2, dialog.listView.checkedItemCount)
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        assertEquals("Remove (1)", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("cleanup") { !ScanStateStarted.isBusy() && phonebook.rows.size == 1 }
        @Suppress("UNCHECKED_CAST")
        val states = (GeneratedNumberStore(app).loadEntries() as List<ContactEntry>).associate { it.token to it.state }
        assertEquals(mapOf("t1" to "REMOVED", "t2" to "ACTIVE"), states)
        assertEquals(listOf(true, false), runBlocking { db.jobDao().getAllContacts() }.sortedBy { it.phoneNumber }.map { it.isArchived })
    }
}
