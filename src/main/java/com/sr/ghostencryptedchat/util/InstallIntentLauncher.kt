package com.sr.ghostencryptedchat.util

import android.content.Intent

/** Starts the package installer for an update; the caller reports back through the listener. */
interface InstallIntentLauncher {
    fun launchInstallIntent(intent: Intent, listener: InstallResultListener)
}
