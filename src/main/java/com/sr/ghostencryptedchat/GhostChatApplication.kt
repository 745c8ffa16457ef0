/*
 * Tracks whether any activity of the process is started, and exposes that flag and the time it
 * last turned true through the companion object. A counter rises in onActivityStarted and falls in
 * onActivityStopped, and the flag flips only when the count crosses between 0 and 1. A stop caused
 * by a configuration change leaves the flag alone. Because that saved value also gates the next
 * start, a rotation neither ends the foreground period nor restarts its time.
 */
package com.sr.ghostencryptedchat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * Custom Application class for GhostChat
 * Tracks app foreground/background state
 */
class GhostChatApplication : Application() {

    companion object {
        private const val TAG = "GhostChatApplication"

        lateinit var instance: GhostChatApplication
            private set

        private var inForeground = false
        private var foregroundTime = 0L

        fun isAppInForeground(): Boolean = inForeground

        fun getLastForegroundTime(): Long = foregroundTime
    }

    /**
     * Counts activities that are started and not yet stopped.
     */
    private var activityReferences = 0
    private var isActivityChangingConfigurations = false

    override fun onCreate() {
        super.onCreate()
        instance = this

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityStarted(activity: Activity) {
                activityReferences++
                if (activityReferences == 1 && !isActivityChangingConfigurations) {
                    inForeground = true
                    foregroundTime = System.currentTimeMillis()
                    Log.d(TAG, "App went to foreground at $foregroundTime")
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Example: a rotation stops the activity with this true, and the count goes 1 to 0
                // with nothing changed; the new instance starts, the count goes 0 to 1, and the
                // still-true flag skips resetting foregroundTime.
                isActivityChangingConfigurations = activity.isChangingConfigurations
                activityReferences--
                if (activityReferences == 0 && !isActivityChangingConfigurations) {
                    inForeground = false
                    Log.d(TAG, "App went to background")
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
