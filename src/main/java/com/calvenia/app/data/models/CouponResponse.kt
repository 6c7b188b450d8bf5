/*
 * Result of validating a coupon, with snake_case JSON names mapped to camelCase properties through
 * SerializedName.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class CouponResponse(
    val code: String,
    @SerializedName("discount_type") val discountType: String,
    @SerializedName("discount_value") val discountValue: Double,
    val description: String? = null
)
