/*
 * Holds how and how soon a test report reaches the patient.
 */
package com.evromex.evromex.models

data class ReportDelivery(
    val digital: Boolean = true,
    val physical: Boolean = false,
    val timeframe: String = "24 hours"
)
