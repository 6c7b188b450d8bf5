package com.calvenia.app.data.models

data class CouponRequest(
    val code: String
)
