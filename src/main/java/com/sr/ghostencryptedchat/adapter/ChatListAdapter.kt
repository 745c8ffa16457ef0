/*
 * Binds a list of name and unread pairs, owned by the caller, to chat rows. A tap passes the name
 * to onClick and a long press passes it to onDeleteClick. The adapter never edits the list itself,
 * so the caller must notify it after any change.
 */
package com.sr.ghostencryptedchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.R

/**
 * Rows of the chat list: a name, and a "NEW" mark when the pair's Boolean says unread.
 */
class ChatListAdapter(
    private val list: MutableList<Pair<String, Boolean>>,
    private val onClick: (String) -> Unit,
    private val onDeleteClick: (String) -> Unit
) : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val chatName: TextView = view.findViewById(R.id.chatName)
        val newLabel: TextView = view.findViewById(R.id.chatNewLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (name, unread) = list[position]
        holder.chatName.text = name
        // Set both ways on every bind, because a recycled row may still show the previous chat's
        // label.
        holder.newLabel.visibility = if (unread) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(name) }
        holder.itemView.setOnLongClickListener {
            onDeleteClick(name)
            // Returning true consumes the long press, so it is not also delivered as a click.
            true
        }
    }

    override fun getItemCount() = list.size
}
