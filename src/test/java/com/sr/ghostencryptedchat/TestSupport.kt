package com.sr.ghostencryptedchat

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the tests: the app, its Firestore stand-in and the main looper. */
object TestSupport {
    private var counter = 0

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A username no other test has used: the in-memory Firestore lives as long as the JVM. */
    fun uniqueName(prefix: String) = "${prefix}${++counter}_${System.nanoTime() % 100000}"

    fun db(): FirebaseFirestore {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("test").setApiKey("test").build())
        }
        return FirebaseFirestore.getInstance()
    }

    fun idle(millis: Long = 0) {
        if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun registerUser(name: String) {
        db().collection("users").document(name).set(mapOf("username" to name, "timestamp" to 1L))
    }
}
