/*
 * Seals strings with AES/GCM under one Android Keystore key and opens them again. enc writes "v1:"
 * plus Base64 of the IV, ciphertext and tag; dec splits that back apart; both get the key from
 * key(), which creates it on first use. Text without the prefix passes through dec unchanged, and
 * enc leaves prefixed text alone, so neither seals twice.
 */
@file:JvmName("Vault")
@file:JvmMultifileClass

package com.pelratro.play

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

fun dec(s: String?): String {
    if (s.isNullOrEmpty()) return ""
    if (!s.startsWith("v1:")) return s
    return runCatching {
        val raw = Base64.decode(s.substring(3), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag and the IV from bytes 0 to 11; doFinal reads from offset 12, so a 40-byte
        // blob gives 28 bytes of ciphertext with tag, which is 12 bytes of text.
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, raw, 0, 12))
        String(cipher.doFinal(raw, 12, raw.size - 12), Charsets.UTF_8)
    }.getOrDefault("")
}

// "v1:" + base64(iv12 ‖ ciphertext ‖ tag).
fun enc(s: String?): String {
    if (s.isNullOrEmpty() || s.startsWith("v1:")) return s ?: ""
    // On any exception enc returns the input unsealed, while dec returns an empty string.
    return runCatching {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key())
        val iv = cipher.iv
        val sealed = cipher.doFinal(s.toByteArray(Charsets.UTF_8))
        "v1:" + Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }.getOrDefault(s)
}

/** AES key held in the Android Keystore, created on first use. */
fun key(): SecretKey {
    val store = KeyStore.getInstance("AndroidKeyStore")
    store.load(null)
    (store.getEntry("orbita-vault", null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
    val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
    generator.init(
        KeyGenParameterSpec.Builder("orbita-vault", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build(),
    )
    return generator.generateKey()
}
