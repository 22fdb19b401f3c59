package com.evromex.evromex.models

/**
 * Who a health package is meant for.
 */
data class PackageSuitability(
    val age: String = "All ages",
    val gender: String = "All"
) {
    fun getFormattedSuitability(): String = "For: $age • $gender"
}
