/*
 * Robolectric tests that drive the direct-message screen against the Firestore instance from
 * TestSupport, using two fresh users with their own EC key pairs. The init block publishes each
 * user's public key under "users" so the screen can look up a recipient's key. become switches the
 * local username and key pair, and open calls it before launching, so the identity must be set
 * first. send types, clicks and idles the main looper so Firestore callbacks run; shown reads the
 * decrypted text of the rows on screen.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.TestSupport.db
import com.sr.ghostencryptedchat.TestSupport.idle
import com.sr.ghostencryptedchat.TestSupport.uniqueName
import com.sr.ghostencryptedchat.util.CryptoUtil
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import java.security.KeyPairGenerator
import java.util.Base64
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DMChatActivityTest {
    private val alice = uniqueName("alice")
    private val bob = uniqueName("bob")
    /**
     * JUnit builds a new instance for each test, so each test gets new names and new EC key pairs.
     */
    private val keys = listOf(alice, bob).associateWith { KeyPairGenerator.getInstance("EC").generateKeyPair() }
    /**
     * This is Base64 of the encoded public key, the form written as "publicKey" and passed to
     * CryptoUtil.encrypt.
     */
    private fun pub(name: String) = Base64.getEncoder().encodeToString(keys.getValue(name).public.encoded)
    /**
     * Sorting makes the document id independent of argument order, so chat(alice, bob) and
     * chat(bob, alice) name the same chat.
     */
    private fun chat(a: String, b: String) = db().collection("dm_chats").document(listOf(a, b).sorted().joinToString("_"))

    init {
        keys.keys.forEach { db().collection("users").document(it).set(mapOf("username" to it, "publicKey" to pub(it))) }
    }

    private fun become(name: String) {
        KeyStoreUtil.setUsername(app, name)
        // A name without a generated key changes only the username and leaves the previous key
        // pair in place.
        KeyStoreUtil.setKeyPair(app, keys[name] ?: return)
    }

    private fun open(me: String, other: String): DMChatActivity {
        become(me)
        return TestSupport.launch(DMChatActivity::class.java, Intent(app, DMChatActivity::class.java).putExtra("recipient", other))
    }

    private fun DMChatActivity.send(text: String) {
        findViewById<EditText>(R.id.dmMessageInput).setText(text)
        findViewById<View>(R.id.dmSend).performClick()
        idle()
    }

    /**
     * Only rows attached as child views are read, so a message scrolled out of the list would be
     * missing.
     */
    private fun DMChatActivity.shown() = findViewById<RecyclerView>(R.id.dmRecyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textMessage).text.toString() }
    }

    @Test
    fun openingMarksReadThenLiveConversationSendAndAddContact() {
        // The chat is seeded as accepted, last written by bob at time 1 with two unread, so
        // opening it as alice must visibly change it.
        val chat = chat(alice, bob)
        chat.set(mapOf("participants" to listOf(alice, bob), "status" to "accepted", "lastSender" to bob,
            "lastMessageTime" to 1L, "unreadCount" to 2L))
        val dm = open(alice, bob)
        // The dotted name is read as a nested field path, and a value above the seeded time 1
        // shows that opening stamped a newer read time.
        assertTrue((chat.get().result.get("lastRead.$alice") as Long) > 1L)
        assertEquals(0L, chat.get().result.getLong("unreadCount"))
        dm.send("hi bob")
        become(bob)
        // Encryption runs while bob is the local identity, and alice is restored before the
        // listener fires so the open screen decrypts as alice.
        val fromBob = CryptoUtil.encrypt(app, "hi alice", pub(alice))
        become(alice)
        // The timestamp is a second ahead, so this message sorts after "hi bob".
        chat.collection("messages").add(mapOf("sender" to bob, "text" to fromBob, "timestamp" to System.currentTimeMillis() + 1000))
        idle()
        assertEquals(listOf("hi bob", "hi alice"), dm.shown())
        val doc = chat.get().result
        // After alice's send the chat stays accepted, names alice as last sender and counts one
        // unread message. Bob's message was added straight to "messages" and does not touch the
        // chat document.
        assertEquals(listOf("accepted", alice, 1L), listOf(doc.getString("status"), doc.getString("lastSender"), doc.getLong("unreadCount")))
        dm.findViewById<View>(R.id.addToContactsButton).performClick()
        idle()
        assertEquals(listOf(bob), db().collection("contacts").document(alice).get().result.get("list"))
    }

    @Test
    fun storedTextIsCipherThatTheOtherParticipantReads() {
        open(alice, bob).send("secret")
        // single() also checks that exactly one message was stored, and its text must differ from
        // the plaintext.
        assertNotEquals("secret", chat(alice, bob).collection("messages").get().result.documents.single().getString("text"))
        // A chat created by a first send, with no seeded document, starts as "pending".
        assertEquals("pending", chat(alice, bob).get().result.getString("status"))
        assertEquals(listOf("secret"), open(bob, alice).shown())
        assertEquals(0L, chat(alice, bob).get().result.getLong("unreadCount"))
        // registerUser writes no publicKey, so sending to this user has no key to encrypt with.
        val nobody = uniqueName("nokey")
        TestSupport.registerUser(nobody)
        open(bob, nobody).send("hello?")
        assertEquals("$nobody has no public key yet", ShadowToast.getTextOfLatestToast())
        // The failed send must leave no message behind, not even an unencrypted one.
        assertTrue(chat(bob, nobody).collection("messages").get().result.isEmpty)
    }
}
