package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * One subscription of the user, as the profile and the history list it.
 */
data class Subscription(
    val id: Int,
    @SerializedName("plan_name") val planName: String,
    val status: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String
)
