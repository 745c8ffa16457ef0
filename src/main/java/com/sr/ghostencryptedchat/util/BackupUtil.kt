/*
 * createBackup makes a new phrase and joins the Base64 keys and the username into one string. It
 * encrypts that string through CryptoUtil with a PBKDF2 key built from the phrase and a fresh
 * salt, and stores the salt and the ciphertext together. restoreFromSeedPhrase repeats the same
 * hash and key derivation on the given phrase, decrypts, and writes the keys and username back
 * through KeyStoreUtil.
 */
package com.sr.ghostencryptedchat.util

import android.content.Context
import android.util.Base64
import com.google.firebase.firestore.FirebaseFirestore
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.tasks.await
import org.web3j.crypto.MnemonicUtils

/**
 * Seed-phrase backup of the account at backups/{SHA-256 of the phrase}, encrypted with a key
 * derived from the phrase.
 */
object BackupUtil {
    private val random = SecureRandom()

    suspend fun createBackup(context: Context): String {
        // 16 random bytes are 128 bits of entropy, which BIP-39 turns into a 12-word phrase.
        val phrase = MnemonicUtils.generateMnemonic(ByteArray(16).also { random.nextBytes(it) })
        val keyPair = KeyStoreUtil.getOrCreateKeyPair(context)
        // Username last: the Base64 keys hold no newline, so a split at the first two is exact.
        val plain = listOf(
            encode(keyPair.public.encoded),
            encode(keyPair.private.encoded),
            KeyStoreUtil.getOrCreateUsername(context)
        ).joinToString("\n")
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val data = mapOf("salt" to encode(salt), "data" to CryptoUtil.encrypt(deriveKey(phrase, salt), plain))
        backup(phrase).set(data).await()
        return phrase
    }

    suspend fun restoreFromSeedPhrase(context: Context, phrase: String): Boolean {
        val doc = backup(phrase).get().await()
        // An unknown or mistyped phrase hashes to an absent document and returns false instead of
        // throwing.
        if (!doc.exists()) return false
        val key = deriveKey(phrase, Base64.decode(doc.getString("salt")!!, Base64.NO_WRAP))
        // limit = 3 keeps any newline inside the username. Fewer than three parts makes the
        // destructuring throw.
        val (pub, priv, username) = CryptoUtil.decrypt(key, doc.getString("data")!!).split("\n", limit = 3)
        KeyStoreUtil.setKeyPair(context, KeyStoreUtil.decodeKeyPair(pub, priv))
        KeyStoreUtil.setUsername(context, username)
        return true
    }

    /**
     * Each digest byte becomes two lowercase hex digits, for example -1 becomes "ff" and 10
     * becomes "0a", which gives a 64-character document id.
     */
    private fun backup(phrase: String) = FirebaseFirestore.getInstance().collection("backups").document(
        MessageDigest.getInstance("SHA-256").digest(phrase.toByteArray()).joinToString("") { "%02x".format(it) }
    )

    private fun deriveKey(phrase: String, salt: ByteArray): SecretKeySpec {
        // 10000 PBKDF2 iterations yield 256 bits, used directly as an AES-256 key.
        val spec = PBEKeySpec(phrase.toCharArray(), salt, 10000, 256)
        return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
