/*
 * The host's part of the README's start command: Robolectric stands in for the phone, starts
 * CalveNiaApp and then the launcher activity that the manifest declares, with the API pointed at
 * the stand-in server on 127.0.0.1, and prints what the first screen shows.
 */
package com.calvenia.stubs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ApiServer.start()
        System.setProperty("calvenia.api.url", server.url)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        println("${app.javaClass.simpleName} started ${activityClass.simpleName} (API at ${server.url}); the screen shows:")
        printViews(activity.window.decorView)
        server.stop()
    }

    private fun printViews(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text.ifEmpty { if (view is EditText) "[${view.hint}]" else "" }
            if (text.isNotEmpty()) println("  ${view.javaClass.simpleName}: $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i))
    }
}
