/*
 * Stand-ins for the device, which Robolectric lacks: its screen (a picture that a test shows, handed
 * to the app's capture code through MediaProjection and ImageReader), its touch input (each
 * dispatched gesture lands at once and is recorded in Device.taps), and the system's connecting the
 * accessibility service. The shadows are listed in robolectric.properties.
 */
package com.calvenia.stubs

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.RectF
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.view.Surface
import com.calvenia.app.services.AutoClickService
import java.nio.ByteBuffer
import java.util.Collections
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.shadows.ShadowImageReader

object Device {
    /** What the screen shows; null is a black screen. */
    @Volatile var screen: Bitmap? = null

    /** Where dispatched gestures landed, in order. */
    val taps: MutableList<Pair<Int, Int>> = Collections.synchronizedList(mutableListOf())

    private var accessibility: ServiceController<AutoClickService>? = null

    /** The user turned the accessibility service on: the system creates and connects it. */
    fun connectAccessibility() {
        accessibility = Robolectric.buildService(AutoClickService::class.java).create().also {
            AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(it.get())
        }
    }

    /** Back to a black screen, no taps and the accessibility service off. */
    fun reset() {
        accessibility?.destroy()
        accessibility = null
        screen = null
        taps.clear()
    }
}

/** The system's side of the screen-capture consent: a projection for an accepted consent. */
@Implements(MediaProjectionManager::class)
class ShadowScreenProjectionManager {
    @Implementation
    protected fun getMediaProjection(resultCode: Int, resultData: Intent?): MediaProjection? =
        if (resultCode == Activity.RESULT_OK && resultData != null) Shadow.newInstanceOf(MediaProjection::class.java) else null
}

@Implements(MediaProjection::class)
class ShadowScreenProjection {
    @Implementation
    protected fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) {}

    @Implementation
    protected fun createVirtualDisplay(
        name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
        callback: VirtualDisplay.Callback?, handler: Handler?
    ): VirtualDisplay = Shadow.newInstanceOf(VirtualDisplay::class.java)

    @Implementation
    protected fun stop() {}
}

/** Each acquired image is the screen's picture at the reader's size, with padded rows. */
@Implements(ImageReader::class)
class ShadowScreenImageReader : ShadowImageReader() {
    @RealObject private lateinit var reader: ImageReader

    @Implementation
    protected fun acquireLatestImage(): Image = ScreenImage(reader.width, reader.height, Device.screen)

    private class ScreenImage(private val width: Int, private val height: Int, picture: Bitmap?) : Image() {
        private val rowStride = (width + ROW_PADDING) * 4
        private val data = ByteBuffer.allocate(rowStride * height)

        init {
            // Pixels in the layout that this host's Bitmap.copyPixelsFromBuffer reads: one ARGB int
            // each; outside the picture the screen is black.
            val pixels = IntArray(width * height)
            picture?.getPixels(pixels, 0, width, 0, 0, minOf(width, picture.width), minOf(height, picture.height))
            for (y in 0 until height) {
                data.position(y * rowStride)
                data.asIntBuffer().put(pixels, y * width, width)
            }
            data.rewind()
        }

        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = this@ScreenImage.rowStride
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = data
        })
        override fun close() {}
    }

    private companion object {
        const val ROW_PADDING = 8
    }
}

/** The touch screen: a dispatched tap lands where its path starts, and its callback completes. */
@Implements(AccessibilityService::class)
class ShadowTouchScreen : ShadowAccessibilityService() {
    @Implementation
    override fun dispatchGesture(
        gesture: GestureDescription, callback: AccessibilityService.GestureResultCallback?, handler: Handler?
    ): Boolean {
        val bounds = RectF().also { gesture.getStroke(0).path.computeBounds(it, true) }
        Device.taps += bounds.left.toInt() to bounds.top.toInt()
        callback?.onCompleted(gesture)
        return true
    }
}
