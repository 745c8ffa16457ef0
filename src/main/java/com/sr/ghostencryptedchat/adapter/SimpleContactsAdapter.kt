/*
 * Binds a list of username and pending-flag pairs, owned by the caller, to contact rows. The
 * request text shows only on pending entries. A tap reports the name and its flag together, so the
 * caller can treat requests differently, and a long press reports the name to onDelete.
 */
package com.sr.ghostencryptedchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.R

/**
 * Rows of usernames; the Boolean marks a pending request.
 */
class SimpleContactsAdapter(
    private val list: MutableList<Pair<String, Boolean>>,
    private val onClick: (String, Boolean) -> Unit,
    private val onDelete: (String) -> Unit
) : RecyclerView.Adapter<SimpleContactsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.contactName)
        val request: TextView = view.findViewById(R.id.requestText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (name, isPending) = list[position]
        holder.name.text = name
        // Set on every bind because a recycled row may still show the previous entry's request
        // text.
        holder.request.visibility = if (isPending) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(name, isPending) }
        holder.itemView.setOnLongClickListener {
            onDelete(name)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getItemCount() = list.size
}
