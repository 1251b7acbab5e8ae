/*
 * Room entity for a generated number, keyed by the number itself, so each number has one row.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "generated_numbers")
data class GeneratedNumber(
    @PrimaryKey val phoneNumber: String,
    val displayName: String,
    val generatedAt: Long
)
