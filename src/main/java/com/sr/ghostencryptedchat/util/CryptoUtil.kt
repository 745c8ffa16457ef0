/*
 * The Context overloads turn the other user's Base64 public key into a key through sharedKey,
 * which reads this install's key pair from KeyStoreUtil on every call. They then hand off to the
 * key-based overloads, which BackupUtil calls directly with its own derived key.
 */
package com.sr.ghostencryptedchat.util

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * DM encryption: ECDH of this user's private key and the other user's public key, hashed with
 * SHA-256, keys AES/GCM. Both participants derive the same key. Output is Base64(iv + ciphertext).
 */
object CryptoUtil {
    private const val IV_SIZE = 12

    fun encrypt(context: Context, plain: String, otherPublicKeyBase64: String): String =
        encrypt(sharedKey(context, otherPublicKeyBase64), plain)

    fun decrypt(context: Context, cipherText: String, otherPublicKeyBase64: String): String =
        decrypt(sharedKey(context, otherPublicKeyBase64), cipherText)

    /** AES/GCM with a random iv; also used for the seed-phrase backup. */
    fun encrypt(key: SecretKeySpec, plain: String): String {
        // A new random iv on every call keeps the same iv from being used twice with one key,
        // which GCM requires.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // doFinal appends the 128-bit tag, so 5 plaintext bytes give 12 + 5 + 16 = 33 bytes, or 44
        // Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    fun decrypt(key: SecretKeySpec, cipherText: String): String {
        val bytes = Base64.decode(cipherText, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first IV_SIZE bytes are the iv and the rest is ciphertext plus tag. A wrong key or
        // an altered byte makes doFinal throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private fun sharedKey(context: Context, otherPublicKeyBase64: String): SecretKeySpec {
        val otherKey = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.decode(otherPublicKeyBase64, Base64.NO_WRAP)))
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(KeyStoreUtil.getOrCreateKeyPair(context).private)
        agreement.doPhase(otherKey, true)
        // Hashing the raw ECDH secret gives a 32-byte AES key. Both sides get the same bytes
        // because each combines its own private key with the other's public key.
        return SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), "AES")
    }
}
