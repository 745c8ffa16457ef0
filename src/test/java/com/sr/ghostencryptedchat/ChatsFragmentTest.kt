/*
 * Drives EncryptedChatActivity under Robolectric, mostly through its chats tab. start sets the
 * username before setup. The view, rows and text helpers read the laid-out children of the chats
 * fragment, and chat writes a dm_chats document in the shape the list reads. Replies queued on
 * Loopback answer the message-of-the-day and update addresses. The tests cover tab switching, Back
 * handling, the chat list, unread marks, the banner, the update flow and the world chat.
 */
package com.sr.ghostencryptedchat

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.TestSupport.db
import com.sr.ghostencryptedchat.TestSupport.idle
import com.sr.ghostencryptedchat.TestSupport.uniqueName
import com.sr.ghostencryptedchat.TestSupport.waitFor
import com.sr.ghostencryptedchat.ui.GlobalChatFragment
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import com.sr.ghostencryptedchat.util.UpdateManager
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatsFragmentTest {
    private val motd = "https://motd.server.example/motd.txt"
    private val me = uniqueName("me")

    /**
     * Runs before and after each test, so a reply queued by one test never answers another.
     */
    @Before @After
    fun quietServer() = Loopback.responses.clear()

    /**
     * The username is set before setup because the activity reads it while starting.
     */
    private fun start(nav: String? = null) = Robolectric.buildActivity(EncryptedChatActivity::class.java,
        Intent(app, EncryptedChatActivity::class.java).putExtra("nav", nav)).also {
        KeyStoreUtil.setUsername(app, me)
        it.setup()
        idle()
    }

    private fun EncryptedChatActivity.chats() = supportFragmentManager.findFragmentByTag("chats")!!
    /**
     * single also checks that exactly one fragment is visible at a time.
     */
    private fun EncryptedChatActivity.shown() = supportFragmentManager.fragments.single { !it.isHidden }
    private fun EncryptedChatActivity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun EncryptedChatActivity.view(id: Int) = chats().requireView().findViewById<View>(id)
    private fun EncryptedChatActivity.rows() = (view(R.id.chatListRecycler) as RecyclerView).rows()
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun names(a: EncryptedChatActivity) = a.rows().map { it.text(R.id.chatName) }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun chat(other: String, lastSender: String, time: Long, read: Long) =
        db().collection("dm_chats").document(listOf(me, other).sorted().joinToString("_")).set(mapOf(
            "participants" to listOf(me, other), "lastSender" to lastSender, "lastMessageTime" to time, "lastRead" to mapOf(me to read)))

    @Test
    fun bottomBarAndNavExtraSwitchTabsKeepingState() {
        // The nav extra picks the first tab. Later taps and a newIntent with another extra have to
        // switch tabs without rebuilding them.
        val controller = start("settings")
        val a = controller.get()
        assertEquals("settings", a.shown().tag)
        a.tap(R.id.nav_chats)
        // Long-pressing the title hides the background. It is still hidden after a round trip
        // through contacts, which shows the chats fragment kept its state.
        a.view(R.id.chatTitle).performLongClick()
        a.tap(R.id.nav_contacts)
        assertEquals("contacts", a.shown().tag)
        a.tap(R.id.nav_chats)
        assertEquals(View.GONE, a.view(R.id.backgroundView).visibility)
        // newIntent goes to the running activity, which has to show the tab named in the new
        // extra.
        controller.newIntent(Intent(app, EncryptedChatActivity::class.java).putExtra("nav", "tools"))
        idle()
        assertEquals("tools", a.shown().tag)
    }

    @Test
    fun recreatedHostKeepsItsTabsAndSwitchesWithoutDuplicates() {
        val controller = start("settings")
        // After recreation the restored settings fragment is reused, so visiting contacts and then
        // settings leaves exactly two fragments.
        controller.recreate()
        idle()
        val a = controller.get()
        a.tap(R.id.nav_contacts)
        assertEquals("contacts", a.shown().tag)
        a.tap(R.id.nav_settings)
        assertEquals("settings", a.shown().tag)
        assertEquals(2, a.supportFragmentManager.fragments.size)
    }

    @Test
    fun backGoesThroughWalletHistoryThenPushedScreensThenLeaves() {
        val a = start("wallet").get()
        val web = a.findViewById<WebView>(R.id.webView)
        // With two history entries, the first Back returns to the earlier page instead of leaving
        // the wallet.
        listOf("", "page").forEach { shadowOf(web).pushEntryToHistory("https://wallet.server.example/$it") }
        a.onBackPressed()
        assertEquals("https://wallet.server.example/", web.originalUrl)
        a.tap(R.id.nav_chats)
        // Row 0 is World Chat, which is pushed over the list. Back pops it, and one more Back
        // finishes the activity.
        a.rows()[0].performClick()
        idle()
        assertTrue(a.shown() is GlobalChatFragment)
        a.onBackPressed()
        idle()
        assertEquals("chats", a.shown().tag)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun chatListOpensDeletesTogglesAndRefreshesOnResume() {
        val bob = uniqueName("bob")
        val carol = uniqueName("carol")
        chat(bob, bob, 5, 0)
        val controller = start()
        val a = controller.get()
        // World Chat heads the list, ahead of the dm_chats entries.
        assertEquals(listOf("World Chat", bob), names(a))
        a.rows()[1].performClick()
        assertEquals(bob, TestSupport.nextStarted()!!.getStringExtra("recipient"))
        chat(carol, me, 6, 0)
        // carol's chat is written after the first load, so pausing and resuming has to reload the
        // list to show it.
        controller.pause().resume()
        idle()
        assertEquals(listOf("World Chat", bob, carol), names(a))
        // Long-press and confirm deletes bob's chat, which moves carol to row 1.
        a.rows()[1].performLongClick()
        dialog()!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("World Chat", carol), names(a))
        for (expected in listOf(View.GONE, View.VISIBLE)) {
            a.view(R.id.chatTitle).performLongClick()
            assertEquals(expected, a.view(R.id.backgroundView).visibility)
        }
        // A delete that completes after the screen is gone ends quietly.
        a.rows()[1].performLongClick()
        dialog()!!.getButton(BUTTON_POSITIVE).performClick()
        controller.pause().stop().destroy()
        idle()
        // The document is gone even though the screen was destroyed before the delete completed.
        assertFalse(db().collection("dm_chats").document(listOf(me, carol).sorted().joinToString("_")).get().result.exists())
    }

    @Test
    fun chatIsMarkedOnlyWhenTheOtherSideWroteAfterMyLastRead() {
        val (unread, mine, read) = listOf("u", "m", "r").map { uniqueName(it) }
        chat(unread, unread, 10, 5)
        chat(mine, me, 10, 5)
        chat(read, read, 10, 20)
        assertEquals(mapOf("World Chat" to false, unread to true, mine to false, read to false), start().get().rows()
            .associate { it.text(R.id.chatName) to (it.findViewById<View>(R.id.chatNewLabel).visibility == View.VISIBLE) })
    }

    @Test
    fun messageOfTheDayShowsInTheBanner() {
        // The trailing newline is dropped in the banner. The banner fills in asynchronously, hence
        // waitFor.
        Loopback.serve(motd, 200, "Stay ghostly\n".toByteArray())
        val banner = start().get().view(R.id.motdBanner) as TextView
        waitFor { banner.visibility == View.VISIBLE }
        assertEquals("Stay ghostly", banner.text.toString())
    }

    @Test
    fun emptyOrMissingMotdHidesBannerAndSameVersionOffersNoUpdate() {
        // Going by the test's name, the installed build is also 1, so checkForUpdate must not
        // offer it and no dialog may appear.
        Loopback.serve(UpdateManager.UPDATE_URL, 200, """{"versionCode":1,"apkUrl":"https://update.server.example/a.apk"}""".toByteArray())
        for (body in listOf(null, " ")) {
            // null leaves the address unanswered and " " is a blank body. Both have to leave the
            // banner hidden.
            body?.let { Loopback.serve(motd, 200, it.toByteArray()) }
            val banner = start().get().view(R.id.motdBanner)
            // There is no visible change to wait for, so background work gets about 500 ms before
            // the check.
            repeat(20) { Thread.sleep(25); idle() }
            assertEquals(View.GONE, banner.visibility)
        }
        assertNull(dialog())
    }

    @Test
    fun newerVersionDownloadsUnderOverlayAndHandsInstallIntent() {
        val apk = "https://update.server.example/ghost.apk"
        // versionCode 2 is newer, so the dialog appears. Confirming adds the overlay as a second
        // child of the content root.
        Loopback.serve(UpdateManager.UPDATE_URL, 200, """{"versionCode":2,"apkUrl":"$apk"}""".toByteArray())
        Loopback.serve(apk, 200, byteArrayOf(1, 2, 3))
        val a = start().get()
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        waitFor { dialog() != null }
        dialog()!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, content.childCount)
        lateinit var started: IntentForResult
        // The install intent arrives through startActivityForResult once the background download
        // finishes.
        waitFor { shadowOf(a).nextStartedActivityForResult?.also { started = it } != null }
        assertEquals("application/vnd.android.package-archive", started.intent.type)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(app.cacheDir, started.intent.data!!.lastPathSegment!!).readBytes())
        // A cancelled install still reports back, and the overlay is removed.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, Intent())
        idle()
        assertEquals(1, content.childCount)
    }

    @Test
    fun worldChatShowsLiveMessagesInTimeOrderAndSends() {
        val now = System.currentTimeMillis()
        val world = db().collection("world_chat")
        // Written before the chat opens, with a timestamp a minute ahead. A sooner message is
        // added afterwards, so the list has to sort by timestamp rather than by arrival.
        world.add(mapOf("sender" to "x", "text" to "later $me", "timestamp" to now + 60_000))
        val a = start().get()
        a.rows()[0].performClick()
        idle()
        val global = a.shown().requireView()
        world.add(mapOf("sender" to "y", "text" to "sooner $me", "timestamp" to now + 30_000))
        // The blank entry has to be dropped. "mine" gets the current time, so it sorts first.
        for (text in listOf(" ", "mine $me")) {
            global.findViewById<EditText>(R.id.messageInput).setText(text)
            global.findViewById<View>(R.id.sendButton).performClick()
        }
        idle()
        // Filtering on the suffix ignores rows not written by this test.
        assertEquals(listOf("mine $me", "sooner $me", "later $me"), global.findViewById<RecyclerView>(R.id.recyclerView)
            .rows().map { it.text(R.id.messageText) }.filter { it.endsWith(me) })
        // Exactly one document carries my name as sender, so the blank text was never written.
        assertEquals(1, world.whereEqualTo("sender", me).get().result.documents.size)
    }
}
