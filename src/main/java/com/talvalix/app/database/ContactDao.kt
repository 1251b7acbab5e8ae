package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.talvalix.app.models.Contact

@Dao
interface ContactDao {
    /** Row ids in input order; -1 for a contact whose phone number is already stored. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(contacts: List<Contact>): List<Long>
}
