package com.evromex.evromex.models

import com.google.firebase.firestore.PropertyName

/**
 * A bundle of tests sold at one price. Every field has a default so Firestore can build it through
 * the no-argument constructor.
 */
data class HealthPackage(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val category: String = "",
    val price: Double = 0.0,
    @PropertyName("original_price")
    val originalPrice: Double = 0.0,
    @PropertyName("discount_amount")
    val discountAmount: Double = 0.0,
    @PropertyName("test_included")
    val testIncluded: List<String> = emptyList(),
    @PropertyName("test_count")
    val testCount: Int = 0,
    @PropertyName("suitable_for")
    val suitableFor: PackageSuitability = PackageSuitability(),
    val preparation: TestPreparation = TestPreparation(),
    @PropertyName("is_popular")
    val isPopular: Boolean = false,
    @PropertyName("is_active")
    val isActive: Boolean = true
) {
    /**
     * Negative when the original price is missing or below the price; the adapter shows savings
     * only when positive.
     */
    val savings: Double
        get() = originalPrice - price

    fun getFormattedPrice(): String = "₹${price.toInt()}"

    fun getFormattedOriginalPrice(): String = "₹${originalPrice.toInt()}"

    fun getFormattedSavings(): String = "Save ₹${savings.toInt()}"

    fun getFormattedTestCount(): String {
        return when (testCount) {
            0 -> "No tests"
            1 -> "1 test"
            else -> "$testCount tests"
        }
    }
}
