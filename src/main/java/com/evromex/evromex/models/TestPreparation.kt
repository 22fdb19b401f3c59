package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

/**
 * Test Preparation Instructions
 */
data class TestPreparation(
    @PropertyName("fasting")
    val requiresFasting: Boolean = false,
    
    @PropertyName("fasting_hours")
    val fastingHours: Int = 0,
    
    val instructions: List<String> = emptyList(),
    val restrictions: List<String> = emptyList(),
    val medications: String = ""
)
