/*
 * Builds a read-only screen that lists facts about the phone, grouped by category. Once the view
 * exists, the list is attached to a RecyclerView adapter and then filled in a single pass. Each
 * category becomes a DeviceInfoItem whose details are "Label: value" strings, taken from Build
 * constants, display metrics, system services and small helper methods. The list object handed to
 * the adapter is cleared and refilled in place, and the adapter is then told to redraw. The
 * Network group appears only when both phone-state permissions are already granted, and several
 * helpers turn failures into "Unknown" instead of throwing.
 */
package com.sr.ghostencryptedchat.ui

import android.Manifest
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sr.ghostencryptedchat.adapter.DeviceInfoAdapter
import com.sr.ghostencryptedchat.databinding.FragmentDeviceInfoBinding
import com.sr.ghostencryptedchat.model.DeviceInfoItem
import java.io.File
import kotlin.math.pow
import kotlin.math.sqrt

class DeviceInfoFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; the binding getter uses !! and throws if
     * read outside that window, so every helper that touches views must run while the view exists.
     */
    private var _binding: FragmentDeviceInfoBinding? = null
    private val binding get() = _binding!!
    private lateinit var deviceInfoAdapter: DeviceInfoAdapter
    /**
     * The same list object is passed to the adapter, so collectDeviceInfo mutates it with clear
     * and add rather than assigning a new list.
     */
    private val deviceInfoList = mutableListOf<DeviceInfoItem>()

    companion object {
        private const val PERMISSION_REQUEST_CODE = 123
        // Both permissions must be granted for the Network category to be shown; this fragment
        // only checks them and never asks for them.
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentDeviceInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        // The adapter must be created before collectDeviceInfo, which ends by notifying it; the
        // lateinit field would throw if the order were swapped.
        setupDeviceInfoList()
        collectDeviceInfo()
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            // Returns to the previous screen only if this fragment's transaction was added to the
            // parent manager's back stack.
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupDeviceInfoList() {
        deviceInfoAdapter = DeviceInfoAdapter(deviceInfoList)
        binding.deviceInfoRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = deviceInfoAdapter
        }
    }

    private fun collectDeviceInfo() {
        // Clearing first means a repeated call rebuilds the categories instead of appending a
        // second copy of each.
        deviceInfoList.clear()

        // Device Information
        deviceInfoList.add(
            DeviceInfoItem(
                category = "Device",
                details = listOf(
                    "Model: ${Build.MODEL}",
                    "Manufacturer: ${Build.MANUFACTURER}",
                    "Device: ${Build.DEVICE}",
                    "Product: ${Build.PRODUCT}",
                    "Hardware: ${Build.HARDWARE}",
                    "Brand: ${Build.BRAND}",
                    "Board: ${Build.BOARD}",
                    "Serial: ${Build.SERIAL}"
                )
            )
        )

        // System Information
        deviceInfoList.add(
            DeviceInfoItem(
                category = "System",
                details = listOf(
                    "Android Version: ${Build.VERSION.RELEASE}",
                    "SDK Level: ${Build.VERSION.SDK_INT}",
                    "Security Patch: ${Build.VERSION.SECURITY_PATCH}",
                    "Build ID: ${Build.ID}",
                    "Build Type: ${Build.TYPE}",
                    "Build Tags: ${Build.TAGS}",
                    "Build Time: ${Build.TIME}",
                    "Build User: ${Build.USER}"
                )
            )
        )

        // Hardware Information
        deviceInfoList.add(
            DeviceInfoItem(
                category = "Hardware",
                details = listOf(
                    "CPU: ${Runtime.getRuntime().availableProcessors()} cores",
                    "Architecture: ${Build.SUPPORTED_ABIS[0]}",
                    "RAM: ${getTotalRAM()}",
                    "Storage: ${getTotalStorage()}",
                    "Available RAM: ${getAvailableRAM()}",
                    "Available Storage: ${getAvailableStorage()}",
                    "CPU Architecture: ${System.getProperty("os.arch")}",
                    "CPU Model: ${getCpuModel()}"
                )
            )
        )

        // Display Information
        deviceInfoList.add(
            DeviceInfoItem(
                category = "Display",
                details = listOf(
                    "Resolution: ${getScreenResolution()}",
                    "Density: ${resources.displayMetrics.densityDpi} dpi",
                    "Refresh Rate: ${getRefreshRate()} Hz",
                    "Screen Size: ${getScreenSize()}",
                    "Screen Density: ${resources.displayMetrics.density}",
                    "Screen Width: ${resources.displayMetrics.widthPixels}px",
                    "Screen Height: ${resources.displayMetrics.heightPixels}px",
                    "Screen XDpi: ${resources.displayMetrics.xdpi}",
                    "Screen YDpi: ${resources.displayMetrics.ydpi}"
                )
            )
        )

        // Network Information (only if permissions are granted)
        if (hasRequiredPermissions()) {
            // With a missing permission this block is skipped, so the list holds five categories
            // instead of six and Security directly follows Display.
            deviceInfoList.add(
                DeviceInfoItem(
                    category = "Network",
                    details = listOf(
                        "WiFi MAC: ${getWifiMacAddress()}",
                        "Bluetooth MAC: ${getBluetoothMacAddress()}",
                        "Network Type: ${getNetworkType()}",
                        "Network Subtype: ${getNetworkSubtype()}",
                        "Network Operator: ${getNetworkOperator()}",
                        "Network Country: ${getNetworkCountry()}",
                        "Network Roaming: ${isNetworkRoaming()}"
                    )
                )
            )
        }

        // Security Information
        deviceInfoList.add(
            DeviceInfoItem(
                category = "Security",
                details = listOf(
                    "Encryption: ${getEncryptionStatus()}",
                    "Bootloader: ${Build.BOOTLOADER}",
                    "Fingerprint: ${Build.FINGERPRINT}",
                    "Security Patch: ${Build.VERSION.SECURITY_PATCH}",
                    "Is Emulator: ${isEmulator()}",
                    "Is Rooted: ${isRooted()}"
                )
            )
        )

        // A full refresh is used because every row may have changed, and the rows were not
        // inserted one at a time.
        deviceInfoAdapter.notifyDataSetChanged()
    }

    private fun hasRequiredPermissions(): Boolean {
        // all returns true only if every listed permission is granted, so a single denial hides
        // the whole Network group.
        return REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun getTotalRAM(): String {
        val totalMemory = memoryInfo().totalMem
        // The device's memory, shown in whole MB, e.g. 4,294,967,296 bytes shows 4096 MB.
        return "${totalMemory / (1024 * 1024)} MB"
    }

    /**
     * Each call fills a fresh MemoryInfo, so total and available RAM come from two separate
     * queries taken moments apart.
     */
    private fun memoryInfo() = ActivityManager.MemoryInfo().also {
        (requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    private fun getTotalStorage(): String {
        val stat = StatFs(requireContext().filesDir.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        // StatFs here measures the partition holding the app's files directory. The product is
        // computed in Long and then divided by 2^30 with truncation, so 31,000,000 blocks of 4096
        // bytes (126,976,000,000 bytes) shows as 118 GB.
        return "${(totalBlocks * blockSize) / (1024 * 1024 * 1024)} GB"
    }

    private fun getAvailableRAM(): String {
        // The memory the system has free for apps, not the unused part of this app's heap.
        val availableMemory = memoryInfo().availMem
        return "${availableMemory / (1024 * 1024)} MB"
    }

    private fun getAvailableStorage(): String {
        val stat = StatFs(requireContext().filesDir.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Uses only the blocks available to apps, so the figure can be lower than the partition's
        // true free space; it is truncated to whole GB in the same way as the total.
        return "${(availableBlocks * blockSize) / (1024 * 1024 * 1024)} GB"
    }

    private fun getCpuModel(): String {
        return try {
            // Runs cat as a child process and scans its output line by line, stopping at the first
            // line that begins with "Hardware".
            val process = Runtime.getRuntime().exec("cat /proc/cpuinfo")
            val reader = process.inputStream.bufferedReader()
            var line: String?
            var model = "Unknown"
            
            while (reader.readLine().also { line = it } != null) {
                if (line?.startsWith("Hardware") == true) {
                    // The text after the first colon is trimmed, so "Hardware : ABC" gives "ABC";
                    // a matching line with no colon makes get(1) throw, and the outer catch then
                    // returns "Unknown".
                    model = line?.split(":")?.get(1)?.trim() ?: "Unknown"
                    break
                }
            }
            // On the normal path the reader is closed and the child process ended before the model
            // is returned.
            model.also { reader.close(); process.destroy() }
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getScreenResolution(): String {
        val display = requireActivity().windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        // getRealMetrics reports the full physical size including system bars, so this value can
        // differ from the Screen Width and Height rows, which use resources.displayMetrics.
        display.getRealMetrics(metrics)
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    private fun getRefreshRate(): Float {
        return requireActivity().windowManager.defaultDisplay.refreshRate
    }

    private fun getScreenSize(): String {
        val display = requireActivity().windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        
        val width = metrics.widthPixels / metrics.xdpi
        val height = metrics.heightPixels / metrics.ydpi
        // Each side in inches is pixels divided by that axis's dpi. For example, 1080 px at 400
        // xdpi gives 2.7 and 2400 px at 400 ydpi gives 6.0, so the diagonal is sqrt(7.29 + 36) ≈
        // 6.58.
        val diagonal = sqrt(width.toDouble().pow(2) + height.toDouble().pow(2))
        
        // Rounds to one decimal, giving 6.6" in the example above, and uses the default locale, so
        // the decimal separator may be a comma.
        return String.format("%.1f\"", diagonal)
    }

    private fun getWifiMacAddress(): String {
        return try {
            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            // A null address and any exception, such as a SecurityException, both become
            // "Unknown".
            wifiManager.connectionInfo.macAddress ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getBluetoothMacAddress(): String {
        return try {
            // getDefaultAdapter returns null on devices without Bluetooth, and the safe call then
            // falls through to "Unknown".
            BluetoothAdapter.getDefaultAdapter()?.address ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getNetworkType(): String {
        return try {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            
            // Transports are checked in this order, so a network reporting both WiFi and cellular
            // shows as WiFi; with no active network the capabilities are null and the result is
            // "Unknown".
            when {
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
                else -> "Unknown"
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getNetworkSubtype(): String {
        return try {
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // LTE maps to 4G, NR to 5G and the listed older types to 2G; every other code,
            // including any type not named here, is reported as 3G.
            when (telephonyManager.networkType) {
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                TelephonyManager.NETWORK_TYPE_NR -> "5G"
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> "Unknown"
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
                else -> "3G"
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getNetworkOperator(): String {
        return try {
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A null operator name becomes "Unknown", as does any exception thrown by the
            // telephony call.
            telephonyManager.networkOperatorName ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun getNetworkCountry(): String {
        return try {
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Returns the ISO country code exactly as the telephony service gives it, or "Unknown"
            // when it is null or the call throws.
            telephonyManager.networkCountryIso ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun isNetworkRoaming(): String {
        return try {
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Gives "Unknown" rather than "No" when the roaming query throws.
            if (telephonyManager.isNetworkRoaming) "Yes" else "No"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun isEmulator(): String {
        // A single matching check is enough to return "Yes"; only the BRAND and DEVICE pair needs
        // both conditions to hold.
        return if (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT
        ) "Yes" else "No"
    }

    private fun isRooted(): String {
        // Returns "Yes" for builds tagged test-keys; otherwise the value is the Boolean text
        // "true" or "false" from the file check.
        return if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            "Yes"
        } else {
            try {
                File("/system/app/Superuser.apk").exists().toString()
            } catch (e: Exception) {
                "false"
            }
        }
    }

    private fun getEncryptionStatus(): String {
        val policy = requireContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Only the three active statuses count as encrypted; every other status, including
        // unsupported or still activating, is shown as "Not Encrypted".
        return if (policy.storageEncryptionStatus !in listOf(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE,
                DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY, DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)) {
            "Not Encrypted"
        } else {
            "Encrypted"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy; any binding access after this throws.
        _binding = null
    }
}
