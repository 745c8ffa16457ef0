package com.sr.ghostencryptedchat.util

/** Told when the package installer returns. */
fun interface InstallResultListener {
    fun onInstallResult()
}
