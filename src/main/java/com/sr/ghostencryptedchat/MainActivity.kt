/*
 * Lists the current user's direct-message chats from the Firestore dm_chats collection, newest
 * first, and opens a DM screen for the tapped chat. loadChats attaches a snapshot listener for
 * documents whose participants contain this user and rebuilds the whole list on every snapshot.
 * onResume attaches the listener again and onPause removes it. Creating the activity also starts
 * MessageListenerService and wires the button that opens a new chat.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.sr.ghostencryptedchat.adapter.ChatAdapter
import com.sr.ghostencryptedchat.model.Chat
import com.sr.ghostencryptedchat.service.MessageListenerService
import com.sr.ghostencryptedchat.util.KeyStoreUtil

/**
 * Main activity showing list of chats
 */
class MainActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    private lateinit var db: FirebaseFirestore
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChatAdapter
    private lateinit var currentUser: String
    private var isAppInForeground = true
    /**
     * Held so that each loadChats call and onPause can detach the live query.
     */
    private var listener: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        db = FirebaseFirestore.getInstance()
        // Matched against each chat's participants array and used to pick out the other user.
        currentUser = KeyStoreUtil.getOrCreateUsername(this)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Clicking a chat opens the DM screen with the other participant as "recipient".
        adapter = ChatAdapter { chat ->
            val intent = Intent(this, DMChatActivity::class.java)
            intent.putExtra("recipient", chat.otherParticipant)
            startActivity(intent)
        }
        recyclerView.adapter = adapter

        // Setup FAB
        val fab = findViewById<FloatingActionButton>(R.id.fabNewChat)
        fab.setOnClickListener {
            startActivity(Intent(this, DirectMessageActivity::class.java))
        }

        // Start message listener service
        val serviceIntent = Intent(this, MessageListenerService::class.java)
        // The service is told that the app is in the foreground when this screen starts it.
        serviceIntent.putExtra("isAppInForeground", true)
        startService(serviceIntent)

        loadChats()
    }

    override fun onResume() {
        super.onResume()
        // Each call replaces the snapshot listener; onPause removes it, so at most one listens.
        loadChats()
    }

    override fun onPause() {
        super.onPause()
        listener?.remove()
    }

    private fun loadChats() {
        // Drops any earlier listener, so repeated calls don't stack duplicate subscriptions.
        listener?.remove()
        listener = db.collection("dm_chats")
            .whereArrayContains("participants", currentUser)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // On an error the list already shown stays unchanged.
                    Log.e(TAG, "Error loading chats: ${error.message}")
                    return@addSnapshotListener
                }

                val chatList = mutableListOf<Chat>()
                snapshot?.documents?.forEach { doc ->
                    val participants = doc.get("participants") as? List<String> ?: return@forEach
                    // A chat is skipped when no participant differs from this user, for example
                    // one that lists only this user.
                    val otherUser = participants.firstOrNull { it != currentUser } ?: return@forEach

                    chatList.add(
                        Chat(
                            id = doc.id,
                            otherParticipant = otherUser,
                            lastMessage = doc.get("lastMessage") as? String,
                            lastMessageTimestamp = doc.get("lastMessageTime") as? Long ?: 0L,
                            unreadCount = (doc.get("unreadCount") as? Long ?: 0L).toInt()
                        )
                    )
                }

                // Example: timestamps 500, 900 and 100 are shown in the order 900, 500, 100.
                chatList.sortByDescending { it.lastMessageTimestamp }
                adapter.submitList(chatList)
            }
    }
}
