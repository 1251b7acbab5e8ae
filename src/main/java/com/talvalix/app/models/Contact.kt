package com.talvalix.app.models

/**
 * Equality compares every field, so rows differing only in id are unequal.
 */
data class Contact(
    val id: Long = 0,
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
