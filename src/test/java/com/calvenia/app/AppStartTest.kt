package com.calvenia.app

import android.app.NotificationManager
import com.calvenia.app.data.PreferencesManager
import com.calvenia.app.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun startCreatesChannelsAndEncryptedPreferencesThatLogoutClearsButBotSettingsSurvive() {
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("bot_service"))
        assertNotNull(manager.getNotificationChannel("bot_status"))

        prefs.authToken = "token-1"
        prefs.user = User(7, "Ann", "ann@example.com")
        prefs.relicBotEnabled = true
        val reopened = PreferencesManager(app)
        assertTrue(reopened.isLoggedIn())
        assertEquals("Bearer token-1", reopened.getAuthHeader())
        assertEquals("Ann", reopened.user?.name)

        reopened.clearAll()
        val afterLogout = PreferencesManager(app)
        assertFalse(afterLogout.isLoggedIn())
        assertNull(afterLogout.user)
        assertTrue(afterLogout.relicBotEnabled)
    }
}
