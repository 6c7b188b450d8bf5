package com.calvenia.app

import android.content.Intent
import android.os.Looper
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.RegisterRequest
import com.calvenia.stubs.ApiServer
import com.calvenia.stubs.Device
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each test runs the app against its own stand-in server. */
abstract class AppTest {
    lateinit var server: ApiServer
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = CalveNiaApp.instance.preferencesManager

    @Before
    fun startServer() {
        server = ApiServer.start()
        System.setProperty("calvenia.api.url", server.url)
    }

    @After
    fun stopServerAndDevice() {
        server.stop()
        Device.reset()
    }

    /** Runs the main looper, where the app's coroutines resume, until [check] gives a value. */
    fun <T : Any> await(check: () -> T?): T {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun nextActivity(): Intent = await { shadowOf(app).nextStartedActivity }

    /** An account on the server, signed in as the login screen would leave it. */
    fun signIn(paid: Boolean = false) {
        val auth = runBlocking { ApiService.create().register(RegisterRequest("Ann", "ann@example.com", "secret1")) }.body()!!.data!!
        prefs.authToken = auth.token
        prefs.user = auth.user
        if (paid) server.markPaid("ann@example.com", 1)
    }
}
