/*
 * Tests the contacts tab of EncryptedChatActivity with two top-level helpers. putChat writes a
 * dm_chats document with sorted participants, and rows is used to read a RecyclerView's rows. open
 * registers the user and writes the contacts list before building the activity on the contacts
 * tab. The tests cover opening, accepting, searching and removing contacts, which chats count as
 * requests, and an accept that finishes after the screen is destroyed.
 */
package com.sr.ghostencryptedchat

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.TestSupport.db
import com.sr.ghostencryptedchat.TestSupport.idle
import com.sr.ghostencryptedchat.TestSupport.uniqueName
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** Writes dm_chats/{sorted a_b} as the data model has it. */
fun putChat(me: String, other: String, status: String, lastSender: String, time: Long = 1L, unread: Long = 0L, read: Long = 0L) {
    // Sorting gives the same id from either side, so "bob" and "al" both give "al_bob".
    val p = listOf(me, other).sorted()
    db().collection("dm_chats").document(p.joinToString("_")).set(mapOf(
        "participants" to p, "status" to status, "lastSender" to lastSender,
        "lastMessageTime" to time, "lastRead" to mapOf(me to read), "unreadCount" to unread))
}

/** Lays the list out and returns its rows. */
fun rows(list: RecyclerView): List<View> {
    idle()
    // A fixed 480 by 1600 pass makes the RecyclerView bind its children. Rows beyond that height
    // stay unbound.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 1600)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {
    private val me = uniqueName("me")

    private fun open(contacts: List<String>): ActivityController<EncryptedChatActivity> {
        TestSupport.registerUser(me)
        KeyStoreUtil.setUsername(TestSupport.app, me)
        // Written before the activity is built, so the first load already sees the contacts.
        db().collection("contacts").document(me).set(mapOf("list" to contacts))
        return Robolectric.buildActivity(EncryptedChatActivity::class.java,
            Intent(TestSupport.app, EncryptedChatActivity::class.java).putExtra("nav", "contacts")).setup().also { idle() }
    }

    /** Each row as "name" or "name*" for a request. */
    private fun shown(a: EncryptedChatActivity) = rows(a.findViewById(R.id.contactsRecycler)).map {
        it.findViewById<TextView>(R.id.contactName).text.toString() +
            if (it.findViewById<View>(R.id.requestText).visibility == View.VISIBLE) "*" else ""
    }

    private fun search(a: EncryptedChatActivity, text: String) {
        a.findViewById<EditText>(R.id.contactSearchInput).setText(text)
        idle()
    }

    @Test
    fun contactsRequestsSearchAndRemove() {
        val friend = uniqueName("Friend")
        val asker = uniqueName("asker")
        TestSupport.registerUser(friend)
        putChat(me, asker, "pending", asker)
        val a = open(listOf(friend)).get()
        // asker sent the pending chat, so it is listed as a request after the contact.
        assertEquals(listOf(friend, "$asker*"), shown(a))
        val list = a.findViewById<RecyclerView>(R.id.contactsRecycler)

        rows(list)[0].performClick()
        assertEquals(friend, TestSupport.nextStarted()!!.getStringExtra("recipient"))
        // Tapping a request marks the chat accepted and opens DMChatActivity with that user.
        rows(list)[1].performClick()
        idle()
        val id = listOf(me, asker).sorted().joinToString("_")
        assertEquals("accepted", db().collection("dm_chats").document(id).get().result.getString("status"))
        val dm = TestSupport.nextStarted()!!
        assertEquals(DMChatActivity::class.java.name, dm.component!!.className)
        assertEquals(asker, dm.getStringExtra("recipient"))

        // An upper-case query still finds the contact, so matching ignores case.
        search(a, friend.uppercase())
        assertEquals(listOf(friend), shown(a))
        // A search whose reply comes while the list reloads: only the newest answer is shown.
        a.findViewById<EditText>(R.id.contactSearchInput).setText(friend)
        search(a, "")
        assertEquals(listOf(friend), shown(a))

        // Long-press and confirm removes the contact from both the screen and the stored list.
        rows(list)[0].performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<String>(), shown(a))
        assertEquals(emptyList<String>(), db().collection("contacts").document(me).get().result.get("list"))
    }

    @Test
    fun requestOnlyWhilePendingFromOtherSideAndNeverBesideContact() {
        val (mine, done, friend, asker) = listOf("mine", "done", "friend", "asker").map { uniqueName(it) }
        putChat(me, mine, "pending", me)
        putChat(me, done, "accepted", done)
        putChat(me, friend, "pending", friend)
        putChat(me, asker, "pending", asker)
        val controller = open(listOf(friend))
        val a = controller.get()
        assertEquals(listOf(friend, "$asker*"), shown(a))

        // Searching for my own name finds nothing, so the user never lists itself.
        search(a, me.uppercase())
        assertEquals(emptyList<String>(), shown(a))
        // An accept that completes after the screen is gone ends quietly.
        search(a, "")
        // Row 1 is asker again once the search is cleared. Its accept still lands after the
        // activity is destroyed.
        rows(a.findViewById(R.id.contactsRecycler))[1].performClick()
        controller.pause().stop().destroy()
        idle()
        assertEquals("accepted", db().collection("dm_chats").document(listOf(me, asker).sorted().joinToString("_")).get().result.getString("status"))
    }
}
