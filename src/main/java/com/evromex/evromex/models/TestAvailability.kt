/*
 * Records whether a test offers home collection or lab visits, defaulting both to true, plus its
 * locations.
 */
package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

data class TestAvailability(
    @get:PropertyName("home_collection") @set:PropertyName("home_collection")
    var homeCollection: Boolean = true,
    @get:PropertyName("lab_visit") @set:PropertyName("lab_visit")
    var labVisit: Boolean = true,
    val locations: List<String> = emptyList()
)
