/*
 * Binds a list of NetworkDevice values to rows, one per device in list order. The adapter never
 * changes or watches the list, so its owner has to notify it after any change.
 */
package com.sr.ghostencryptedchat.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.databinding.ItemNetworkDeviceBinding

class NetworkDeviceAdapter(
    private val list: List<NetworkDevice>
) : RecyclerView.Adapter<NetworkDeviceAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemNetworkDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNetworkDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = list[position]
        holder.binding.deviceIp.text = device.ip
        holder.binding.deviceHostname.text = device.name
        holder.binding.deviceStatus.text = if (device.isOnline) "Online" else "Offline"
        /**
         * responseTime is shown as it is with a unit added, so 42 becomes "42 ms".
         */
        holder.binding.responseTime.text = "${device.responseTime} ms"
    }

    override fun getItemCount() = list.size
}
