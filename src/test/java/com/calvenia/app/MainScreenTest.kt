/*
 * Exercises MainActivity under Robolectric. Each test calls signIn, builds the activity through
 * setup, and checks view text, the dialogs it shows, the activities and services it starts, and
 * the prefs it writes. The subscription card fills asynchronously, so tests that depend on it wait
 * until the status text reaches its loaded value before clicking. Bot control is checked at its
 * boundary: the test answers the capture consent request itself, reads the service intents the
 * activity started, and sends the status broadcasts that flip the start button.
 */
package com.calvenia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calvenia.app.services.BotService
import com.calvenia.app.services.ScreenCaptureService
import com.calvenia.app.ui.MainActivity
import com.calvenia.app.ui.auth.LoginActivity
import com.calvenia.app.ui.payment.PaymentActivity
import com.calvenia.stubs.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {

    /**
     * setup runs create, start, postCreate, resume and makes the activity visible, so its views
     * are laid out before any lookup.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The block yields null while there is no dialog, the newest one is not an AlertDialog, or it
     * is not showing.
     */
    private fun dialog(): AlertDialog = await { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }

    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /**
     * nextStartedService removes each intent it returns, so a later call sees only services
     * started since the previous drain.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    @Test
    fun showsTheUserAndFillsTheSubscriptionCardFromTheServer() {
        signIn(paid = true)
        val screen = main()
        assertEquals("Ann", screen.text(R.id.txtUserName))
        assertEquals("ann@example.com", screen.text(R.id.txtUserEmail))
        // "Loading…" is the placeholder, so the wait ends once the server's answer has been shown.
        assertEquals("Active", await { screen.text(R.id.txtSubscriptionStatus).takeIf { it != "Loading…" } })
        assertEquals("Monthly", screen.text(R.id.txtSubscriptionPlan))
        assertEquals("30 days remaining", screen.text(R.id.txtSubscriptionDays))
        assertTrue(prefs.isSubscriptionActive)
        assertNotNull(prefs.subscriptionEndDate)
    }

    @Test
    fun aPlanPickedFromTheCardOpensPaymentWithItsExtras() {
        signIn()
        val screen = main()
        click(screen, R.id.cardSubscription)
        val plans = dialog()
        assertEquals(2, plans.listView.count)
        // Position 1 is the second plan: Quarterly, id 2, 1299.0 INR.
        plans.listView.performItemClick(null, 1, 1)
        val payment = nextActivity()
        assertEquals(PaymentActivity::class.java.name, payment.component?.className)
        assertEquals(2, payment.getIntExtra("plan_id", 0))
        assertEquals("Quarterly", payment.getStringExtra("plan_name"))
        // A delta of 0.0 requires the exact price.
        assertEquals(1299.0, payment.getDoubleExtra("plan_price", 0.0), 0.0)
        assertEquals("INR", payment.getStringExtra("plan_currency"))
    }

    @Test
    fun permissionCardsShowTheirStateAndOpenTheSystemScreens() {
        signIn()
        var screen = main()
        assertEquals("Accessibility service: Tap to grant", screen.text(R.id.txtAccessibilityStatus))
        assertEquals("Display over other apps: Tap to grant", screen.text(R.id.txtOverlayStatus))
        click(screen, R.id.btnAccessibility)
        // nextActivity is read right after each click, so the accessibility intent is consumed
        // before the overlay one is checked.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().action)
        click(screen, R.id.btnOverlay)
        val overlay = nextActivity()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        // The overlay screen is opened for the app's own package through a package: data URI.
        assertEquals("package:com.calvenia.app", overlay.dataString)

        Device.connectAccessibility()
        ShadowSettings.setCanDrawOverlays(true)
        // A new activity is built, so the statuses are read as the screen first draws them after
        // the change.
        screen = main()
        assertEquals("Accessibility service: Active", screen.text(R.id.txtAccessibilityStatus))
        assertEquals("Display over other apps: Active", screen.text(R.id.txtOverlayStatus))
    }

    @Test
    fun startWithoutASubscriptionOpensThePlans() {
        signIn()
        prefs.relicBotEnabled = true
        val screen = main()
        // Waiting for "Inactive" makes the click act on the loaded status rather than the
        // placeholder.
        await { screen.text(R.id.txtSubscriptionStatus).takeIf { it == "Inactive" } }
        click(screen, R.id.btnStartBot)
        assertEquals(2, dialog().listView.count)
        // No consent request was started, so the plan list took the place of capture.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun startWithNoBotOnOpensTheSettingsWhichSaveTheChoice() {
        signIn(paid = true)
        val screen = main()
        await { screen.text(R.id.txtSubscriptionStatus).takeIf { it == "Active" } }
        click(screen, R.id.btnStartBot)
        val settings = dialog()
        // Item 1 turns on the market bot; after OK the relic bot stays off.
        settings.listView.performItemClick(null, 1, 1)
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs whatever the click posted to the main looper before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.relicBotEnabled)
        assertTrue(prefs.marketBotEnabled)
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun startAsksForCaptureConsentThenStartsTheEnabledBotsAndTheButtonStopsThem() {
        signIn(paid = true)
        prefs.relicBotEnabled = true
        prefs.marketBotEnabled = true
        val screen = main()
        await { screen.text(R.id.txtSubscriptionStatus).takeIf { it == "Active" } }
        assertEquals("Start bot", screen.text(R.id.btnStartBot))
        click(screen, R.id.btnStartBot)
        val consent = shadowOf(screen).nextStartedActivityForResult
        assertNotNull(consent)
        val grant = Intent()
        // receiveResult delivers the grant to the activity's result callback under the consent
        // request's code.
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, grant)

        val started = startedServices()
        assertEquals(ScreenCaptureService::class.java.name, started[0].component?.className)
        assertEquals(Activity.RESULT_OK, started[0].getIntExtra(ScreenCaptureService.EXTRA_RESULT_CODE, 0))
        // The capture service comes first, then one start action per enabled bot, relic before
        // market.
        assertEquals(listOf(BotService.ACTION_START_RELIC, BotService.ACTION_START_MARKET), started.drop(1).map { it.action })

        // The test sends this broadcast itself, standing in for BotService's status report.
        screen.sendBroadcast(Intent(BotService.BROADCAST_BOT_STATUS).putExtra("bot", "relic").putExtra("running", true))
        assertEquals("Stop bot", await { screen.text(R.id.btnStartBot).takeIf { it == "Stop bot" } })
        click(screen, R.id.btnStartBot)
        // single() holds because the earlier drain left only this stop request in the queue.
        assertEquals(BotService.ACTION_STOP_ALL, startedServices().single().action)
        screen.sendBroadcast(Intent(BotService.BROADCAST_BOT_STATUS).putExtra("bot", "all").putExtra("running", false))
        assertEquals("Start bot", await { screen.text(R.id.btnStartBot).takeIf { it == "Start bot" } })
    }

    @Test
    fun logoutClearsTheAccountAndReturnsToLogin() {
        signIn()
        val screen = main()
        click(screen, R.id.btnLogout)
        val login = nextActivity()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // Masking isolates the CLEAR_TASK bit, since other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(prefs.isLoggedIn())
        assertTrue(screen.isFinishing)
    }
}
