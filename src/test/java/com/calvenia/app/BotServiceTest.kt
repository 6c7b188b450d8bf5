/*
 * Drives BotService and ScreenCaptureService under Robolectric with a 1080x1920 configuration. The
 * test paints asset templates onto a blank bitmap, sets it as Device.screen, and reads the points
 * the bot tapped back from Device.taps. Most tests call startDevice first, which sets the screen,
 * connects accessibility and starts the capture service with a granted consent; they then send
 * start and stop actions to the lazily built bot through send. Every controller built goes into
 * services, which the @After hook destroys. Status is read from the foreground notification and
 * the status broadcasts.
 */
package com.calvenia.app

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.calvenia.app.services.BotService
import com.calvenia.app.services.ScreenCaptureService
import com.calvenia.stubs.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1080dp-h1920dp")
class BotServiceTest : AppTest() {

    private val services = mutableListOf<ServiceController<*>>()
    /**
     * Created on first use only, so a test that never sends an action never creates BotService;
     * `also` registers it for teardown.
     */
    private val bot by lazy { Robolectric.buildService(BotService::class.java).create().also { services += it } }

    @After
    fun destroyServices() = services.forEach { it.destroy() }

    /** A 1080x1920 black screen holding a copy of each named template with its top-left corner at the given point. */
    private fun screen(vararg patches: Pair<String, Pair<Int, Int>>): Bitmap {
        // A new ARGB_8888 bitmap starts with every pixel zero (transparent black), so only the
        // patched regions carry template content.
        val picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        for ((name, at) in patches) {
            val template = app.assets.open("templates/$name.jpg").use { BitmapFactory.decodeStream(it) }
            val pixels = IntArray(template.width * template.height)
            template.getPixels(pixels, 0, template.width, 0, 0, template.width, template.height)
            // Copies the template unscaled at its corner; setPixels throws if the patch runs past
            // the 1080x1920 edge, so each position plus template size must stay inside it.
            picture.setPixels(pixels, 0, template.width, at.first, at.second, template.width, template.height)
        }
        return picture
    }

