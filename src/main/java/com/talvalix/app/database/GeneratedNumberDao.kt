package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Query
import com.talvalix.app.models.GeneratedNumber

@Dao
interface GeneratedNumberDao {
    @Query("SELECT * FROM generated_numbers")
    suspend fun loadAll(): List<GeneratedNumber>
}
