package com.calvenia.app.data.models

/**
 * Gson leaves null fields out, so only the given fields are changed.
 */
data class UpdateProfileRequest(
    val name: String? = null,
    val phone: String? = null
)
