/*
 * Room entity holding one state string per phone number, which serves as the primary key.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "generated_phonebook_jobs")
data class GeneratedPhonebookJob(
    @PrimaryKey val phoneNumber: String,
    val state: String
)
