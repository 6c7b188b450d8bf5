package com.calvenia.app.data.models

/**
 * The signed-in account as the server sends it; stored as JSON by PreferencesManager.
 */
data class User(
    val id: Int,
    val name: String,
    val email: String,
    val phone: String? = null
)
