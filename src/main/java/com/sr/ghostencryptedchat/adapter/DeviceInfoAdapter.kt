/*
 * Shows a fixed list of DeviceInfoItem sections, one row per section. At bind time it fills each
 * section's container with one inflated label/value row per detail string. Nothing notifies the
 * adapter, so the list is read as given at construction.
 */
package com.sr.ghostencryptedchat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.databinding.ItemDeviceInfoBinding
import com.sr.ghostencryptedchat.databinding.ItemDeviceInfoDetailBinding
import com.sr.ghostencryptedchat.model.DeviceInfoItem

/**
 * One row per section: its title, then one label/value row per "Label: value" detail.
 */
class DeviceInfoAdapter(
    private val list: List<DeviceInfoItem>
) : RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemDeviceInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemDeviceInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val container = holder.binding.infoContainer
        holder.binding.sectionTitle.text = item.category
        // A recycled row still holds the detail rows of the section it showed before.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        for (detail in item.details) {
            // With attachToParent true the row is added to the container at once, so the binding
            // object need not be kept.
            val row = ItemDeviceInfoDetailBinding.inflate(inflater, container, true)
            // Only the first separator splits: "Name: a: b" gives the label Name and the value "a:
            // b".
            row.infoLabel.text = detail.substringBefore(": ")
            // Without a separator, substringBefore returns the whole string as the label, and this
            // default makes the value empty.
            row.infoValue.text = detail.substringAfter(": ", "")
        }
    }

    override fun getItemCount() = list.size
}
