package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * planName and endDate are null while no subscription is active.
 */
data class SubscriptionStatus(
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("days_remaining") val daysRemaining: Int = 0
)