    /** The user gave capture consent and turned the accessibility service on, as the main screen asks. */
    private fun startDevice(vararg patches: Pair<String, Pair<Int, Int>>) {
        Device.screen = screen(*patches)
        Device.connectAccessibility()
        // RESULT_OK is what lets the capture service go on; captureRefusedStopsTheCaptureService
        // shows RESULT_CANCELED makes it stop itself.
        val consent = Intent(app, ScreenCaptureService::class.java)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_DATA, Intent())
        services += Robolectric.buildService(ScreenCaptureService::class.java, consent).create().startCommand(0, 1)
    }

    /**
     * Reuses the one bot controller, swaps in a fresh intent and delivers it through
     * onStartCommand, as startService would.
     */
    private fun send(action: String) = bot.withIntent(Intent(app, BotService::class.java).setAction(action)).startCommand(0, 1)

    private fun notificationText() =
        shadowOf(bot.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)

    /**
     * The default of true means a status broadcast without the flag reads as running.
     */
    private fun statusBroadcasts() = shadowOf(app).broadcastIntents.filter { it.action == BotService.BROADCAST_BOT_STATUS }
        .map { it.getStringExtra("bot") to it.getBooleanExtra("running", true) }

    @Test
    fun relicBotTapsOpenStartRewardsConfirmBricksAndClose() {
        // "open" stands off the bot's 8-px scan grid; a gem is tapped at the first grid row that matches it.
        startDevice("relic_open" to (96 to 200), "open" to (500 to 300), "start" to (496 to 496),
            "gem" to (800 to 600), "confirm" to (496 to 1696), "close" to (992 to 104))
        send(BotService.ACTION_START_RELIC)
        // 32 taps are 6 single taps, 25 bricks and the close; the block yields null until that
        // many are recorded.
        await { Device.taps.takeIf { it.size >= 32 } }
        send(BotService.ACTION_STOP_RELIC)

        // 25 brick points, rows taken top to bottom and each row left to right.
        val bricks = listOf(1095, 1260, 1430, 1600, 1770).flatMap { y -> listOf(188, 360, 530, 705, 875).map { x -> x to y } }
        // On-grid templates are tapped 16 px right and down of their corner: start at (496,496)
        // gives (512,512) and close at (992,104) gives (1008,120). Two fixed taps at (270,1000)
        // and (540,1000) fall between the gem and confirm.
        val expected = listOf(512 to 312, 512 to 512, 816 to 608, 270 to 1000, 540 to 1000, 512 to 1712) + bricks + (1008 to 120)
        // Only the first 32 are compared because the loop may tap again before the stop arrives.
        assertEquals(expected, Device.taps.take(32))
    }

    @Test
    fun marketBotBuysWhenThePriceShowsElseRefreshes() {
        // "buy" stands off the bot's 8-px scan grid.
        startDevice("buy" to (100 to 700), "buy_confirm" to (600 to 1200))
        send(BotService.ACTION_START_MARKET)
        // Off-grid buy at (100,700) is still expected at (112,712), and buy_confirm at (600,1200)
        // at (616,1216).
        assertEquals(listOf(112 to 712, 616 to 1216), await { Device.taps.take(2).takeIf { it.size == 2 } })

        // A new frame showing only refresh checks that the loop reads the screen again rather than
        // reusing an old capture.
        Device.screen = screen("refresh" to (304 to 104))
        await { Device.taps.lastOrNull()?.takeIf { it == 320 to 120 } }
    }

    @Test
    fun stopActionsCancelTheLoopsBroadcastAndStopTheServiceOnceNoBotRuns() {
        startDevice("buy" to (200 to 400), "buy_confirm" to (600 to 1200))
        send(BotService.ACTION_START_RELIC)
        send(BotService.ACTION_START_MARKET)
        assertEquals("Relic Market Running", notificationText())
        await { Device.taps.takeIf { it.isNotEmpty() } }

        send(BotService.ACTION_STOP_RELIC)
        assertEquals("Market Running", notificationText())
        // Stopping one bot leaves the service alive while the other still runs.
        assertFalse(shadowOf(bot.get()).isStoppedBySelf)
        send(BotService.ACTION_STOP_MARKET)
        assertEquals("Idle", notificationText())
        assertTrue(shadowOf(bot.get()).isStoppedBySelf)
        // The first sleep lets a tap already in flight land; no new taps over the next second
        // shows both loops ended.
        Thread.sleep(300)
        val tapped = Device.taps.size
        Thread.sleep(1000)
        assertEquals(tapped, Device.taps.size)

        send(BotService.ACTION_START_MARKET)
        send(BotService.ACTION_STOP_ALL)
        // STOP_ALL sends a single "all" broadcast rather than one per bot.
        assertEquals(listOf("relic" to true, "market" to true, "relic" to false, "market" to false, "market" to true, "all" to false),
            statusBroadcasts())
    }

    /** Native graphics, as on a device, refuse to read a recycled bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun destroyingTheServiceMidMatchLetsTheCycleEndBeforeTheTemplatesAreRecycled() {
        startDevice()
        val matching = CountDownLatch(1)
        val destroyed = CountDownLatch(1)
        // The bot logs each lookup between taking its template and matching it; that log line holds it there.
        ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
            override fun println(line: String) {
                // Only the first lookup blocks: once matching reaches zero, later log lines pass
                // straight through.
                if ("Finding" in line && matching.count > 0) {
                    matching.countDown()
                    destroyed.await()
                }
            }
        }
        send(BotService.ACTION_START_RELIC)
        matching.await()
        // The destroy lands while the bot thread is held mid-lookup; removing the controller keeps
        // the @After hook from destroying it twice.
        services -= bot.destroy()
        destroyed.countDown()
        ShadowLog.stream = null

        // The block accepts either the cancel message or any error log, so the assert tells which
        // way the cycle ended.
        val end = await { ShadowLog.getLogsForTag("BotService").lastOrNull { it.msg == "Relic Bot cancelled" || it.type == Log.ERROR } }
        assertEquals("Relic Bot cancelled", end.msg)
    }

    @Test
    fun captureRefusedStopsTheCaptureService() {
        val refused = Intent(app, ScreenCaptureService::class.java)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_CODE, Activity.RESULT_CANCELED)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_DATA, Intent())
        val capture = Robolectric.buildService(ScreenCaptureService::class.java, refused).create().startCommand(0, 1)
        services += capture
        assertTrue(shadowOf(capture.get()).isStoppedBySelf)
        // A refused consent must also leave no service instance behind.
        assertNull(ScreenCaptureService.instance)
    }
}
