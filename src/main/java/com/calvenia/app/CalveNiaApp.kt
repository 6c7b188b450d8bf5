/*
 * Sets up process-wide state at startup. onCreate publishes the application object through a
 * static accessor, builds the single preferences manager, and registers two notification channels.
 * Other code refers to those channels through the companion id constants.
 */
package com.calvenia.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.calvenia.app.data.PreferencesManager

class CalveNiaApp : Application() {

    companion object {
        /**
         * Assigned only in onCreate, so reading it before the Application has been created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: CalveNiaApp
            private set

        const val CHANNEL_BOT_SERVICE = "bot_service"
        const val CHANNEL_STATUS = "bot_status"
    }

    lateinit var preferencesManager: PreferencesManager
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferencesManager = PreferencesManager(this)
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // Channels exist only from API 26 onward, so older versions register nothing. Registering
        // an existing id again updates its name and description but keeps the importance the user
        // already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)

            // Bot service channel (low importance - no sound/vibration)
            val serviceChannel = NotificationChannel(
                CHANNEL_BOT_SERVICE,
                "Bot Service",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Shows when bot is running"
                setShowBadge(false)
            }

            // Status notifications channel
            val statusChannel = NotificationChannel(
                CHANNEL_STATUS,
                "Bot Status",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Bot status notifications"
            }

            manager.createNotificationChannel(serviceChannel)
            manager.createNotificationChannel(statusChannel)
        }
    }
}
