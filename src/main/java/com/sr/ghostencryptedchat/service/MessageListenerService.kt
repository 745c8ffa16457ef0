/*
 * Keeps one Firestore snapshot listener on every dm_chats document whose participants array
 * contains this user. The listener is registered on the first start command and removed in
 * onDestroy. For each snapshot it walks all matching chats and checks lastMessageTime against the
 * time stored in seen and against this user's lastRead entry. When a message is new and unread, it
 * posts a notification that opens EncryptedChatActivity with the chats nav extra. Returning
 * START_STICKY asks the system to restart the service if it is killed.
 */
package com.sr.ghostencryptedchat.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.sr.ghostencryptedchat.EncryptedChatActivity
import com.sr.ghostencryptedchat.GhostChatApplication
import com.sr.ghostencryptedchat.util.KeyStoreUtil

/**
 * Watches the user's DM chats and posts a notification for a new message from the other side
 * while the app is in the background.
 */
class MessageListenerService : Service() {

    companion object {
        private const val CHANNEL_ID = "messages"
    }

    /**
     * Non-null once listening; the check in onStartCommand stops repeated start commands from
     * adding a second listener.
     */
    private var registration: ListenerRegistration? = null
    // Last message time seen per chat, so one message is notified at most once.
    private val seen = mutableMapOf<String, Long>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (registration == null) {
            val me = KeyStoreUtil.getOrCreateUsername(this)
            registration = FirebaseFirestore.getInstance().collection("dm_chats")
                .whereArrayContains("participants", me)
                .addSnapshotListener { snapshot, _ ->
                    for (doc in snapshot?.documents ?: return@addSnapshotListener) {
                        // A chat without a message time or sender is skipped and not recorded in
                        // seen.
                        val time = doc.getLong("lastMessageTime") ?: continue
                        val sender = doc.getString("lastSender") ?: continue
                        // lastRead is a map keyed by username, as written by DMChatActivity's
                        // markRead; a missing entry counts as never read (0).
                        val read = (doc.get("lastRead") as? Map<*, *>)?.get(me) as? Long ?: 0L
                        // put stores the new time and returns the old one, so each chat is
                        // compared with its last seen time. If seen holds 1000 for a chat, a
                        // snapshot still at 1000 does not notify again, while a later time of 1500
                        // can.
                        val previous = seen.put(doc.id, time) ?: 0L
                        // All four must hold: newer than seen, newer than this user's last read,
                        // sent by someone else, and the app not in the foreground. With nothing
                        // seen (0), time 1000, read 900 and sender bob, a notification is posted.
                        if (time > previous && time > read && sender != me &&
                            !GhostChatApplication.isAppInForeground()
                        ) notify(doc.id, sender)
                    }
                }
        }
        return START_STICKY
    }

    private fun notify(chatId: String, sender: String) {
        val manager = getSystemService(NotificationManager::class.java)
        // Notification channels exist only from API 26. Creating the channel again with the same
        // id is allowed, so it is done before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val open = Intent(this, EncryptedChatActivity::class.java)
            .putExtra("nav", "chats")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated on each post; recent Android versions require FLAG_IMMUTABLE or
        // FLAG_MUTABLE.
        val pending = PendingIntent.getActivity(
            this, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle("New message")
            .setContentText("From $sender")
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // Using the chat id's hash as the notification id means a newer message in the same chat
        // replaces that chat's earlier notification instead of adding another.
        manager.notify(chatId.hashCode(), notification)
    }

    override fun onDestroy() {
        registration?.remove()
        super.onDestroy()
    }

    /**
     * Started, not bound; returning null means clients cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
