package app.biometrics

/** The biometric hardware a device reports. */
enum class BiometricType { FACE, IRIS, FINGERPRINT }
