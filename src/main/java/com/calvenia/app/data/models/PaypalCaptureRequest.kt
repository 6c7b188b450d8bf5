/*
 * Request body pairing paypal_order_id with order_id; both are required non-null strings.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

data class PaypalCaptureRequest(
    @SerializedName("paypal_order_id") val paypalOrderId: String,
    @SerializedName("order_id") val orderId: String
)
