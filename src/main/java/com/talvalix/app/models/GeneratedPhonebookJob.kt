package com.talvalix.app.models

/**
 * State is free text; jobs with equal number and state compare equal.
 */
data class GeneratedPhonebookJob(
    val phoneNumber: String,
    val state: String
)
