package com.calvenia.app

import android.view.View
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.UpdateProfileRequest
import com.calvenia.app.ui.MainActivity
import com.calvenia.app.ui.auth.LoginActivity
import com.calvenia.app.ui.auth.RegisterActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun register(name: String, email: String, password: String, confirm: String = password): RegisterActivity {
        val login = login()
        login.findViewById<View>(R.id.txtRegister).performClick()
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, nextActivity()).setup().get()
        screen.text(R.id.edtName, name); screen.text(R.id.edtEmail, email); screen.text(R.id.edtPhone, "")
        screen.text(R.id.edtPassword, password); screen.text(R.id.edtConfirmPassword, confirm)
        screen.findViewById<View>(R.id.btnRegister).performClick()
        return screen
    }

    @Test
    fun registerStoresTheAccountAndOpensTheMainScreen() {
        val screen = register("Ann", "ann@example.com", "secret1")
        assertEquals(MainActivity::class.java.name, nextActivity().component?.className)
        assertTrue(screen.isFinishing)
        assertEquals("ann@example.com", prefs.user?.email)
        assertTrue(prefs.isLoggedIn())
    }

    @Test
    fun registerShowsEmptyFieldsMismatchAndTheServersRefusal() {
        assertEquals("Please fill in name, email and password", register("", "ann@example.com", "secret1").error())
        assertEquals("Passwords do not match", register("Ann", "ann@example.com", "secret1", "secret2").error())
        signIn()
        prefs.clearAll()
        val taken = register("Ann", "ann@example.com", "secret1")
        assertEquals("Email already registered", await { taken.error().takeIf { it != "" } })
        assertTrue(taken.findViewById<View>(R.id.btnRegister).isEnabled)
    }

    @Test
    fun loginShowsTheServersMessageThenSignsIn() {
        signIn()
        prefs.clearAll()
        val screen = login()
        screen.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("Please enter email and password", screen.error())

        screen.text(R.id.edtEmail, "ann@example.com"); screen.text(R.id.edtPassword, "wrong")
        screen.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progressBar).visibility)
        await { screen.findViewById<View>(R.id.progressBar).takeIf { it.visibility == View.GONE } }
        assertEquals("Invalid email or password", screen.error())
        assertFalse(prefs.isLoggedIn())

        screen.text(R.id.edtPassword, "secret1")
        screen.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(MainActivity::class.java.name, nextActivity().component?.className)
        assertTrue(prefs.isLoggedIn())
        assertEquals("Ann", prefs.user?.name)
    }

    @Test
    fun aSignedInUserSkipsTheLoginScreen() {
        signIn()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        assertEquals(MainActivity::class.java.name, nextActivity().component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun profileAndHistoryAreReadAndUpdatedWithTheTokenAndRefusedWithout() = runBlocking {
        signIn(paid = true)
        val api = ApiService.create()
        assertTrue(api.updateProfile(prefs.getAuthHeader(), UpdateProfileRequest(name = "Anna")).body()!!.success)
        val profile = api.getProfile(prefs.getAuthHeader()).body()!!.data!!
        assertEquals("Anna", profile.user.name)
        assertEquals("Monthly", profile.subscription?.planName)
        assertEquals(listOf("active"), api.getSubscriptionHistory(prefs.getAuthHeader()).body()!!.data!!.map { it.status })
        assertEquals("Unauthorized", api.getProfile("Bearer nobody").body()!!.message)
    }
}
