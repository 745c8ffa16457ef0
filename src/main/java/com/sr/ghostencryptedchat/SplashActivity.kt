/*
 * Shows a splash layout, makes sure a Firebase app is registered, and after a fixed delay picks
 * the next screen. It looks up the Firestore "users" document whose id is the value from
 * KeyStoreUtil.getOrCreateUsername. It opens EncryptedChatActivity when that document has a
 * username string or when the lookup fails, and UsernameSetupActivity otherwise. Each outcome
 * finishes the splash so it leaves the back stack.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.sr.ghostencryptedchat.util.KeyStoreUtil

class SplashActivity : AppCompatActivity() {
    /**
     * Delay in milliseconds before the lookup starts.
     */
    private val SPLASH_DELAY = 2000L // 2 seconds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialize Firebase if not already initialized
        if (FirebaseApp.getApps(this).isEmpty()) {
            // Options are built only when no FirebaseApp exists yet, so an app registered earlier
            // is kept and the default app is never initialized twice.
            val options = FirebaseOptions.Builder()
                .setProjectId("YOUR_PROJECT_ID")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setApiKey("YOUR_API_KEY")
                .build()
            
            FirebaseApp.initializeApp(this, options)
        }
        
        setContentView(R.layout.activity_splash)

        // Add a small delay before navigating
        Handler(Looper.getMainLooper()).postDelayed({
            // Posting to the main looper runs the lookup and navigation on the UI thread after the
            // delay.
            checkUsernameAndNavigate()
        }, SPLASH_DELAY)
    }

    private fun checkUsernameAndNavigate() {
        val user = KeyStoreUtil.getOrCreateUsername(this)
        val db = FirebaseFirestore.getInstance()
        
        // The stored value is used as the document id. A document that exists but lacks a string
        // "username" field counts as having no username.
        db.collection("users").document(user).get()
            .addOnSuccessListener { userDoc ->
                if (userDoc.exists() && userDoc.getString("username") != null) {
                    // User has a username, go directly to EncryptedChatActivity
                    startActivity(Intent(this, EncryptedChatActivity::class.java))
                } else {
                    // User needs to set up username
                    startActivity(Intent(this, UsernameSetupActivity::class.java))
                }
                finish()
            }
            .addOnFailureListener {
                // On failure, default to EncryptedChatActivity
                startActivity(Intent(this, EncryptedChatActivity::class.java))
                finish()
            }
    }
}
