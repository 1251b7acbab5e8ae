/*
 * Room entity for a contact, optionally tied to a campaign by campaignId, with group, tag and flag
 * fields.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index makes inserting an existing phoneNumber conflict instead of adding a duplicate
 * row.
 */
@Entity(tableName = "contacts", indices = [Index(value = ["phoneNumber"], unique = true)])
data class Contact(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val phoneNumber: String,
    val status: String,
    val campaignId: Long? = null,
    val groupTag: String = "All Contacts",
    val isFavorite: Boolean = false,
    val tags: String = "", 
    val source: String = "IMPORTED", 
    val isGenerated: Boolean = false,
    val isArchived: Boolean = false
)
