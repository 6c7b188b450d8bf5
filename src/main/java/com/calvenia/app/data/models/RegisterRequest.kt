/*
 * Sign-up body: name, email and password are required, while phone and device_id default to null.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String,
    val phone: String? = null,
    @SerializedName("device_id") val deviceId: String? = null
)
