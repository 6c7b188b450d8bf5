/*
 * Common envelope for every endpoint; data is null when the server sends none.
 */
package com.calvenia.app.data.models

data class ApiResponse<T>(
    val success: Boolean,
    val message: String,
    val data: T?
)
