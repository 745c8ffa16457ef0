/*
 * A manual runner, not an assertion test, that starts SplashActivity from the launcher and prints
 * the visible text of each screen. After the splash delay it builds whatever activity the splash
 * started, from that intent, and prints it the same way.
 */
package com.sr.ghostencryptedchat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app from its launcher in Robolectric and prints each screen it reaches:
 * mvn -B -q test -Dtest=StartApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            // An invisible view is skipped together with all of its children.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) println("   ${view.javaClass.simpleName}: ${view.text}")
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }

    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestSupport.app.packageName)
        show(Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get())
        // Two seconds covers the splash delay that SplashActivityTest puts between 1900 and 2100
        // ms.
        TestSupport.idle(2000)
        // println returns Unit, so this prints and ends the test when nothing was started.
        val next = TestSupport.nextStarted() ?: return println("== no next screen")
        // The class is found by name from the intent, so any next screen can be built.
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        show(Robolectric.buildActivity(type, next).setup().get().also { TestSupport.idle() })
    }
}
