package com.sr.ghostencryptedchat

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLStreamHandler
import java.util.concurrent.ConcurrentHashMap
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the tests: the app, its Firestore stand-in and the main looper. */
object TestSupport {
    private var counter = 0

    init {
        Loopback // every test answers the app's fixed addresses on loopback
    }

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

    /** Runs the main looper until the condition holds, for work that goes through Dispatchers.IO. */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not reached")
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun registerUser(name: String) {
        db().collection("users").document(name).set(mapOf("username" to name, "timestamp" to 1L))
    }
}

/**
 * Answers the app's fixed https addresses from a server on loopback, so no test leaves this
 * machine: https://host/path is served as responses["host/path"] (status and body), else 404.
 */
object Loopback {
    val responses = ConcurrentHashMap<String, Pair<Int, ByteArray>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = responses[exchange.requestURI.path.removePrefix("/")] ?: (404 to ByteArray(0))
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL) =
                    URL("http", "127.0.0.1", server.address.port, "/" + url.host + url.path).openConnection()
            }
        }
    }

    fun serve(address: String, status: Int, body: ByteArray) {
        responses[address.removePrefix("https://")] = status to body
    }
}
