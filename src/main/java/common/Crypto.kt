package common

import app.auth.AppStoreUtils

/** The member number stored encrypted (the purchase's account id, iap_last_mem_no), decrypted; null when it can't be. */
object Crypto {
    @JvmStatic
    fun decrypt(stored: String): String? =
        if (stored.isEmpty()) null else runCatching { String(AppStoreUtils.decodeDecrypted(stored), Charsets.UTF_8) }.getOrNull()
}
