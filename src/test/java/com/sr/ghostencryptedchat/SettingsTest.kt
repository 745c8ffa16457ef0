/*
 * Tests of account backup and restore on the settings screen and of the settings tab. restore
 * clicks the restore button, types into the dialog's first text field and confirms. The backup
 * test reads the phrase from the dialog, checks the stored backup, clears the "account"
 * preferences to act as a fresh install and restores the name and key pair from the phrase.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sr.ghostencryptedchat.TestSupport.app
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.MnemonicUtils

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * This searches the view tree depth first and returns the first EditText, because the dialog's
     * field has no known id.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }

    private fun SettingsActivity.restore(phrase: String) {
        findViewById<Button>(R.id.restoreButton).performClick()
        TestSupport.idle()
        dialog().window!!.decorView.editText()!!.setText(phrase)
        // The positive button is the dialog's confirm action; the idle after it lets the Firestore
        // lookup finish.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
    }

    @Test
    fun backupPhraseRestoresAccountOnClearedInstall() {
        TestSupport.db()
        val name = TestSupport.uniqueName("backup")
        KeyStoreUtil.setUsername(app, name)
        val keys = KeyStoreUtil.getOrCreateKeyPair(app)
        val activity = TestSupport.launch(SettingsActivity::class.java)
        activity.findViewById<Button>(R.id.backupButton).performClick()
        TestSupport.idle()
        // The phrase is the third line of the dialog message.
        val phrase = dialog().findViewById<TextView>(android.R.id.message)!!.text.lines()[2]
        assertEquals(12, phrase.split(" ").size)
        // The phrase must pass web3j's BIP-39 mnemonic check, word list and checksum included.
        assertTrue(MnemonicUtils.validateMnemonic(phrase))
        // The backup document id is the lowercase hex SHA-256 of the phrase's UTF-8 bytes, 64
        // characters.
        val id = MessageDigest.getInstance("SHA-256").digest(phrase.toByteArray()).joinToString("") { "%02x".format(it) }
        val stored = TestSupport.db().collection("backups").document(id).get().result.data.toString()
        // The stored backup must not hold the username or the public key as plain text.
        assertFalse(stored.contains(name) || stored.contains(KeyStoreUtil.publicKeyString(app)))

        // Clearing the "account" preferences removes the local name and keys.
        app.getSharedPreferences("account", 0).edit().clear().commit()
        activity.restore(phrase)
        assertEquals(name, KeyStoreUtil.getOrCreateUsername(app))
        val restored = KeyStoreUtil.getOrCreateKeyPair(app)
        assertArrayEquals(keys.public.encoded, restored.public.encoded)
        assertArrayEquals(keys.private.encoded, restored.private.encoded)
        val next = TestSupport.nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The flags must be exactly NEW_TASK with CLEAR_TASK, so restore starts a new task with
        // MainActivity and no old screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun restoreIgnoresEmptyAndRejectsUnknownPhrase() {
        TestSupport.db()
        val name = KeyStoreUtil.getOrCreateUsername(app)
        val activity = TestSupport.launch(SettingsActivity::class.java)
        // A blank phrase does nothing, not even a toast.
        activity.restore("  ")
        assertNull(ShadowToast.getTextOfLatestToast())
        // A twelve-word phrase that no backup was made from must be rejected with a toast.
        activity.restore("abandon ".repeat(11) + "about")
        assertEquals("Invalid seed phrase", ShadowToast.getTextOfLatestToast())
        // The failed restore must keep the existing username and start nothing.
        assertEquals(name, KeyStoreUtil.getOrCreateUsername(app))
        assertNull(TestSupport.nextStarted())
    }

    @Test
    fun settingsTabShowsUsernameAndOpensSettings() {
        TestSupport.db()
        val name = TestSupport.uniqueName("tab")
        KeyStoreUtil.setUsername(app, name)
        // The "nav" extra "settings" opens the settings tab.
        val intent = Intent(app, EncryptedChatActivity::class.java).putExtra("nav", "settings")
        val activity = TestSupport.launch(EncryptedChatActivity::class.java, intent)
        assertEquals("Username: $name", activity.findViewById<TextView>(R.id.usernameText).text.toString())
        // Here the backupButton id belongs to the tab and opens SettingsActivity.
        activity.findViewById<Button>(R.id.backupButton).performClick()
        assertEquals(SettingsActivity::class.java.name, TestSupport.nextStarted()?.component?.className)
    }
}
