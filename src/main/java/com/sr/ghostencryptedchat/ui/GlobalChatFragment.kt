/*
 * Shows the world_chat collection as a live, time-ordered list and adds new messages to it.
 * onViewCreated reads the local username, attaches an adapter that reads the shared messages list,
 * and registers a snapshot listener that replaces that list on every update. A sent message
 * reaches the screen only through that listener, not through a local insert. onDestroyView removes
 * the listener, so no update touches a destroyed view.
 */
package com.sr.ghostencryptedchat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.databinding.ItemMessageBinding
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The world chat: every user's plain messages in time order, kept live while the view exists.
 */
class GlobalChatFragment : Fragment() {

    private lateinit var db: FirebaseFirestore
    private lateinit var username: String
    /**
     * Mirror of the latest snapshot, oldest first. The adapter indexes it by position, so it may
     * change only together with a notify call.
     */
    private val messages = mutableListOf<DocumentSnapshot>()
    private var listener: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_global_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        db = FirebaseFirestore.getInstance()
        username = KeyStoreUtil.getOrCreateUsername(requireContext())

        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView)
        val input = view.findViewById<EditText>(R.id.messageInput)
        val adapter = MessageAdapter()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        // Ascending timestamp order puts the newest message last, which is why the listener
        // scrolls to the final index.
        listener = db.collection("world_chat").orderBy("timestamp")
            .addSnapshotListener { snapshot, _ ->
                if (snapshot == null) return@addSnapshotListener
                // Each snapshot carries the whole ordered result, so the list is rebuilt rather
                // than merged.
                messages.clear()
                messages.addAll(snapshot.documents)
                adapter.notifyDataSetChanged()
                // With 3 messages this scrolls to position 2. The guard skips the call on an empty
                // list, where the index would be -1.
                if (messages.isNotEmpty()) recycler.scrollToPosition(messages.size - 1)
            }

        view.findViewById<Button>(R.id.sendButton).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            // The write is not awaited, so the box is cleared at once. The timestamp is this
            // device's clock in milliseconds, so order across senders follows each sender's clock.
            db.collection("world_chat").add(
                mapOf("sender" to username, "text" to text, "timestamp" to System.currentTimeMillis())
            )
            input.text.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.remove()
        listener = null
    }

    private class Holder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class MessageAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val doc = messages[position]
            holder.binding.senderName.text = doc.getString("sender")
            holder.binding.messageText.text = doc.getString("text")
            // A missing timestamp falls back to 0, which formats as the epoch in the device's time
            // zone instead of failing.
            holder.binding.timestamp.text = SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(Date(doc.getLong("timestamp") ?: 0L))
        }

        override fun getItemCount() = messages.size
    }
}
