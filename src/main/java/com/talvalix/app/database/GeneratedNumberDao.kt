package com.talvalix.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.talvalix.app.models.GeneratedNumber
import com.talvalix.app.models.GeneratedPhonebookJob

@Dao
interface GeneratedNumberDao {
    @Query("SELECT * FROM generated_numbers")
    suspend fun loadAll(): List<GeneratedNumber>

    /** Used quota: every number ever generated on this install. */
    @Query("SELECT COUNT(*) FROM generated_numbers")
    suspend fun countAll(): Int

    /** Generated numbers whose phonebook job is in [state] (PENDING: not yet confirmed saved). */
    @Query("SELECT g.* FROM generated_numbers g JOIN generated_phonebook_jobs j ON j.phoneNumber = g.phoneNumber WHERE j.state = :state ORDER BY g.generatedAt")
    suspend fun loadByJobState(state: String): List<GeneratedNumber>

    @Insert
    suspend fun insertNumbers(numbers: List<GeneratedNumber>)

    @Insert
    suspend fun insertJobs(jobs: List<GeneratedPhonebookJob>)
}
