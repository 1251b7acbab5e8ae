package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Query
import com.talvalix.app.models.Contact

/** What the phonebook jobs read: ArchivedContactSync calls getAllContacts, ContactRemovalSync loadContacts. */
@Dao
interface JobDao {
    @Query("SELECT * FROM contacts")
    suspend fun getAllContacts(): List<Contact>

    @Query("SELECT * FROM contacts")
    suspend fun loadContacts(): List<Contact>
}
