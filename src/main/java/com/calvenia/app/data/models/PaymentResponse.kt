/*
 * Parsed payment result: server payment and order ids, amount with currency, and a nested
 * PaymentData whose fields may all be null.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class PaymentResponse(
    @SerializedName("payment_id") val paymentId: Int,
    @SerializedName("order_id") val orderId: String,
    val amount: Double,
    val currency: String,
    @SerializedName("payment_data") val paymentData: PaymentData
)
