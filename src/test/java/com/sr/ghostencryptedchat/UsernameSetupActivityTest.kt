/*
 * Tests of the first-run screen: making a new account, rejected names, and recovering an account
 * from a backup phrase. submit fills a field, clicks a button and idles the main looper so
 * Firestore callbacks run. user reads a "users" document directly to check what was written.
 */
package com.sr.ghostencryptedchat

import android.widget.Button
import android.widget.EditText
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.util.BackupUtil
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UsernameSetupActivityTest {
    private fun setup(): UsernameSetupActivity {
        TestSupport.db()
        return TestSupport.launch(UsernameSetupActivity::class.java)
    }

    private fun UsernameSetupActivity.submit(field: Int, button: Int, text: String) {
        findViewById<EditText>(field).setText(text)
        findViewById<Button>(button).performClick()
        TestSupport.idle()
    }

    private fun user(name: String) = TestSupport.db().collection("users").document(name).get().result

    @Test
    fun newAccountStoresNameWritesUserAndOpensChat() {
        val name = TestSupport.uniqueName("setup")
        val activity = setup()
        // The new-account button must be clicked before the name field and register button are
        // used.
        activity.findViewById<Button>(R.id.newAccountButton).performClick()
        // The surrounding spaces are trimmed before the name is stored and written.
        activity.submit(R.id.username_input, R.id.register_button, " $name ")
        assertEquals(name, KeyStoreUtil.getOrCreateUsername(app))
        assertEquals(name, user(name).getString("username"))
        assertEquals(EncryptedChatActivity::class.java.name, TestSupport.nextStarted()?.component?.className)
        // After success the setup screen finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyOrTakenNameSavesAndWritesNothing() {
        val taken = TestSupport.uniqueName("taken")
        val activity = setup()
        // The user is registered after launch, so the check for a taken name must query Firestore
        // when register is clicked.
        TestSupport.registerUser(taken)
        // This is whatever name the device holds now; every failed submit below must leave it
        // unchanged.
        val stored = KeyStoreUtil.getOrCreateUsername(app)
        activity.submit(R.id.username_input, R.id.register_button, "  ")
        assertEquals("Please enter a username", ShadowToast.getTextOfLatestToast())
        activity.submit(R.id.username_input, R.id.register_button, taken)
        assertEquals("Username already taken", ShadowToast.getTextOfLatestToast())
        // A slash makes an invalid document id, so the write fails and the error text starts with
        // the expected prefix.
        activity.submit(R.id.username_input, R.id.register_button, "$taken/x") // no valid document id
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to register username"))
        assertEquals(stored, KeyStoreUtil.getOrCreateUsername(app))
        // The taken user's document still holds only what registerUser wrote.
        assertEquals(mapOf("username" to taken, "timestamp" to 1L), user(taken).data)
        // No document was written under the device's own name.
        assertFalse(user(stored).exists())
        assertNull(TestSupport.nextStarted())
    }

    @Test
    fun recoverRestoresBackedUpAccountOnClearedInstall() {
        TestSupport.db()
        val name = TestSupport.uniqueName("recover")
        KeyStoreUtil.setUsername(app, name)
        val keys = KeyStoreUtil.getOrCreateKeyPair(app)
        // createBackup is a suspend function, so runBlocking waits for the phrase.
        val phrase = runBlocking { BackupUtil.createBackup(app) }
        // Clearing the "account" preferences acts as a reinstall before recovery.
        app.getSharedPreferences("account", 0).edit().clear().commit()

        val activity = setup()
        activity.findViewById<Button>(R.id.recoverAccountButton).performClick()
        activity.submit(R.id.seed_phrase_input, R.id.recover_button, " ")
        assertEquals("Please enter your seed phrase", ShadowToast.getTextOfLatestToast())
        // A valid-looking phrase with no matching backup is rejected and starts nothing.
        activity.submit(R.id.seed_phrase_input, R.id.recover_button, "abandon ".repeat(11) + "about")
        assertEquals("Invalid seed phrase", ShadowToast.getTextOfLatestToast())
        assertNull(TestSupport.nextStarted())

        activity.submit(R.id.seed_phrase_input, R.id.recover_button, phrase)
        assertEquals(name, KeyStoreUtil.getOrCreateUsername(app))
        val restored = KeyStoreUtil.getOrCreateKeyPair(app)
        assertArrayEquals(keys.public.encoded, restored.public.encoded)
        assertArrayEquals(keys.private.encoded, restored.private.encoded)
        // Recovery restores the name and both keys byte for byte and then opens the chat screen.
        assertEquals(EncryptedChatActivity::class.java.name, TestSupport.nextStarted()?.component?.className)
    }
}
