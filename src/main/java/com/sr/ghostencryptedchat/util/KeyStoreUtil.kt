package com.sr.ghostencryptedchat.util

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * The account of this install: its username and its EC key pair, kept in private preferences.
 */
object KeyStoreUtil {
    private const val PREFS = "account"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * With no stored name, a new random one is stored; no users/{name} document has it, so
     * SplashActivity routes to setup.
     */
    fun getOrCreateUsername(context: Context): String {
        prefs(context).getString("username", null)?.let { return it }
        val bytes = ByteArray(8).also { SecureRandom().nextBytes(it) }
        val name = "user_" + bytes.joinToString("") { "%02x".format(it) }
        setUsername(context, name)
        return name
    }

    fun setUsername(context: Context, name: String) {
        prefs(context).edit().putString("username", name).apply()
    }

    fun getOrCreateKeyPair(context: Context): KeyPair {
        val prefs = prefs(context)
        val priv = prefs.getString("privateKey", null)
        val pub = prefs.getString("publicKey", null)
        if (priv != null && pub != null) return decodeKeyPair(pub, priv)
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        return generator.generateKeyPair().also { setKeyPair(context, it) }
    }

    fun setKeyPair(context: Context, keyPair: KeyPair) {
        prefs(context).edit()
            .putString("privateKey", Base64.encodeToString(keyPair.private.encoded, Base64.NO_WRAP))
            .putString("publicKey", Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP))
            .apply()
    }

    /** The key pair from the Base64 of its X.509 public and PKCS#8 private encodings. */
    fun decodeKeyPair(pub: String, priv: String): KeyPair {
        val factory = KeyFactory.getInstance("EC")
        return KeyPair(
            factory.generatePublic(X509EncodedKeySpec(Base64.decode(pub, Base64.NO_WRAP))),
            factory.generatePrivate(PKCS8EncodedKeySpec(Base64.decode(priv, Base64.NO_WRAP)))
        )
    }

    fun publicKeyString(context: Context): String =
        Base64.encodeToString(getOrCreateKeyPair(context).public.encoded, Base64.NO_WRAP)
}
