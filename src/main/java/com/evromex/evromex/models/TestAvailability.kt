package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

/**
 * If these fields are missing from the document, both collection modes default to available.
 */
data class TestAvailability(
    @PropertyName("home_collection")
    val homeCollection: Boolean = true,
    @PropertyName("lab_visit")
    val labVisit: Boolean = true,
    val locations: List<String> = emptyList()
)
