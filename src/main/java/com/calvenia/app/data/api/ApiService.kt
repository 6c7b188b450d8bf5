/*
 * Declares the backend's HTTP calls as Retrofit suspend functions and builds a client for them.
 * Each call names a PHP script plus an action query parameter and wraps its payload in
 * ApiResponse. Results come back as a raw Response, so callers can check the HTTP status as well
 * as the success flag. Calls that need a session take the Authorization header value as an
 * argument rather than from an interceptor. create wires OkHttp with 30-second timeouts and Gson
 * conversion.
 */
package com.calvenia.app.data.api

import com.calvenia.app.data.models.ApiResponse
import com.calvenia.app.data.models.AuthResponse
import com.calvenia.app.data.models.CouponRequest
import com.calvenia.app.data.models.CouponResponse
import com.calvenia.app.data.models.LoginRequest
import com.calvenia.app.data.models.PaymentRequest
import com.calvenia.app.data.models.PaymentResponse
import com.calvenia.app.data.models.PaypalCaptureRequest
import com.calvenia.app.data.models.Plan
import com.calvenia.app.data.models.ProfileResponse
import com.calvenia.app.data.models.RegisterRequest
import com.calvenia.app.data.models.Subscription
import com.calvenia.app.data.models.SubscriptionStatus
import com.calvenia.app.data.models.UpdateProfileRequest
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Evony Bot API Service Interface
 */
interface ApiService {

    /**
     * The query string is part of the relative path and resolves against the base URL: a base
     * ending in /api/ gives /api/auth.php?action=login.
     */
    @POST("auth.php?action=login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>

    @POST("auth.php?action=register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthResponse>>

    /**
     * Same script and action as updateProfile below; only the HTTP method separates the read from
     * the write.
     */
    @GET("auth.php?action=profile")
    suspend fun getProfile(@Header("Authorization") authorization: String): Response<ApiResponse<ProfileResponse>>

    /**
     * data is typed Any, so Gson turns whatever comes back into generic maps, lists or primitives.
     */
    @POST("auth.php?action=profile")
    suspend fun updateProfile(
        @Header("Authorization") authorization: String,
        @Body request: UpdateProfileRequest
    ): Response<ApiResponse<Any>>

    // Subscription endpoints
    @GET("subscription.php?action=plans")
    suspend fun getPlans(): Response<ApiResponse<List<Plan>>>

    @GET("subscription.php?action=status")
    suspend fun getSubscriptionStatus(
        @Header("Authorization") authorization: String
    ): Response<ApiResponse<SubscriptionStatus>>

    @GET("subscription.php?action=history")
    suspend fun getSubscriptionHistory(
        @Header("Authorization") authorization: String
    ): Response<ApiResponse<List<Subscription>>>

    @POST("subscription.php?action=validate-coupon")
    suspend fun validateCoupon(
        @Header("Authorization") authorization: String,
        @Body request: CouponRequest
    ): Response<ApiResponse<CouponResponse>>

    // Payment endpoints
    @POST("payment.php?action=initiate")
    suspend fun initiatePayment(
        @Header("Authorization") authorization: String,
        @Body request: PaymentRequest
    ): Response<ApiResponse<PaymentResponse>>

    @POST("payment.php?action=paypal-capture")
    suspend fun capturePaypalPayment(
        @Header("Authorization") authorization: String,
        @Body request: PaypalCaptureRequest
    ): Response<ApiResponse<Any>>

    companion object {
        fun create(): ApiService {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                // Level NONE makes the interceptor log nothing, so requests and their
                // Authorization headers are not written out.
                level = HttpLoggingInterceptor.Level.NONE
            }

            // Each call to create builds a new OkHttpClient with its own connection pool, so
            // repeated calls do not share connections between instances.
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            // Retrofit requires the base URL to end with "/" for relative paths to resolve under
            // it. The system property calvenia.api.url points the app at another server.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("calvenia.api.url", "https://botservice.example/api/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
