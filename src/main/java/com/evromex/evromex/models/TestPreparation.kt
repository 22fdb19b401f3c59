package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

/**
 * Test Preparation Instructions
 */
data class TestPreparation(
    @get:PropertyName("fasting") @set:PropertyName("fasting")
    var requiresFasting: Boolean = false,
    
    @get:PropertyName("fasting_hours") @set:PropertyName("fasting_hours")
    var fastingHours: Int = 0,
    
    val instructions: List<String> = emptyList(),
    val restrictions: List<String> = emptyList(),
    val medications: String = ""
)
