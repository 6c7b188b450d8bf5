/*
 * Plan parsed from snake_case JSON. Currency defaults to INR and isActive to true only when a Plan
 * is built in Kotlin code.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class Plan(
    val id: Int,
    val name: String,
    val description: String? = null,
    val price: Double,
    val currency: String = "INR",
    @SerializedName("duration_days") val durationDays: Int,
    val features: List<String>? = null,
    @SerializedName("is_active") val isActive: Boolean = true
)
