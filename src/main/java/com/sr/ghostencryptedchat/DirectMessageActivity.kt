/*
 * Checks a typed name in two steps: locally for blank input, then with one Firestore read of
 * users/{name}. A name that passes goes to DMChatActivity through the recipient extra, which that
 * screen uses both as the chat partner and to build the chat id.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Starts a DM with a username typed in, once users/{name} is found.
 */
class DirectMessageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_message)

        val input = findViewById<EditText>(R.id.recipientName)
        findViewById<Button>(R.id.sendDMButton).setOnClickListener {
            // Trimming means a name typed with surrounding spaces, such as " bob ", still looks up
            // bob.
            val name = input.text.toString().trim()
            if (name.isEmpty()) {
                Toast.makeText(this, "Enter a username", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            FirebaseFirestore.getInstance().collection("users").document(name).get()
                .addOnSuccessListener { doc ->
                    if (doc.exists()) {
                        // The trimmed name is passed on, so it matches the document id that was
                        // just found.
                        startActivity(Intent(this, DMChatActivity::class.java).putExtra("recipient", name))
                    } else {
                        Toast.makeText(this, "User not found", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }
}
