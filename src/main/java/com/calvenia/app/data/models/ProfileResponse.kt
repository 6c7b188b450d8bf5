/*
 * Pairs a user with a subscription, which is null when none is returned.
 */
package com.calvenia.app.data.models

data class ProfileResponse(
    val user: User,
    val subscription: Subscription?
)
