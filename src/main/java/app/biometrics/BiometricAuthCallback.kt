/*
 * Turns BiometricPrompt results into a BiometricsModel handed to the ActivityCallback. Before the
 * prompt, the authenticator sets authType; on a first attempt that returns a cipher, this class
 * either seals the AppStoreUtils token into shared preferences or opens the stored ciphertext. On
 * the retry path (firstAttempt false), no cipher is used and the token is returned directly. The
 * authenticator's firstAttempt and retryCount are the shared state, and reset restores them for
 * the next authenticate call.
 */
package app.biometrics

import android.content.Context
import app.auth.AppStoreUtils
import app.callback.ActivityCallback
import com.google.gson.Gson
import java.nio.charset.Charset
import javax.crypto.Cipher
import androidx.biometric.BiometricPrompt
import mok.android.util.biometrics.CiphertextWrapper

class BiometricAuthCallback(
  val authenticator: BiometricAuthenticator,
  val keyName: String,
  val callback: ActivityCallback
) : BiometricPrompt.AuthenticationCallback() {

  /**
   * Code 11 goes to authenticator.retry, which re-prompts once and fails on a second call; any
   * other code is reported with its value.
   */
  override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
    when (errorCode) {
      // 오류 코드 11이면 암호 객체 없이 한 번 재시도한다.
      11 -> { authenticator.retry(keyName, callback) }
      else -> {
        callback.invoke(BiometricsModel(success = false, errorCode = errorCode))
        // Reset runs after the callback, so the next authenticate starts again as a first attempt
        // with a cipher.
        authenticator.reset()
      }
    }
  }

  override fun onAuthenticationFailed() {
    // 재시도 중에는 상태를 유지하여 이후 인식 성공 시 토큰을 반환할 수 있게 한다.
    if (authenticator.firstAttempt) authenticator.reset()
  }

  override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
    // Read before anything else, because the retry path resets the authenticator before returning.
    val firstAttempt = authenticator.firstAttempt
    if (!firstAttempt) {
      // 재시도 경로에서는 암호화/복호화 없이 토큰을 바로 반환
      val token: String = AppStoreUtils.getToken()
      authenticator.reset()
      callback.invoke(BiometricsModel(success = true, token = token))
      return
    }

    // A result without a crypto object or cipher falls through to the reset and failure at the
    // end.
    val cryptoHolder = result.cryptoObject
    if (cryptoHolder != null) {
      val cryptoObject = cryptoHolder.cipher

      cryptoObject?.let { cipher ->
        when (authenticator.authType) {
          // 토큰을 암호화 후 사용자 기기에 저장
          BiometricAuthenticator.AuthType.ENCRYPTION -> {
            val text: String = AppStoreUtils.getToken()
            val encText: ByteArray = cipher.doFinal(text.toByteArray(Charset.forName("UTF-8")))
            // The IV is saved beside the ciphertext because the decrypting cipher must be built
            // from that same IV when the token is read back.
            val authModel = CiphertextWrapper(encText, cipher.iv)

            val context = authenticator.activity.applicationContext
            // Same file and key that loadCiphertext reads, so the next first attempt finds the
            // wrapper and switches to DECRYPTION.
            context.getSharedPreferences("fenvovik_biometrics", Context.MODE_PRIVATE)
                .edit()
                .putString("biometrics_ciphertext_wrapper", Gson().toJson(authModel))
                .apply()

            callback.invoke(BiometricsModel(success = true, token = text))
          }

          // 기기에 저장된 암호문을 복호화하여 토큰 반환
          BiometricAuthenticator.AuthType.DECRYPTION -> {
            val authModel: CiphertextWrapper? = authenticator.loadCiphertext()
            authModel?.let { authModel ->
              val encText: ByteArray = authModel.ciphertext

              val decText: ByteArray = cipher.doFinal(encText)
              val text: String = String(decText, Charset.forName("UTF-8"))
              callback.invoke(BiometricsModel(success = true, token = text))
            }
          }

          else -> { callback.invoke(BiometricsModel(success = false)) }
        }
        // Leaving here keeps the reset and failure report below for results that lack a cipher.
        return
      }
    }
    authenticator.reset()
    callback.invoke(BiometricsModel(success = false))
  }
}
