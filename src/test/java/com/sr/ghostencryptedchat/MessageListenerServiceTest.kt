/*
 * Tests of notices posted by MessageListenerService for incoming chat updates. startWithActivity
 * starts one app activity and then the service with the "isAppInForeground" extra. A test stops
 * that activity to put the app in the background before changing a chat, and notices reads the
 * posted notifications on each access.
 */
package com.sr.ghostencryptedchat

import android.app.NotificationManager
import android.content.Intent
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.TestSupport.idle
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
class MessageListenerServiceTest {
    private val me = uniqueName("me")
    private val other = uniqueName("other")
    /**
     * This is a getter, so each read returns the notifications posted up to that moment.
     */
    private val notices get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Starts the service the way MainActivity does, with one activity of the app started. */
    private fun startWithActivity() = Robolectric.buildActivity(DirectMessageActivity::class.java).create().start().also {
        KeyStoreUtil.setUsername(app, me)
        TestSupport.db()
        val intent = Intent(app, MessageListenerService::class.java).putExtra("isAppInForeground", true)
        Robolectric.buildService(MessageListenerService::class.java, intent).create().startCommand(0, 0)
        idle()
    }

    @Test
    fun backgroundDmPostsNoticeOpeningChats() {
        // Stopping the activity leaves the app with no started activity, which the service treats
        // as background.
        startWithActivity().stop()
        putChat(me, other, "pending", other, time = 10L)
        idle()
        assertEquals(1, notices.size)
        // savedIntent is the intent wrapped by the notification's PendingIntent.
        val open = shadowOf(notices[0].contentIntent).savedIntent
        assertEquals(EncryptedChatActivity::class.java.name, open.component!!.className)
        // The notice opens EncryptedChatActivity on its "chats" tab.
        assertEquals("chats", open.getStringExtra("nav"))
    }

    @Test
    fun noNoticeInForegroundForOwnOrReadMessages() {
        val activity = startWithActivity()
        putChat(me, other, "pending", other, time = 10L)
        idle()
        // With an activity started, an incoming message posts nothing.
        assertEquals(0, notices.size)
        activity.stop()
        // A message whose last sender is me must not notify.
        putChat(me, other, "pending", me, time = 20L)
        // The read time 30 equals the message time 30, so this one counts as read.
        putChat(me, other, "pending", other, time = 30L, read = 30L)
        idle()
        assertEquals(0, notices.size)
    }
}
