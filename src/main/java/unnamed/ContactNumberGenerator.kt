package unnamed

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.room.withTransaction
import com.talvalix.app.database.AppDatabase
import com.talvalix.app.models.Contact
import com.talvalix.app.models.GeneratedNumber
import com.talvalix.app.models.GeneratedPhonebookJob
import kotlin.random.Random

/**
 * The number generator's phonebook side: generates numbers, writes them to the phonebook under an
 * ownership token (the raw contact's source id) and reads the phonebook back for the review.
 */
class ContactNumberGenerator(context: Context) {
    val context: Context = context.applicationContext ?: context
    val database: AppDatabase = AppDatabase.getInstance(this.context)
    val store = GeneratedNumberStore(this.context)
    val resolver: ContentResolver = this.context.contentResolver

    /** Generated numbers whose phonebook save has not been confirmed yet. */
    suspend fun pendingNumbers(): List<GeneratedNumber> = database.generatedNumberDao().loadByJobState("PENDING")

    /** Generates [count] new +923[0-6]xxxxxxxx numbers and stores them with PENDING phonebook jobs and GENERATED contacts. */
    suspend fun syncPhonebook(count: Int): List<GeneratedNumber> {
        val dao = database.generatedNumberDao()
        val taken = HashSet<String>()
        dao.loadAll().mapTo(taken) { it.phoneNumber }
        database.jobDao().getAllContacts().mapTo(taken) { it.phoneNumber }
        val used = dao.countAll()
        val now = System.currentTimeMillis()
        val numbers = ArrayList<GeneratedNumber>(count)
        while (numbers.size < count) {
            val phone = "+923" + Random.nextInt(7) + (1..8).joinToString("") { Random.nextInt(10).toString() }
            if (taken.add(phone)) numbers += GeneratedNumber(phone, "Generated PK ${used + numbers.size + 1}", now)
        }
        database.withTransaction {
            dao.insertNumbers(numbers)
            dao.insertJobs(numbers.map { GeneratedPhonebookJob(it.phoneNumber, "PENDING") })
            database.contactDao().insertAll(numbers.map {
                Contact(name = it.displayName, phoneNumber = it.phoneNumber, status = "PENDING", groupTag = "Generated PK", source = "GENERATED", isGenerated = true)
            })
        }
        return numbers
    }

    /**
     * Writes [numbers] to the phonebook in batches, recording each batch's ownership as it is written;
     * returns (saved, already there). A resumed save keeps the numbers' tokens and claims the contacts
     * that carry them.
     */
    suspend fun savePhonebook(numbers: List<GeneratedNumber>, progress: suspend (ImportProgress) -> Unit): Pair<Int, Int> {
        @Suppress("UNCHECKED_CAST")
        val owned = (store.loadEntries() as List<ContactEntry>).filter { it.state == "PENDING" || it.state == "ACTIVE" }.associateBy { it.phone }
        @Suppress("UNCHECKED_CAST")
        val entries = numbers.mapNotNull { owned[it.phoneNumber] } + store.addGeneratedNumbers(ArrayList(numbers.filter { it.phoneNumber !in owned })) as List<ContactEntry>
        val history = historySnapshotOf(this, entries)
        var saved = 0
        var skipped = 0
        for (batch in entries.chunked(50)) {
            val rawIds = HashMap<String, Long>()
            batch.forEach { entry -> history.tokens[entry.token]?.let { rawIds[entry.token] = it } }
            val toWrite = batch.filter { it.token !in rawIds && it.phone !in history.numbers }
            saved += rawIds.size + toWrite.size
            skipped += batch.size - rawIds.size - toWrite.size
            if (toWrite.isNotEmpty()) {
                val operations = ArrayList<ContentProviderOperation>(toWrite.size * 3)
                toWrite.forEach { operations.addAll(insertOperations(it, operations.size)) }
                val results = resolver.applyBatch(ContactsContract.AUTHORITY, operations)
                toWrite.forEachIndexed { i, entry -> results.getOrNull(i * 3)?.uri?.let { rawIds[entry.token] = ContentUris.parseId(it) } }
            }
            store.updateRawTimestamps(rawIds, System.currentTimeMillis())
            progress(ImportProgress(saved + skipped, entries.size, saved, skipped))
        }
        return saved to skipped
    }

    /** Claims PENDING entries whose raw contact (found by token) was written by an interrupted run. */
    suspend fun resumeGeneration(notify: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val pending = (store.loadEntries() as List<ContactEntry>).filter { it.state == "PENDING" }
        if (pending.isEmpty()) return
        val history = historySnapshotOf(this, pending)
        val found = HashMap<String, Long>()
        pending.forEach { entry -> history.tokens[entry.token]?.let { found[entry.token] = it } }
        if (found.isNotEmpty()) store.updateRawTimestamps(found, System.currentTimeMillis())
    }

    private fun insertOperations(entry: ContactEntry, base: Int): List<ContentProviderOperation> = listOf(
        ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
            .withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.SOURCE_ID, entry.token).build(),
        ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, base)
            .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, entry.name).build(),
        ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, base)
            .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, entry.phone)
            .withValue(Phone.NORMALIZED_NUMBER, entry.phone).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build(),
    )

    /** The phonebook's phone rows: raw contact ids, E.164 numbers, and raw contact id by source id (token). */
    class History(val timestamps: Set<Long>, val numbers: Set<String>, val tokens: Map<String, Long>)

    companion object {
        /** Numbers the user has from elsewhere (phonebook import, CSV, added by hand). */
        suspend fun knownNumbersOf(host: ContactNumberGenerator): Set<String> =
            host.database.jobDao().getAllContacts().filter { it.source != "GENERATED" }.map { it.phoneNumber }.toSet()

        /** Numbers found on WhatsApp by a campaign: never removed. */
        suspend fun protectedNumbersOf(host: ContactNumberGenerator): Set<String> =
            host.database.jobDao().getAllContacts().filter { it.status == "SENT" }.map { it.phoneNumber }.toSet()

        fun historySnapshotOf(host: ContactNumberGenerator, entries: List<ContactEntry>): History {
            val ids = HashSet<Long>()
            val numbers = HashSet<String>()
            val tokens = HashMap<String, Long>()
            host.resolver.query(Phone.CONTENT_URI, arrayOf(Phone.RAW_CONTACT_ID, Phone.NORMALIZED_NUMBER, RawContacts.SOURCE_ID), null, null, null)?.use {
                while (it.moveToNext()) {
                    ids += it.getLong(0)
                    it.getString(1)?.let { number -> numbers += number }
                    it.getString(2)?.let { token -> tokens[token] = it.getLong(0) }
                }
            }
            return History(ids, numbers, tokens)
        }

        /** The entry's raw contact still exists and still carries its token. */
        fun isVerifiedEntryOf(host: ContactNumberGenerator, entry: ContactEntry, history: History, accounts: Set<*>): Boolean =
            entry.rawTimestamp > 0 && history.tokens[entry.token] == entry.rawTimestamp

        /** Deletes the entry's raw contact; exactly one row must go, or the batch fails. */
        fun buildOperations(host: ContactNumberGenerator, entry: ContactEntry, starred: Boolean): ArrayList<ContentProviderOperation> {
            return arrayListOf(
                ContentProviderOperation.newDelete(RawContacts.CONTENT_URI).withSelection("${RawContacts._ID}=? AND ${RawContacts.SOURCE_ID}=?", arrayOf(entry.rawTimestamp.toString(), entry.token))
                    .withExpectedCount(1).build()
            )
        }
    }
}
