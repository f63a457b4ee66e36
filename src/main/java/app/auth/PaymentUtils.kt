/*
 * Keeps an AES key per alias in the Android Keystore and hands out GCM ciphers built on it, and
 * posts a purchase to the server for verification. Both cipher getters load the keystore and reuse
 * the alias's key, or create one through generateSecretKey. Each returns the cipher with a flag
 * that is false when the stored key had been invalidated and replaced. verifyBilling reduces the
 * HTTP outcome to a success flag and the server's message.
 */
package app.auth

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import app.api.ApiClientBuilder
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import mok.android.model.BillingVerifyReqModel

/**
 * The app's keystore ciphers (biometric login token) and the server check of a purchase. The
 * library classes R8 had merged into this one are gone.
 */
class PaymentUtils {

    companion object {
        @JvmField
        var instance: PaymentUtils? = null

        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
        fun generateSecretKey(alias: String): SecretKey {
            // Keys are 256-bit AES for GCM without padding and require user authentication, so a
            // cipher made from one works only after the user authenticates, for example through a
            // biometric prompt. Generating under an existing alias replaces that key.
            val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            builder.setBlockModes("GCM")
            builder.setEncryptionPaddings("NoPadding")
            builder.setKeySize(256)
            builder.setUserAuthenticationRequired(true)
            val spec = builder.build()
            val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            generator.init(spec)
            return generator.generateKey()
        }

        @JvmStatic
        fun getDecryptCipher(alias: String, initializationVector: ByteArray): Pair<Cipher, Boolean> {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val key: Key? = keyStore.getKey(alias, null)
            val secretKey = if (key != null) key as SecretKey else generateSecretKey(alias)
            try {
                // The IV must be the one the encrypting cipher produced, and 128 is the GCM tag
                // length in bits.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
            } catch (e: KeyPermanentlyInvalidatedException) {
                // the stored key is no longer usable: replace it and report the cipher as not restored
                e.message
                // The returned cipher is in encrypt mode, so a caller that sees false must encrypt
                // fresh data rather than decrypt the old.
                cipher.init(Cipher.ENCRYPT_MODE, generateSecretKey(alias))
                return Pair(cipher, false)
            }
            return Pair(cipher, true)
        }

        @JvmStatic
        fun getEncryptCipher(alias: String): Pair<Cipher, Boolean> {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val key: Key? = keyStore.getKey(alias, null)
            val secretKey = if (key != null) key as SecretKey else generateSecretKey(alias)
            try {
                // No IV is passed, so the keystore picks a random one. It must be read from the
                // cipher and stored with the ciphertext for later decryption. Exceptions other
                // than key invalidation propagate to the caller.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            } catch (e: KeyPermanentlyInvalidatedException) {
                e.message
                cipher.init(Cipher.ENCRYPT_MODE, generateSecretKey(alias))
                return Pair(cipher, false)
            }
            return Pair(cipher, true)
        }
    }

    suspend fun verifyBilling(
        url: String,
        userId: String,
        productId: String,
        purchaseToken: String,
        packageName: String,
        orderId: String
    ): Pair<Boolean, String?> {
        try {
            val headers = mapOf("device_app_package" to packageName)
            val model = BillingVerifyReqModel(
                userId, productId, packageName, "502", purchaseToken, orderId,
                "AOS\uad6c\uae00\uc778\uc571\uacb0\uc81c"
            )
            val service = ApiClientBuilder(headers).build()
            val response = service.postBillingVerify(url, model)
            // Success requires an HTTP 2xx reply, a body, and resultCode "0000". Any other code
            // returns false with the server's message, and an exception anywhere returns false
            // with no message.
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()
                if (body != null) {
                    if (body.resultCode == "0000") {
                        return Pair(true, body.resultMsg)
                    }
                    return Pair(false, body.resultMsg)
                }
                return Pair(false, null)
            }
            response.message()
            return Pair(false, null)
        } catch (e: Exception) {
            e.message
            return Pair(false, null)
        }
    }
}
