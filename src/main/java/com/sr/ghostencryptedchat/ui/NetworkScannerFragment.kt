/*
 * Shows the device's current connection details and sweeps its local IPv4 subnet for hosts that
 * answer, listing each one it finds in a RecyclerView. The view is set up and missing permissions
 * are requested first. A scan then takes the first non-loopback IPv4 address and probes every
 * other address in the same /24 range on an IO thread. Each reachable host is appended to a list
 * on the main thread; the adapter shares that same list. The isScanning flag and the finally block
 * keep only one scan running and put the button back when it ends.
 */
package com.sr.ghostencryptedchat.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sr.ghostencryptedchat.databinding.FragmentNetworkScannerBinding
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkScannerFragment : Fragment() {

    private var _binding: FragmentNetworkScannerBinding? = null
    /**
     * Throws once the view is destroyed, so code that can run after onDestroyView uses _binding
     * directly instead.
     */
    private val binding get() = _binding!!

    private lateinit var deviceAdapter: NetworkDeviceAdapter
    /**
     * The adapter holds this same list instance, so it is only changed on the main thread, each
     * change followed by a notify call.
     */
    private val deviceList = mutableListOf<NetworkDevice>()
    /**
     * Only read and written on the main thread; it stops a second scan from starting while one is
     * running.
     */
    private var isScanning = false

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1001
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNetworkScannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        checkPermissions()
    }

    private fun setupUI() {
        // Must run before any scan, since startNetworkScan and scanNetwork notify this adapter.
        deviceAdapter = NetworkDeviceAdapter(deviceList)
        binding.devicesRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = deviceAdapter
        }

        binding.scanButton.setOnClickListener {
            if (!isScanning) {
                startNetworkScan()
            }
        }

        binding.backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Display current network info
        displayNetworkInfo()
    }

    private fun checkPermissions() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        
        // Only permissions not yet granted are requested; if all are granted, no dialog is shown.
        val permissionsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(requireActivity(), permissionsToRequest.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    private fun displayNetworkInfo() {
        try {
            val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            
            val networkInfo = StringBuilder()
            
            // Get IP address
            val localIP = getLocalIPAddress()
            if (localIP != null) {
                networkInfo.append("Local IP: $localIP\n")
            }
            
            // Get connection type and info
            if (networkCapabilities != null) {
                // The first matching transport wins, so a network reporting both WiFi and cellular
                // is shown as WiFi.
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        networkInfo.append("Connection: WiFi\n")
                        
                        // The SSID is read only when the permission is granted at this moment; the
                        // system hides it without location access. The request in checkPermissions
                        // may still be pending when this runs.
                        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            val wifiInfo = wifiManager.connectionInfo
                            networkInfo.append("SSID: ${wifiInfo.ssid}\n")
                        } else {
                            networkInfo.append("SSID: Permission required\n")
                        }
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        networkInfo.append("Connection: Mobile Data\n")
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        networkInfo.append("Connection: Ethernet\n")
                    }
                    else -> {
                        networkInfo.append("Connection: Unknown\n")
                    }
                }
            }
            
            // Trim removes the trailing newline; if no IP and no capabilities were found, the text
            // is empty.
            binding.networkInfo.text = networkInfo.toString().trim()
        } catch (e: Exception) {
            // Any failure, such as a missing system service or cast error, replaces the whole text
            // with this message.
            binding.networkInfo.text = "Unable to get network information"
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the system lists interfaces and
     * addresses, or null if there is none or listing fails.
     */
    private fun getLocalIPAddress(): String? {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    private fun startNetworkScan() {
        // The button is also disabled during a scan; this check guards against a click that
        // arrives before that.
        if (isScanning) return
        
        val localIP = getLocalIPAddress()
        if (localIP == null) {
            Toast.makeText(requireContext(), "Unable to determine local IP address", Toast.LENGTH_SHORT).show()
            return
        }

        isScanning = true
        binding.scanButton.text = "Scanning..."
        binding.scanButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        // Results from an earlier scan are cleared so the list shows only hosts found in this run.
        deviceList.clear()
        deviceAdapter.notifyDataSetChanged()

        lifecycleScope.launch {
            try {
                scanNetwork(localIP)
            } finally {
                // The finally block runs on success, on failure and on cancellation, so the button
                // and progress bar are always restored and scanning can start again. The view may
                // be gone by then if the user left during the scan.
                withContext(Dispatchers.Main) {
                    isScanning = false
                    _binding?.scanButton?.text = "Scan Network"
                    _binding?.scanButton?.isEnabled = true
                    _binding?.progressBar?.visibility = View.GONE
                }
            }
        }
    }

    private suspend fun scanNetwork(localIP: String) {
        val subnet = localIP.substring(0, localIP.lastIndexOf('.'))
        
        // The probes block, so they run on the IO dispatcher. Every list change switches back to
        // Main so that it stays on the thread the adapter uses.
        withContext(Dispatchers.IO) {
            // Add current device
            withContext(Dispatchers.Main) {
                // The local device is listed first with a time of 0, in the slot that scanned
                // hosts fill with their measured time.
                deviceList.add(NetworkDevice(localIP, "This Device", true, 0))
                deviceAdapter.notifyItemInserted(deviceList.size - 1)
            }
            
            // Scan the subnet
            for (i in 1..254) {
                val hostIP = "$subnet.$i"
                
                // The local address was already added above, so it is not probed again.
                if (hostIP == localIP) continue // Skip our own IP
                
                try {
                    val address = InetAddress.getByName(hostIP)
                    val startTime = System.currentTimeMillis()
                    
                    if (address.isReachable(1000)) { // 1 second timeout
                        // Wall-clock time the isReachable call took, in milliseconds, such as 12
                        // for a host that answered quickly.
                        val responseTime = System.currentTimeMillis() - startTime
                        val deviceName = try {
                            val hostName = address.canonicalHostName
                            // canonicalHostName returns the address text when no name can be
                            // found, so a result equal to the IP means no name is known.
                            if (hostName != hostIP) hostName else "Unknown Device"
                        } catch (e: Exception) {
                            "Unknown Device"
                        }
                        
                        withContext(Dispatchers.Main) {
                            deviceList.add(NetworkDevice(hostIP, deviceName, true, responseTime))
                            deviceAdapter.notifyItemInserted(deviceList.size - 1)
                        }
                    }
                } catch (e: Exception) {
                    // Host lookup or probe failed, continue
                }
            }
        }
    }

    /**
     * The scan coroutine is tied to the fragment, not its view, so it can still be running after
     * this; its finally block checks _binding for null for that reason.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held; later access through
        // binding throws.
        _binding = null
    }
}
