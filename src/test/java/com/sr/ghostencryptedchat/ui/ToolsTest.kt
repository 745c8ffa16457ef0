/*
 * Robolectric tests that start EncryptedChatActivity on its Tools or Wallet tab through the "nav"
 * extra. Tool tests click a row of the tools list, treat the one visible fragment as the open
 * tool, and close it with its back button before reopening it. Permissions granted on the shadow
 * application in between therefore show on the next opening. The wallet test steers the WebView
 * shadow's back history, and the last test inflates every committed Item binding class by
 * reflection.
 */
package com.sr.ghostencryptedchat.ui

import android.Manifest
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sr.ghostencryptedchat.EncryptedChatActivity
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.TestSupport
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.TestSupport.idle
import com.sr.ghostencryptedchat.adapter.DeviceInfoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    /**
     * Calls TestSupport.db() before starting; the tab name travels as the "nav" extra, here only
     * "tools" or "wallet".
     */
    private fun launch(tab: String): EncryptedChatActivity {
        TestSupport.db()
        return TestSupport.launch(EncryptedChatActivity::class.java, Intent(app, EncryptedChatActivity::class.java).putExtra("nav", tab))
    }

    /**
     * Callers take single() of this list, so two visible fragments or none fails the test there.
     */
    private fun visible(a: EncryptedChatActivity) = a.supportFragmentManager.fragments.filter { it.isVisible }

    /** Taps tool row [row] of the Tools tab and returns the tool now shown. */
    private fun openTool(a: EncryptedChatActivity, row: Int): View {
        val list = a.findViewById<RecyclerView>(R.id.toolsRecyclerView)
        // getChildAt indexes laid-out rows only, so row must be on screen; row 0 is Device Info,
        // row 1 Network Scanner.
        list.getChildAt(row).performClick()
        idle()
        // single() throws unless the tool is now the only visible fragment, that is, the tab's own
        // list is no longer visible.
        return visible(a).single().requireView()
    }

    @Test
    fun toolsTabOpensEachToolOverTheTabAndBackReturns() {
        val a = launch("tools")
        val list = a.findViewById<RecyclerView>(R.id.toolsRecyclerView)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.toolTitle).text.toString() }
        assertEquals(listOf("Device Info", "Network Scanner"), titles)
        for ((row, type) in listOf(0 to DeviceInfoFragment::class.java, 1 to NetworkScannerFragment::class.java)) {
            val tool = openTool(a, row)
            assertTrue(type.isInstance(visible(a).single()))
            tool.findViewById<View>(R.id.backButton).performClick()
            idle()
            assertTrue(visible(a).single() is ToolsFragment)
            // Back must pop the tool without leaving a back-stack entry, so each loop round starts
            // from the same state.
            assertEquals(0, a.supportFragmentManager.backStackEntryCount)
        }
        // Leaving the tab with a tool open and coming back shows the list again.
        openTool(a, 0)
        val bar = a.findViewById<BottomNavigationView>(R.id.bottomNav)
        bar.selectedItemId = R.id.nav_wallet; idle()
        bar.selectedItemId = R.id.nav_tools; idle()
        assertTrue(visible(a).single() is ToolsFragment)
    }

    private fun sections(a: EncryptedChatActivity): Map<String, Map<String, String>> {
        // Each call opens Device Info again, so callers close any open tool with the back button
        // first.
        val rv = openTool(a, 0).findViewById<RecyclerView>(R.id.deviceInfoRecyclerView)
        val adapter = rv.adapter as DeviceInfoAdapter
        return (0 until adapter.itemCount).associate { i ->
            val holder = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }
            val rows = holder.binding.infoContainer
            holder.binding.sectionTitle.text.toString() to (0 until rows.childCount).associate {
                // Child 0 of each row is the label and child 1 the value; associate keeps adapter
                // order, and a repeated title or label keeps only its last value.
                val row = rows.getChildAt(it) as LinearLayout
                (row.getChildAt(0) as TextView).text.toString() to (row.getChildAt(1) as TextView).text.toString()
            }
        }
    }

    @Test
    fun deviceInfoShowsItsSectionsAndNetworkOnlyWithBothPhonePermissions() {
        // 5L shl 30 is 5368709120 bytes and 1L shl 30 is 1073741824; they are expected as 5120 MB
        // and 1024 MB, that is bytes divided by 1048576.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 5L shl 30; availMem = 1L shl 30 })
        shadowOf(app.getSystemService(DevicePolicyManager::class.java))
            .setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE)
        val a = launch("tools")
        val plain = sections(a)
        assertEquals(listOf("Device", "System", "Hardware", "Display", "Security"), plain.keys.toList())
        assertEquals(Build.MODEL, plain.getValue("Device")["Model"])
        assertEquals("${Build.VERSION.SDK_INT}", plain.getValue("System")["SDK Level"])
        assertEquals(8, plain.getValue("Hardware").size)
        assertEquals(listOf("5120 MB", "1024 MB"), listOf("RAM", "Available RAM").map { plain.getValue("Hardware")[it] })
        assertEquals("Not Encrypted", plain.getValue("Security")["Encryption"])
        a.findViewById<View>(R.id.backButton).performClick(); idle()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // READ_PHONE_STATE alone is not enough; the Network section also needs READ_PHONE_NUMBERS.
        assertFalse(sections(a).containsKey("Network"))
        a.findViewById<View>(R.id.backButton).performClick(); idle()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        val all = sections(a)
        assertEquals(listOf("Device", "System", "Hardware", "Display", "Network", "Security"), all.keys.toList())
        assertEquals(7, all.getValue("Network").size)
    }

    @Test
    fun networkScannerShowsConnectionInfo() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi.connectionInfo).setSSID("ghostlab")
        val a = launch("tools")
        val info = openTool(a, 1).findViewById<TextView>(R.id.networkInfo)
        // With no permission granted the connection type still shows while the SSID is withheld.
        assertTrue(info.text.contains("Connection: WiFi\nSSID: Permission required"))
        // Expected addresses are the host's own non-loopback IPv4 ones, so the check holds on any
        // machine; with none, no Local IP line may appear.
        val ipv4 = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }.map { it.hostAddress }
        // Without MULTILINE, ^ anchors at the start of the text, so Local IP must be the first
        // line.
        val ip = Regex("^Local IP: (.*)\n").find(info.text)?.groupValues?.get(1)
        if (ipv4.isEmpty()) assertEquals(null, ip) else assertTrue(ip in ipv4)
        a.findViewById<View>(R.id.backButton).performClick(); idle()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
        assertTrue(openTool(a, 1).findViewById<TextView>(R.id.networkInfo).text.endsWith("SSID: Permission required"))
        a.findViewById<View>(R.id.backButton).performClick(); idle()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // the system shows the SSID only with it
        // The SSID, set without quotes, comes back wrapped in double quotes.
        assertTrue(openTool(a, 1).findViewById<TextView>(R.id.networkInfo).text.endsWith("Connection: WiFi\nSSID: \"ghostlab\""))
    }

    @Test
    fun walletTabLoadsItsPageAndBackGoesThroughItsHistoryFirst() {
        val a = launch("wallet")
        val web = shadowOf(a.findViewById<WebView>(R.id.webView))
        assertEquals("https://wallet.server.example/", web.lastLoadedUrl)
        web.setCanGoBack(true)
        a.onBackPressed()
        // While the page has history, back goes back once and the activity stays open.
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        web.setCanGoBack(false)
        a.onBackPressed()
        // With no history left, back skips goBack, so the count stays 1, and finishes the
        // activity.
        assertEquals(1, web.goBackInvocations)
        assertTrue(a.isFinishing)
    }

    @Test
    fun everyCommittedItemBindingInflatesItsLayout() {
        // The path is relative to the test run's working directory; listFiles gives null if the
        // folder is missing, which !! turns into a failure.
        val files = File("src/main/java/com/sr/ghostencryptedchat/databinding").listFiles { f -> f.name.startsWith("Item") }!!
        // Requiring at least 12 files keeps the loop from passing vacuously.
        assertTrue(files.size >= 12)
        val parent = FrameLayout(app)
        for (f in files) {
            val type = Class.forName("com.sr.ghostencryptedchat.databinding." + f.name.removeSuffix(".java"))
            // Calls the generated static inflate with a null receiver; false keeps the view out of
            // parent, which only supplies layout parameters.
            val binding = type.getMethod("inflate", android.view.LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.java)
                .invoke(null, android.view.LayoutInflater.from(app), parent, false)
            assertNotNull(f.name, type.getMethod("getRoot").invoke(binding))
        }
    }
}
