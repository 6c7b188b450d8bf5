/*
 * Stores login, subscription and bot settings in an encrypted preferences file, each exposed as a
 * property whose getter reads the file and whose setter writes to it straight away. The master key
 * is built before the file because opening the file needs it. The user object is kept as a JSON
 * string through Gson. clearAll removes only the session and subscription entries, so bot and
 * automation settings survive it.
 */
package com.calvenia.app.data

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.calvenia.app.data.models.User
import com.google.gson.Gson

/**
 * Secure preferences manager using EncryptedSharedPreferences
 */
class PreferencesManager(context: Context) {

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_USER = "user_data"
        private const val KEY_SUBSCRIPTION_ACTIVE = "subscription_active"
        private const val KEY_SUBSCRIPTION_END = "subscription_end"
        private const val KEY_RELIC_BOT_ENABLED = "relic_bot_enabled"
        private const val KEY_MARKET_BOT_ENABLED = "market_bot_enabled"
        private const val KEY_CLICK_DELAY = "click_delay"
        private const val KEY_MATCH_THRESHOLD = "match_threshold"
    }

    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Key names use AES256_SIV, which is deterministic, so the same name always maps to the same
     * stored key and lookups by name still work. Values use AES256_GCM.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "evony_bot_prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    private val gson = Gson()

    // Android ID of the device, or a placeholder when unavailable
    val deviceId: String by lazy {
        // Computed on first read and then cached for the life of this object.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown_device"
    }

    // Authentication
    var authToken: String?
        get() = prefs.getString(KEY_AUTH_TOKEN, null)
        set(value) {
            // apply updates memory at once and writes to disk in the background, so the getter
            // sees the new value immediately. Passing null removes the entry.
            prefs.edit().putString(KEY_AUTH_TOKEN, value).apply()
        }

    var user: User?
        get() {
            // Corrupt or incompatible JSON makes the getter return null rather than throw.
            val json = prefs.getString(KEY_USER, null) ?: return null
            return try {
                gson.fromJson(json, User::class.java)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            if (value == null) {
                prefs.edit().remove(KEY_USER).apply()
            } else {
                prefs.edit().putString(KEY_USER, gson.toJson(value)).apply()
            }
        }

    // Subscription
    var isSubscriptionActive: Boolean
        get() = prefs.getBoolean(KEY_SUBSCRIPTION_ACTIVE, false)
        set(value) {
            prefs.edit().putBoolean(KEY_SUBSCRIPTION_ACTIVE, value).apply()
        }

    var subscriptionEndDate: String?
        get() = prefs.getString(KEY_SUBSCRIPTION_END, null)
        set(value) {
            prefs.edit().putString(KEY_SUBSCRIPTION_END, value).apply()
        }

    // Bot settings
    var relicBotEnabled: Boolean
        get() = prefs.getBoolean(KEY_RELIC_BOT_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(KEY_RELIC_BOT_ENABLED, value).apply()
        }

    var marketBotEnabled: Boolean
        get() = prefs.getBoolean(KEY_MARKET_BOT_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(KEY_MARKET_BOT_ENABLED, value).apply()
        }

    // Automation settings
    var clickDelay: Long
        get() = prefs.getLong(KEY_CLICK_DELAY, 100L)
        set(value) {
            prefs.edit().putLong(KEY_CLICK_DELAY, value).apply()
        }

    /**
     * Falls back to 0.65 when no value has been saved; the setter stores any float unchanged.
     */
    var matchThreshold: Float
        get() = prefs.getFloat(KEY_MATCH_THRESHOLD, 0.65f)
        set(value) {
            prefs.edit().putFloat(KEY_MATCH_THRESHOLD, value).apply()
        }

    /**
     * Check if user is logged in
     */
    fun isLoggedIn(): Boolean = !authToken.isNullOrEmpty()

    /**
     * Get authorization header
     */
    fun getAuthHeader(): String = "Bearer $authToken"

    /**
     * Clear stored auth, user and subscription data
     */
    fun clearAll() {
        // All four removals go through one editor and one apply, so they take effect together.
        prefs.edit()
            .remove(KEY_AUTH_TOKEN)
            .remove(KEY_USER)
            .remove(KEY_SUBSCRIPTION_ACTIVE)
            .remove(KEY_SUBSCRIPTION_END)
            .apply()
    }
}
