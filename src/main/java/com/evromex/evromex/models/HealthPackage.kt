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
    @get:PropertyName("original_price") @set:PropertyName("original_price")
    var originalPrice: Double = 0.0,
    @get:PropertyName("discount_amount") @set:PropertyName("discount_amount")
    var discountAmount: Double = 0.0,
    @get:PropertyName("test_included") @set:PropertyName("test_included")
    var testIncluded: List<String> = emptyList(),
    @get:PropertyName("test_count") @set:PropertyName("test_count")
    var testCount: Int = 0,
    @get:PropertyName("suitable_for") @set:PropertyName("suitable_for")
    var suitableFor: PackageSuitability = PackageSuitability(),
    val preparation: TestPreparation = TestPreparation(),
    @get:PropertyName("is_popular") @set:PropertyName("is_popular")
    var isPopular: Boolean = false,
    @get:PropertyName("is_active") @set:PropertyName("is_active")
    var isActive: Boolean = true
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
