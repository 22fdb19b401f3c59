package com.evromex.evromex.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class Test(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val category: String = "",
    val subcategory: String = "",
    val price: Double = 0.0,
    @PropertyName("original_price")
    val originalPrice: Double = 0.0,
    val duration: String = "",
    @PropertyName("sample_type")
    val sampleType: String = "",
    val preparation: TestPreparation = TestPreparation(),
    val availability: TestAvailability = TestAvailability(),
    @PropertyName("report_delivery")
    val reportDelivery: ReportDelivery = ReportDelivery(),
    val tags: List<String> = emptyList(),
    @PropertyName("is_popular")
    val isPopular: Boolean = false,
    @PropertyName("is_active")
    val isActive: Boolean = true,
    @PropertyName("created_at")
    val createdAt: Timestamp? = null,
    @PropertyName("updated_at")
    val updatedAt: Timestamp? = null
) {
    // Helper methods
    val hasDiscount: Boolean
        get() = originalPrice > price && originalPrice > 0.0

    /**
     * Truncates toward zero, e.g. 500 to 333 gives 33.4, shown as 33. Guarded by hasDiscount, so
     * originalPrice is never zero here.
     */
    val discountPercentage: Int
        get() = if (hasDiscount) {
            ((originalPrice - price) / originalPrice * 100).toInt()
        } else 0

    /**
     * Drops paise, e.g. 399.99 shows as ₹399.
     */
    val formattedPrice: String
        get() = "₹${price.toInt()}"

    /**
     * Empty when there is no discount.
     */
    val formattedOriginalPrice: String
        get() = if (hasDiscount) "₹${originalPrice.toInt()}" else ""
}
