/*
 * An end-to-end test of the network scanner. It runs inside a network namespace built by a shell
 * script under unshare, so the scan of a whole /24 reaches only two test hosts.
 * NetworkScanNamespaceTest builds the namespaces and runs ScanInNamespace in a child JVM through
 * JUnitCore, then checks the exit code and the "OK (1 test)" line. ScanInNamespace first checks
 * that it is inside that namespace, then drives the tools tab, waits up to 120 s for the scan and
 * binds each result row.
 */
package com.sr.ghostencryptedchat.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.EncryptedChatActivity
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The scan probes a whole /24, so it runs only in a network namespace made here: this device is
 * 10.66.6.1/32 with host routes to the test hosts .7 and .9 (a second namespace behind a veth);
 * every other address has no route, and no real network is reachable.
 */
class NetworkScanNamespaceTest {
    @Test
    fun scanInOwnNamespaceListsThisDeviceAndEachReachableHost() {
        // The child JVM uses the same Java installation as this test.
        val java = File(System.getProperty("java.home"), "bin/java").path
        val script = """
            set -e
            ip link set lo up
            unshare -n sh -c 'while ! ip link show b0 >/dev/null 2>&1; do sleep 0.05; done
              ip addr add 10.66.6.7/24 dev b0; ip addr add 10.66.6.9/24 dev b0; ip link set b0 up; exec sleep 300' &
            HP=${'$'}!
            trap 'kill ${'$'}HP' EXIT
            while [ "${'$'}(readlink /proc/${'$'}HP/ns/net)" = "${'$'}(readlink /proc/self/ns/net)" ]; do sleep 0.05; done
            ip link add a0 type veth peer name b0
            ip link set b0 netns ${'$'}HP
            ip addr add 10.66.6.1/32 dev a0
            ip link set a0 up
            ip route add 10.66.6.7 dev a0
            ip route add 10.66.6.9 dev a0
            "$java" -Xmx1g -Drobolectric.usePreinstrumentedJars=false -cp "${System.getProperty("java.class.path")}" \
              org.junit.runner.JUnitCore ${ScanInNamespace::class.java.name}
        """.trimIndent()
        // unshare -rn creates a user namespace mapped to root and a new network namespace, so the
        // ip commands work without real privileges.
        val p = ProcessBuilder("unshare", "-rn", "sh", "-c", script).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        // The whole child output is the failure message, so a failed run shows the namespace and
        // JUnit logs.
        assertEquals(out, 0, p.waitFor())
        // JUnitCore prints "OK (1 test)" only when the single test passes.
        assertTrue(out, out.contains("OK (1 test)"))
    }
}

/** Run only by the test above, inside its namespace; anywhere else its first check fails. */
@RunWith(RobolectricTestRunner::class)
class ScanInNamespace {
    @Test
    fun scan() {
        // This collects every non-loopback IPv4 address on all interfaces.
        val ipv4 = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }.map { it.hostAddress }
        assertEquals("not in the test's namespace", listOf("10.66.6.1"), ipv4)
        // The second column of /proc/net/route is the destination in hex, and all zeros is a
        // default route, so none may exist.
        assertFalse(File("/proc/net/route").readLines().drop(1).any { it.split(Regex("\\s+"))[1] == "00000000" })

        TestSupport.db()
        val a = TestSupport.launch(EncryptedChatActivity::class.java,
            Intent(TestSupport.app, EncryptedChatActivity::class.java).putExtra("nav", "tools"))
        // The second entry of the tools list opens the scanner.
        a.findViewById<RecyclerView>(R.id.toolsRecyclerView).getChildAt(1).performClick()
        TestSupport.idle()
        val scan = a.findViewById<Button>(R.id.scanButton)
        scan.performClick()
        // The button stays disabled while a scan runs, so its re-enabling marks the end.
        assertFalse(scan.isEnabled)
        val deadline = System.currentTimeMillis() + 120_000
        // The wait loop idles the main looper so results posted from background work reach the UI.
        while (!scan.isEnabled && System.currentTimeMillis() < deadline) { TestSupport.idle(); Thread.sleep(50) }
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)
        val rv = a.findViewById<RecyclerView>(R.id.devicesRecyclerView)
        val adapter = rv.adapter as NetworkDeviceAdapter
        // Each item is bound into a fresh holder, because the RecyclerView may not have laid out
        // every row.
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.binding
        }
        // The results must be ordered by address: this device, then the two hosts.
        assertEquals(listOf("10.66.6.1", "10.66.6.7", "10.66.6.9"), rows.map { it.deviceIp.text.toString() })
        assertEquals("This Device", rows[0].deviceHostname.text.toString())
        assertEquals("0 ms", rows[0].responseTime.text.toString())
        // Every row must read "Online" and give a response time in whole milliseconds.
        assertTrue(rows.all { it.deviceStatus.text.toString() == "Online" && Regex("\\d+ ms").matches(it.responseTime.text) })
    }
}
