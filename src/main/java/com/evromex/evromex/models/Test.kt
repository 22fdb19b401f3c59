/*
 * Describes a lab test as stored in Firestore, mapping snake_case field names onto Kotlin
 * properties through PropertyName on both accessors. Computed properties derive the discount state
 * and rupee price strings from price and originalPrice.
 */
package com.evromex.evromex.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor that Firestore's
 * toObject requires.
 */
data class Test(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val category: String = "",
    val subcategory: String = "",
    val price: Double = 0.0,
    @get:PropertyName("original_price") @set:PropertyName("original_price")
    var originalPrice: Double = 0.0,
    val duration: String = "",
    @get:PropertyName("sample_type") @set:PropertyName("sample_type")
    var sampleType: String = "",
    val preparation: TestPreparation = TestPreparation(),
    val availability: TestAvailability = TestAvailability(),
    @get:PropertyName("report_delivery") @set:PropertyName("report_delivery")
    var reportDelivery: ReportDelivery = ReportDelivery(),
    val tags: List<String> = emptyList(),
    @get:PropertyName("is_popular") @set:PropertyName("is_popular")
    var isPopular: Boolean = false,
    @get:PropertyName("is_active") @set:PropertyName("is_active")
    var isActive: Boolean = true,
    @get:PropertyName("created_at") @set:PropertyName("created_at")
    var createdAt: Timestamp? = null,
    @get:PropertyName("updated_at") @set:PropertyName("updated_at")
    var updatedAt: Timestamp? = null
) {
    // Helper methods
    val hasDiscount: Boolean
        get() = originalPrice > price && originalPrice > 0.0

    /**
     * The hasDiscount guard keeps originalPrice nonzero before dividing; originalPrice 500 with
     * price 400 gives 20, and 300 with 199 gives 33 because toInt truncates.
     */
    val discountPercentage: Int
        get() = if (hasDiscount) {
            ((originalPrice - price) / originalPrice * 100).toInt()
        } else 0

    /**
     * toInt truncates, so a price of 499.9 shows as ₹499.
     */
    val formattedPrice: String
        get() = "₹${price.toInt()}"

    val formattedOriginalPrice: String
        get() = if (hasDiscount) "₹${originalPrice.toInt()}" else ""
}
