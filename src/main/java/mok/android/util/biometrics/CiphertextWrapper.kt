package mok.android.util.biometrics

/** A token encrypted for biometric sign-in and the IV its cipher used, stored as JSON in prefs. */
data class CiphertextWrapper(val ciphertext: ByteArray, val iv: ByteArray)
