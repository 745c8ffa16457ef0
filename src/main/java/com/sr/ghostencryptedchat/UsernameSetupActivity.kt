/*
 * Lets a user either register a new username or recover an account from a seed phrase, switching
 * between two input layouts. Registration first queries Firestore for any users document whose
 * username field equals the input. It then writes a document keyed by that username with a
 * timestamp, stores the name through KeyStoreUtil, and moves on. Recovery passes the phrase to
 * BackupUtil.restoreFromSeedPhrase. Both paths run in lifecycleScope coroutines, turn exceptions
 * into long toasts, and on success open EncryptedChatActivity and finish this screen. Blank input
 * is rejected with a toast before any network or restore call.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.FirebaseFirestore
import com.sr.ghostencryptedchat.util.BackupUtil
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class UsernameSetupActivity : AppCompatActivity() {
    private val db = FirebaseFirestore.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_username_setup)

        findViewById<Button>(R.id.newAccountButton).setOnClickListener {
            // The two buttons swap which layout is visible, so after either tap exactly one of the
            // two forms is shown.
            findViewById<LinearLayout>(R.id.newAccountLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.recoverAccountLayout).visibility = View.GONE
        }

        findViewById<Button>(R.id.recoverAccountButton).setOnClickListener {
            findViewById<LinearLayout>(R.id.newAccountLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.recoverAccountLayout).visibility = View.VISIBLE
        }

        findViewById<Button>(R.id.register_button).setOnClickListener {
            // Trimming means " bob " registers as "bob", and input made only of spaces counts as
            // empty.
            val username = findViewById<EditText>(R.id.username_input).text.toString().trim()
            if (username.isNotEmpty()) {
                registerUsername(username)
            } else {
                Toast.makeText(this, "Please enter a username", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<Button>(R.id.recover_button).setOnClickListener {
            val seedPhrase = findViewById<EditText>(R.id.seed_phrase_input).text.toString().trim()
            if (seedPhrase.isNotEmpty()) {
                // On a false result the user stays on this screen with the phrase still in the
                // field, so they can correct it and retry.
                lifecycleScope.launch {
                    try {
                        val success = BackupUtil.restoreFromSeedPhrase(this@UsernameSetupActivity, seedPhrase)
                        if (success) {
                            Toast.makeText(this@UsernameSetupActivity, "Account restored successfully!", Toast.LENGTH_SHORT).show()
                            startMainActivity()
                        } else {
                            Toast.makeText(this@UsernameSetupActivity, "Invalid seed phrase", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@UsernameSetupActivity, "Failed to restore account: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Toast.makeText(this, "Please enter your seed phrase", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Steps run in order: query, write, save locally, navigate. An exception at any step skips all
     * later ones and shows its message.
     */
    private fun registerUsername(username: String) {
        lifecycleScope.launch {
            try {
                // Check if username is already taken
                val existingUser = db.collection("users")
                    .whereEqualTo("username", username)
                    .get()
                    .await()

                // Any matching document blocks the name, even one stored under a different id.
                // return@launch ends the coroutine before anything is written.
                if (!existingUser.isEmpty) {
                    Toast.makeText(this@UsernameSetupActivity, "Username already taken", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // Create user document
                val userData = hashMapOf(
                    "username" to username,
                    "timestamp" to System.currentTimeMillis()
                )
                // The document id is the username itself, the same key the splash screen reads by
                // id. set() replaces any existing document with that id.
                db.collection("users").document(username).set(userData).await()

                // Save username only once its document is written, so a failed write keeps none.
                KeyStoreUtil.setUsername(this@UsernameSetupActivity, username)
                
                Toast.makeText(this@UsernameSetupActivity, "Username registered successfully!", Toast.LENGTH_SHORT).show()
                // Reached only after both the Firestore write and the local save have finished
                // without throwing.
                startMainActivity()
            } catch (e: Exception) {
                Toast.makeText(this@UsernameSetupActivity, "Failed to register username: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Finishing removes the setup screen from the back stack, so Back from the chat does not
     * return here.
     */
    private fun startMainActivity() {
        startActivity(Intent(this, EncryptedChatActivity::class.java))
        finish()
    }
}
