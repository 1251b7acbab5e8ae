package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Query
import com.talvalix.app.models.Contact

/** What the phonebook jobs (ArchivedContactSync, ContactRemovalSync) read. */
@Dao
interface JobDao {
    @Query("SELECT * FROM contacts")
    suspend fun getAllContacts(): List<Contact>
}
