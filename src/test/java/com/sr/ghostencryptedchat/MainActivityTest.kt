/*
 * A test of the live chat list on the main screen, using chats seeded by putChat with a time, last
 * sender and unread count. Each row is rendered as "name:count", where count is empty while the
 * badge is hidden. The test checks newest-first order, reordering after an update, the row and
 * button navigation, and that the list ignores changes while paused and catches up on resume.
 */
package com.sr.ghostencryptedchat

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.TestSupport.uniqueName
import com.sr.ghostencryptedchat.service.MessageListenerService
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun liveChatListNewestFirstOpensDmsAndNewChat() {
        val me = uniqueName("me")
        val (old, new) = listOf(uniqueName("old"), uniqueName("new"))
        KeyStoreUtil.setUsername(TestSupport.app, me)
        // old was last written by its partner and has two unread; new was last written by me, so
        // it shows no badge.
        putChat(me, old, "accepted", old, time = 100L, unread = 2L)
        putChat(me, new, "accepted", me, time = 200L)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = controller.get()
        // Setting up the activity must also start MessageListenerService.
        assertEquals(MessageListenerService::class.java.name, shadowOf(TestSupport.app).nextStartedService.component!!.className)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        fun shown() = rows(list).map {
            it.findViewById<TextView>(R.id.chatName).text.toString() + ":" + it.findViewById<TextView>(R.id.unreadCount).run { if (isShown) text else "" }
        }
        // new (time 200) sorts above old (time 100).
        assertEquals(listOf("$new:", "$old:2"), shown())

        // Moving old to time 300 with three unread must move it to the top.
        putChat(me, old, "accepted", old, time = 300L, unread = 3L)
        TestSupport.waitFor { shown() == listOf("$old:3", "$new:") } // ListAdapter diffs off the main thread
        rows(list)[0].performClick()
        val dm = TestSupport.nextStarted()!!
        assertEquals(DMChatActivity::class.java.name, dm.component!!.className)
        assertEquals(old, dm.getStringExtra("recipient"))

        a.findViewById<android.view.View>(R.id.fabNewChat).performClick()
        assertEquals(DirectMessageActivity::class.java.name, TestSupport.nextStarted()!!.component!!.className)
        // While paused the list does not listen; on resume one listener takes it up again.
        controller.pause()
        putChat(me, new, "accepted", new, time = 400L, unread = 1L)
        // Ten rounds of sleep and idle give any pending update time to arrive, so an unchanged
        // list shows nothing was listening.
        repeat(10) { Thread.sleep(25); TestSupport.idle() }
        assertEquals(listOf("$old:3", "$new:"), shown())
        controller.resume()
        // After resume, new (time 400, one unread) must come back on top.
        TestSupport.waitFor { shown() == listOf("$new:1", "$old:3") }
    }
}
