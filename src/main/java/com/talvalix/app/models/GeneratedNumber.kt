package com.talvalix.app.models

/**
 * With no id field, equality rests on number, name and generation time.
 */
data class GeneratedNumber(
    val phoneNumber: String,
    val displayName: String,
    val generatedAt: Long
)
