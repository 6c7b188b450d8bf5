/*
 * Login and register result; token is the only field without a default.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("user_id") val userId: Int? = null,
    val user: User? = null,
    val token: String
)
