/*
 * Login body; default Gson settings leave a null deviceId out of the JSON.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_id") val deviceId: String? = null
)
