/*
 * Shows one two-person conversation stored in Firestore under dm_chats/{chatId}, and sends new
 * messages to it. onCreate first reads the recipient's users document for its public key. Only
 * after that does it attach a snapshot listener, which rebuilds and decrypts the whole message
 * list on every change; onDestroy removes that listener. Sending reads the key again and adds an
 * encrypted message. It then merges the chat's summary fields (status, lastSender, lastMessageTime
 * and unreadCount) into the parent document, and markRead and addToContacts each do one read
 * followed by one write.
 */
package com.sr.ghostencryptedchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.sr.ghostencryptedchat.databinding.ItemMessageMeBinding
import com.sr.ghostencryptedchat.databinding.ItemMessageOtherBinding
import com.sr.ghostencryptedchat.util.CryptoUtil
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An end-to-end encrypted conversation with the user named by the "recipient" extra. Messages are
 * stored as ciphertext that only this user and the recipient can decrypt.
 */
class DMChatActivity : AppCompatActivity() {

    private lateinit var db: FirebaseFirestore
    private lateinit var me: String
    private lateinit var recipient: String
    private lateinit var chatId: String
    /**
     * Recipient's public key, set by the lookup in onCreate and refreshed on each send. The
     * snapshot listener is attached inside that lookup's callback, so decrypt never runs before
     * the first assignment.
     */
    private var otherKey: String? = null
    // sender, plain text, timestamp
    private val messages = mutableListOf<Triple<String, String, Long>>()
    /**
     * Inner adapter that reads messages directly, so it must be notified after every change to
     * that list.
     */
    private val adapter = MessageAdapter()
    /**
     * Handle for the snapshot listener, kept so onDestroy can detach it; it stays null until the
     * key lookup succeeds.
     */
    private var listener: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dm_chat)

        db = FirebaseFirestore.getInstance()
        me = KeyStoreUtil.getOrCreateUsername(this)
        recipient = intent.getStringExtra("recipient") ?: ""
        // Sorting makes the id the same for both users, whoever opens the chat: alice and bob both
        // get alice_bob.
        chatId = listOf(me, recipient).sorted().joinToString("_")

        findViewById<TextView>(R.id.recipientName).text = recipient
        val recycler = findViewById<RecyclerView>(R.id.dmRecyclerView)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        val input = findViewById<EditText>(R.id.dmMessageInput)
        // Input that is blank after trimming sends nothing. The field is cleared through the
        // callback, only once the recipient's key has been found.
        findViewById<Button>(R.id.dmSend).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) sendMessage(text) { input.text.clear() }
        }
        findViewById<Button>(R.id.addToContactsButton).setOnClickListener { addToContacts() }

        // The recipient's key decrypts both sides' messages, so it is fetched before listening.
        db.collection("users").document(recipient).get().addOnSuccessListener { doc ->
            otherKey = doc.getString("publicKey")
            // Ordering by timestamp keeps the list chronological, so the last index always holds
            // the newest message.
            listener = chatRef().collection("messages").orderBy("timestamp")
                .addSnapshotListener { snapshot, _ ->
                    if (snapshot == null) return@addSnapshotListener
                    // Each snapshot carries the full ordered result, so the list is rebuilt rather
                    // than appended to. A missing field falls back to an empty sender, empty text
                    // or a time of 0.
                    messages.clear()
                    snapshot.documents.forEach { m ->
                        messages.add(Triple(m.getString("sender") ?: "", decrypt(m.getString("text") ?: ""), m.getLong("timestamp") ?: 0L))
                    }
                    // A full refresh matches the full rebuild above.
                    adapter.notifyDataSetChanged()
                    // Jumps to the newest message; skipped on an empty list, where size - 1 would
                    // be -1.
                    if (messages.isNotEmpty()) recycler.scrollToPosition(messages.size - 1)
                }
        }
        // Runs alongside the key lookup and does not wait for the messages to load.
        markRead()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the Firestore listener so no snapshot is delivered after the activity is
        // destroyed.
        listener?.remove()
    }

    private fun chatRef() = db.collection("dm_chats").document(chatId)

    /**
     * Any exception, including the one thrown when otherKey is still null, becomes the placeholder
     * text. One unreadable message therefore does not stop the rest of the list from being built.
     */
    private fun decrypt(text: String) = try {
        CryptoUtil.decrypt(this, text, otherKey!!)
    } catch (e: Exception) {
        "[unable to decrypt]"
    }

    /**
     * Stores this user's open time under a per-user key such as lastRead.alice. unreadCount is
     * reset only when the recipient sent last, because then the count is this user's. If this user
     * sent last, the count belongs to the recipient and is kept. A chat that does not exist yet is
     * skipped, since update fails on a missing document.
     */
    private fun markRead() {
        chatRef().get().addOnSuccessListener { chat ->
            if (!chat.exists()) return@addOnSuccessListener
            val updates = mutableMapOf<String, Any?>("lastRead.$me" to System.currentTimeMillis())
            if (chat.getString("lastSender") == recipient) updates["unreadCount"] = 0L
            chatRef().update(updates)
        }
    }

    /**
     * A recipient without a publicKey gets a toast and no message, and the typed text stays in the
     * field.
     */
    private fun sendMessage(text: String, onSent: () -> Unit) {
        db.collection("users").document(recipient).get().addOnSuccessListener { user ->
            val key = user.getString("publicKey")
            if (key == null) {
                Toast.makeText(this, "$recipient has no public key yet", Toast.LENGTH_SHORT).show()
                return@addOnSuccessListener
            }
            otherKey = key
            val now = System.currentTimeMillis()
            chatRef().collection("messages")
                .add(mapOf("sender" to me, "text" to CryptoUtil.encrypt(this, text, key), "timestamp" to now))
                .addOnSuccessListener {
                    // Re-reads the chat after the add so the summary is built from its current
                    // fields.
                    chatRef().get().addOnSuccessListener { chat ->
                        // unreadCount counts the recipient's unread messages since they last wrote.
                        val unread = if (chat.getString("lastSender") == me) (chat.getLong("unreadCount") ?: 0L) + 1 else 1L
                        // Merging keeps unlisted fields such as lastRead, and the first message
                        // creates the document; status keeps its value or starts as pending.
                        // Example: if this user also sent last and unreadCount was 2, it becomes
                        // 3; if the recipient sent last, it restarts at 1.
                        chatRef().set(
                            mapOf(
                                "participants" to listOf(me, recipient).sorted(),
                                "status" to (chat.getString("status") ?: "pending"),
                                "lastSender" to me,
                                "lastMessageTime" to now,
                                "unreadCount" to unread
                            ),
                            SetOptions.merge()
                        )
                    }
                }
            // Runs once the add has been started, without waiting for it to complete.
            onSent()
        }
    }

    /**
     * Appends the recipient to the list in contacts/{me} and refuses a name already present. set
     * without merge writes back the whole document, so only the list field remains.
     */
    private fun addToContacts() {
        val ref = db.collection("contacts").document(me)
        ref.get().addOnSuccessListener { doc ->
            val list = (doc.get("list") as? List<*>)?.filterIsInstance<String>()?.toMutableList() ?: mutableListOf()
            if (recipient in list) {
                Toast.makeText(this, "$recipient is already a contact", Toast.LENGTH_SHORT).show()
                return@addOnSuccessListener
            }
            list.add(recipient)
            ref.set(mapOf("list" to list)).addOnSuccessListener {
                Toast.makeText(this, "$recipient added to contacts", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private class Holder(view: View, val text: TextView, val time: TextView) : RecyclerView.ViewHolder(view)

    private inner class MessageAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Type 1 marks this user's own messages and 0 the other side's; onCreateViewHolder chooses
         * the layout from it.
         */
        override fun getItemViewType(position: Int) = if (messages[position].first == me) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) {
                ItemMessageMeBinding.inflate(inflater, parent, false).let { Holder(it.root, it.textMessage, it.timestamp) }
            } else {
                ItemMessageOtherBinding.inflate(inflater, parent, false).let { Holder(it.root, it.textMessage, it.timestamp) }
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The sender is not shown on the row; it only chose the layout through the view type.
            val (_, text, time) = messages[position]
            holder.text.text = text
            // Formats the millisecond time as 24-hour hours and minutes in the device's locale and
            // time zone.
            holder.time.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
        }

        override fun getItemCount() = messages.size
    }
}
