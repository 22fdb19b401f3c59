/*
 * Describes one test category as stored in Firestore. Every constructor parameter has a default,
 * which gives the no-argument constructor that Firestore object mapping uses. The three var
 * properties are read and written under snake_case field names through PropertyName on both getter
 * and setter. The two helper methods turn stored fields into display values.
 */
package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

/**
 * Test Category Model
 * Represents different categories of tests (Blood Tests, Diabetes, etc.)
 */
data class TestCategory(
    val id: String = "",
    
    val name: String = "",
    val description: String = "",
    val icon: String = "",
    val color: String = "#2D5A5A", // Hex color
    
    val subcategories: List<String> = emptyList(),
    
    @get:PropertyName("test_count") @set:PropertyName("test_count")
    var testCount: Int = 0,
    
    @get:PropertyName("is_active") @set:PropertyName("is_active")
    var isActive: Boolean = true,
    
    @get:PropertyName("sort_order") @set:PropertyName("sort_order")
    var sortOrder: Int = 0
) {
    
    /**
     * Convert the icon key to an icon resource name
     */
    fun getIconResourceName(): String {
        // The key is lowercased first, so "Blood" and "BLOOD" both give "ic_blood_test", and any
        // key not listed falls back to "ic_test_tube".
        return when (icon.lowercase()) {
            "blood" -> "ic_blood_test"
            "diabetes" -> "ic_diabetes"
            "heart" -> "ic_heart"
            "liver" -> "ic_liver"
            "kidney" -> "ic_kidney"
            "thyroid" -> "ic_thyroid"
            "vitamin" -> "ic_vitamin"
            "hormone" -> "ic_hormone"
            "infection" -> "ic_infection"
            "cancer" -> "ic_cancer"
            "allergy" -> "ic_allergy"
            "immunity" -> "ic_immunity"
            else -> "ic_test_tube"
        }
    }
    
    /**
     * Get formatted test count text
     */
    fun getFormattedTestCount(): String {
        // Zero and one get their own wording. Every other value, including a negative one, takes
        // the plural form, so 12 gives "12 tests".
        return when (testCount) {
            0 -> "No tests"
            1 -> "1 test"
            else -> "$testCount tests"
        }
    }
}
