/*
 * checkForUpdate fetches and parses the version file off the main thread and calls back only when
 * its versionCode is higher than the installed one. startUpdate then covers the screen with an
 * overlay, downloads the APK into the cache, and hands a FileProvider install intent to the
 * InstallIntentLauncher. The overlay field is the only shared state. It is cleared when the
 * download fails or when the launcher reports back.
 */
package com.sr.ghostencryptedchat.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * In-app update. The update server answers UPDATE_URL with {"versionCode": N, "apkUrl": "..."}.
 */
class UpdateManager(
    private val activity: Activity,
    private val installLauncher: InstallIntentLauncher
) {

    data class ApkInfo(val versionCode: Long, val apkUrl: String)

    companion object {
        const val UPDATE_URL = "https://update.server.example/version.json"
    }

    private var overlay: View? = null

    /** Calls onAvailable on the caller's (main) thread, only for a version newer than the installed one. */
    suspend fun checkForUpdate(onAvailable: (ApkInfo) -> Unit) {
        // Any failure, whether from the network or a missing JSON key, becomes null and ends the
        // check silently.
        val info = withContext(Dispatchers.IO) {
            try {
                val json = JSONObject(String(read(UPDATE_URL)))
                ApkInfo(json.getLong("versionCode"), json.getString("apkUrl"))
            } catch (e: Exception) {
                null
            }
        } ?: return
        val installed = PackageInfoCompat.getLongVersionCode(
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        )
        // A server code of 2 against an installed 1 offers the update; equal codes offer nothing.
        if (info.versionCode > installed) onAvailable(info)
    }

    suspend fun startUpdate(apkInfo: ApkInfo) {
        showUpdateOverlay()
        // The name is fixed, so each download overwrites the previous file.
        val file = File(activity.cacheDir, "update.apk")
        val downloaded = withContext(Dispatchers.IO) {
            try {
                file.writeBytes(read(apkInfo.apkUrl))
                true
            } catch (e: Exception) {
                false
            }
        }
        if (!downloaded) {
            removeUpdateOverlay()
            Toast.makeText(activity, "Update download failed", Toast.LENGTH_SHORT).show()
            return
        }
        // The authority has to match a FileProvider declared for the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The overlay stays up until the launcher calls this listener.
        installLauncher.launchInstallIntent(intent, InstallResultListener { removeUpdateOverlay() })
    }

    fun removeUpdateOverlay() {
        // With no overlay this does nothing, so repeated calls are harmless.
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    private fun read(address: String): ByteArray {
        val conn = URL(address).openConnection()
        // The connection allows 4 s to connect and 15 s between reads. The whole body is then held
        // in memory.
        conn.connectTimeout = 4000
        conn.readTimeout = 15000
        return conn.getInputStream().use { it.readBytes() }
    }

    private fun showUpdateOverlay() {
        // Clearing first keeps at most one overlay on screen.
        removeUpdateOverlay()
        // A clickable full-screen layer blocks touches to the screen below while downloading.
        val layer = FrameLayout(activity).apply {
            setBackgroundColor(Color.parseColor("#CC000000"))
            isClickable = true
            addView(ProgressBar(activity), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
        // It is added last to the content root, so it draws above the existing layout.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(
            layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        overlay = layer
    }
}
