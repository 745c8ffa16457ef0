/*
 * Shows Chat rows with a ListAdapter, which diffs each submitted list off the main thread and
 * rebinds only the changed rows. Diff matches rows by chat id and treats a row as unchanged only
 * when the whole data class is equal. Each row shows the other participant, the last message when
 * there is one and an unread badge. A tap passes the row's Chat to onClick.
 */
package com.sr.ghostencryptedchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.model.Chat

class ChatAdapter(
    private val onClick: (Chat) -> Unit
) : ListAdapter<Chat, ChatAdapter.ViewHolder>(Diff) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.chatName)
        val lastMessage: TextView = view.findViewById(R.id.lastMessage)
        val unreadCount: TextView = view.findViewById(R.id.unreadCount)
    }

    object Diff : DiffUtil.ItemCallback<Chat>() {
        /**
         * The same id means the same chat even when its fields have changed, so the row is updated
         * in place rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Chat, newItem: Chat) = oldItem.id == newItem.id
        /**
         * Data-class equality compares every field, so any change, such as a higher unreadCount,
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItem: Chat, newItem: Chat) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chat = getItem(position)
        holder.name.text = chat.otherParticipant
        holder.lastMessage.text = chat.lastMessage
        // A null last message hides the line and frees its space; an empty string still shows the
        // line.
        holder.lastMessage.visibility = if (chat.lastMessage == null) View.GONE else View.VISIBLE
        holder.unreadCount.text = chat.unreadCount.toString()
        // A count of 0 hides the badge, while 3 shows "3". Visibility is set on every bind because
        // rows are recycled.
        holder.unreadCount.visibility = if (chat.unreadCount > 0) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(chat) }
    }
}
