/*
 * A test of the screen where a recipient name is typed. It tries a blank name, an unregistered
 * name and a registered one, and checks the toast or the started DM intent after each.
 */
package com.sr.ghostencryptedchat

import android.widget.EditText
import com.sr.ghostencryptedchat.TestSupport.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DirectMessageActivityTest {
    @Test
    fun existingNameOpensDmElseToast() {
        val known = TestSupport.uniqueName("known")
        TestSupport.registerUser(known)
        val a = TestSupport.launch(DirectMessageActivity::class.java)
        fun start(name: String) {
            a.findViewById<EditText>(R.id.recipientName).setText(name)
            a.findViewById<android.view.View>(R.id.sendDMButton).performClick()
            idle()
        }
        // A single space counts as empty, so the blank check ignores whitespace.
        start(" ")
        assertEquals("Enter a username", ShadowToast.getTextOfLatestToast())
        start(TestSupport.uniqueName("nobody"))
        assertEquals("User not found", ShadowToast.getTextOfLatestToast())
        // nextStarted removes the intent it returns, so null here means the unknown name started
        // nothing.
        assertNull(TestSupport.nextStarted())
        start(known)
        val dm = TestSupport.nextStarted()!!
        assertEquals(DMChatActivity::class.java.name, dm.component!!.className)
        // The typed name is passed on as the "recipient" extra that DMChatActivity reads.
        assertEquals(known, dm.getStringExtra("recipient"))
    }
}
