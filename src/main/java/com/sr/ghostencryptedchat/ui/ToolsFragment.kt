/*
 * Lists the available tools and opens the chosen one over the list. Each Tool pairs its row text
 * with a factory. The adapter binds tools by index, and on a tap it asks the factory for a new
 * fragment and passes it to openTool. openTool hides the list and adds the tool to the same
 * container as one back-stack entry.
 */
package com.sr.ghostencryptedchat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.databinding.ItemToolBinding

class ToolsFragment : Fragment() {

    /**
     * open is a factory rather than an instance, so every tap builds a fresh fragment instead of
     * adding one that is already attached.
     */
    private class Tool(val icon: String, val title: String, val description: String, val open: () -> Fragment)

    /**
     * The order here is the row order on screen.
     */
    private val tools = listOf(
        Tool("📱", "Device Info", "Hardware, system, display and security details") { DeviceInfoFragment() },
        Tool("📡", "Network Scanner", "Connection info and the reachable hosts of the local network") { NetworkScannerFragment() }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tools, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.toolsRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = ToolAdapter()
        }
    }

    private fun openTool(tool: Fragment) {
        // As with World Chat: the list is hidden, not replaced; popping the entry shows it again.
        parentFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.fragmentContainer, tool)
            .addToBackStack("tool")
            .commit()
    }

    private class ToolHolder(val binding: ItemToolBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class ToolAdapter : RecyclerView.Adapter<ToolHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolHolder =
            ToolHolder(ItemToolBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ToolHolder, position: Int) {
            val tool = tools[position]
            holder.binding.toolIcon.text = tool.icon
            holder.binding.toolTitle.text = tool.title
            holder.binding.toolDescription.text = tool.description
            // Set on every bind because holders are recycled. The closure captures this row's
            // tool, so a reused holder never opens the tool it showed before.
            holder.binding.root.setOnClickListener { openTool(tool.open()) }
        }

        override fun getItemCount() = tools.size
    }
}
