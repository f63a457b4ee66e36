package app.core2

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.log.DebugLog
import app.ui.DensityKt
import mok.android.common.MainApplication
import java.security.MessageDigest

/**
 * Signature, permission, and runtime context helpers.
 */
object SignatureUtils {
    /**
     * Converts one signature certificate to an uppercase hex digest string.
     *
     * @param certificate Certificate to hash.
     * @return Hash string, or null when hashing fails.
     */
    @JvmStatic
    fun signatureToHash(certificate: Signature?): String? {
        return try {
            val digest = MessageDigest.getInstance(StringDecoder.decodeString(""))
            digest.update(certificate!!.toByteArray())
            val bytes = digest.digest()
            val builder = StringBuilder()
            for (index in bytes.indices) {
                if (index != 0) {
                    builder.append(StringDecoder.decodeString(""))
                }
                val hex = Integer.toHexString(bytes[index].toInt() and 0xFF).uppercase()
                if (hex.length == 1) {
                    builder.append(StringDecoder.decodeString(""))
                }
                builder.append(hex)
            }
            builder.toString()
        } catch (exception: Exception) {
            DebugLog.logException(exception)
            null
        }
    }

    /**
     * Checks runtime permissions, with a stricter pair required on API 30+ targets.
     *
     * @param context Android context.
     * @return True when the required permission(s) are granted.
     */
    @JvmStatic
    fun hasRequiredPermissions(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        DebugLog.debug(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )

        val hasPrimaryPermissions: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            context.applicationContext.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.R
        ) {
            context.checkSelfPermission(StringDecoder.decodeString("")) == 0 &&
                context.checkSelfPermission(StringDecoder.decodeString("")) == 0
        } else {
            context.checkSelfPermission(StringDecoder.decodeString("")) == 0
        }

        val hasFallbackPermission =
            context.checkSelfPermission(StringDecoder.decodeString("")) == 0
        return hasPrimaryPermissions || hasFallbackPermission
    }

    /**
     * Checks whether the app is installed as a system application.
     *
     * @param context Android context.
     * @param packageName Package to inspect.
     * @return True when the package has a system or updated-system flag.
     */
    @JvmStatic
    fun isSystemApp(context: Context?, packageName: String?): Boolean {
        return try {
            if (context == null) return false
            val packageInfo = context.packageManager.getPackageInfo(packageName.toString(), 1)
            packageInfo != null && packageInfo.applicationInfo!!.flags and 129 != 0
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Compares the app signing certificate hash with an expected value.
     *
     * @param context Android context.
     * @param expectedHash Expected signer hash text.
     * @return True when the expected hash is empty or matches any installed signer hash.
     */
    @JvmStatic
    fun checkSignature(context: Context?, expectedHash: String?): Boolean {
        val tag = StringDecoder.decodeString("")
        DensityKt.composeMessage("", StringBuilder(), 0, expectedHash, tag)
        if (context == null) {
            return false
        }
        if (StringUtils2.isEmpty(expectedHash)) {
            return true
        }
        return try {
            var hashed: String?
            if (Build.VERSION.SDK_INT >= 28) {
                val signatureInfo = context.packageManager
                    .getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    )
                    .signingInfo!!
                if (signatureInfo.hasMultipleSigners()) {
                    val signers = signatureInfo.apkContentsSigners
                    for (certificate in signers) {
                        hashed = signatureToHash(certificate)
                        DebugLog.debug(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + hashed
                        )
                        if (!StringUtils2.isEmpty(expectedHash) && expectedHash == hashed) {
                            return true
                        }
                    }
                    false
                } else {
                    val signers = signatureInfo.signingCertificateHistory
                    for (certificate in signers) {
                        hashed = signatureToHash(certificate)
                        DebugLog.debug(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + hashed
                        )
                        if (!StringUtils2.isEmpty(expectedHash) && expectedHash == hashed) {
                            return true
                        }
                    }
                    false
                }
            } else {
                val signatures = context.packageManager
                    .getPackageInfo(context.packageName, 64)
                    .signatures!!
                for (certificate in signatures) {
                    hashed = signatureToHash(certificate)
                    DebugLog.debug(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + hashed
                    )
                    if (!StringUtils2.isEmpty(expectedHash) && expectedHash == hashed) {
                        return true
                    }
                }
                false
            }
        } catch (exception: Exception) {
            DebugLog.logException(exception)
            false
        }
    }

    /**
     * Returns the application singleton.
     *
     * @return Main application instance.
     */
    @JvmStatic
    val mainApplication: MainApplication
        get() = MainApplication.instance
}
