/*
 * Request body naming the plan by id, the payment method and an optional coupon code.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class PaymentRequest(
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("coupon_code") val couponCode: String? = null
)
