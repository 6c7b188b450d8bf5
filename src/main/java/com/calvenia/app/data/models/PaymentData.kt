/*
 * Holds the provider-specific payment fields returned by the server. Every field is nullable and
 * defaults to null, so any missing JSON key leaves it empty.
 */
package com.calvenia.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * environment has no SerializedName, so Gson matches it to a JSON key named exactly environment.
 */
data class PaymentData(
    @SerializedName("payment_session_id")
    val paymentSessionId: String? = null,
    @SerializedName("cf_order_id")
    val cfOrderId: String? = null,
    @SerializedName("paypal_order_id")
    val paypalOrderId: String? = null,         // PayPal
    @SerializedName("approval_url")
    val approvalUrl: String? = null,
    @SerializedName("order_id")
    val orderId: String? = null,
    val environment: String? = null
)
