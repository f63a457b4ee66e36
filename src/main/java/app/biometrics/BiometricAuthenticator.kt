package app.biometrics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.text.TextUtils
import app.auth.PaymentUtils
import app.callback.ActivityCallback
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import mok.android.R
import mok.android.ui.activity.main.MainActivity
import mok.android.util.biometrics.CiphertextWrapper
import java.util.concurrent.Executor
import javax.crypto.Cipher

class BiometricAuthenticator(val activity: MainActivity) {

  enum class AuthType {
    NONE,
    ENCRYPTION,
    DECRYPTION
  }

  lateinit var executor: Executor
  lateinit var biometricPrompt: BiometricPrompt
  lateinit var promptInfo: BiometricPrompt.PromptInfo
  var retryCount: Int = 0
  var authType: AuthType = AuthType.NONE
  var firstAttempt: Boolean = true

  /**
   * 현재 사용하는 안드로이드 + SDK 버전에 대한 BiometricPrompt 구성
   */
  fun buildPromptInfo(): BiometricPrompt.PromptInfo {
    val title: String = activity.getString(R.string.biometric_title)
    val negativeButtonText = activity.getString(R.string.biometric_cancel)
    // The builder refuses an empty title, an unsupported authenticator set (255: BIOMETRIC_WEAK) and a wrong negative text.
    val c_2 = BiometricPrompt.PromptInfo.Builder().setTitle(title).setNegativeButtonText(negativeButtonText)
        .setConfirmationRequired(false).build()
    return c_2
  }

  /**
   * 기기에 저장된 암호문과 IV(CiphertextWrapper) 로드
   */
  fun loadCiphertext(): CiphertextWrapper? {
    val context = activity.applicationContext
    val sharedPreferences = context.getSharedPreferences("fenvovik_biometrics", Context.MODE_PRIVATE)
    val json: String? = sharedPreferences.getString("biometrics_ciphertext_wrapper", null)
    return Gson().fromJson(json, CiphertextWrapper::class.java)
  }

  /**
   * 현재 사용자 단말기가 사용 가능한 생체 인증 유형 확인
   */
  fun getAvailableBiometrics(): ArrayList<BiometricType> {
    val sdkVersion = Build.VERSION.SDK_INT
    val packageManager = activity.packageManager
    val availableList = arrayListOf<BiometricType>()

    if (Build.VERSION_CODES.Q <= sdkVersion) {
      if (packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
        availableList.add(BiometricType.FACE)
      }

      if (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
        availableList.add(BiometricType.IRIS)
      }

      if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
        availableList.add(BiometricType.FINGERPRINT)
      }
    } else {
      if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
        availableList.add(BiometricType.FINGERPRINT)
      }
    }
    return availableList
  }

  /**
   * 사용 가능한 생체 인증 유형에 맞는 인증 수준(얼굴/홍채: BIOMETRIC_WEAK, 그 외: BIOMETRIC_STRONG)으로 조회한 결과 코드가 성공 또는 BIOMETRIC_ERROR_NONE_ENROLLED인지 확인
   */
  fun isBiometricsAvailable(): Boolean {
    val availableList: List<BiometricType> = this.getAvailableBiometrics()

    var authenticators: Int = if (!availableList.isEmpty() && (
            availableList.contains(BiometricType.FACE) || availableList.contains(BiometricType.IRIS))) {
      BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
    } else {
      BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }
    return authenticators == BiometricManager.BIOMETRIC_SUCCESS || authenticators == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
  }

  /**
   * True when the key that sealed the stored token can no longer open it (new biometrics enrolled);
   * false with no stored token.
   */
  fun isKeyInvalidated(): Boolean {
    val authModel = loadCiphertext() ?: return false
    return !PaymentUtils.getDecryptCipher(activity.getString(R.string.biometrics_key_name), authModel.iv).second
  }

  fun reset() {
    this.firstAttempt = true
    this.retryCount = 0
  }

  fun retry(keyName: String, callback: ActivityCallback) {
    if (this.retryCount == 0) {
      firstAttempt = false
      this.retryCount++
      this.authenticate(keyName, callback)
    } else {
      this.reset()
      callback.invoke(BiometricsModel(success = false))
    }
  }

  /**
   * 전달받은 암호화 키의 alias로 생체 인증 프로세스 실행
   * @param keyName: 생체 인증에 사용할 암호화 키 alias
   * @param callback: 결과가 담긴 BiometricsModel을 전달할 콜백
   */
  fun authenticate(keyName: String, callback: ActivityCallback) {
    try {
      this.executor = ContextCompat.getMainExecutor(activity)
      this.promptInfo = buildPromptInfo()
      this.biometricPrompt = BiometricPrompt(activity, executor, BiometricAuthCallback(this, keyName, callback))

      // 재시도 시에는 암호 객체 없이 인증을 진행한다.
      if (!firstAttempt) {
        biometricPrompt.authenticate(promptInfo)
        return
      }

      // 분기 1. 단말기에 등록된 사용자 - biometrics_ciphertext_wrapper 값을 검색하여 해당 유저의 토큰 복호화 프로세스 진행
      // 분기 2. 단말기에 처음으로 등록하는 - AppStoreUtils.getToken() 함수에서 반환된 값을 암호화하여 기기에 저장
      val authModel: CiphertextWrapper? = this.loadCiphertext()
      val (cipher: Cipher?, isKeyValid: Boolean) = if (authModel != null) {
        this.authType = AuthType.DECRYPTION
        val iv: ByteArray = authModel.iv
        PaymentUtils.getDecryptCipher(keyName, iv)
      } else {
        this.authType = AuthType.ENCRYPTION
        PaymentUtils.getEncryptCipher(keyName)
      }
      if (!isKeyValid) {
        this.authType = AuthType.ENCRYPTION
        PaymentUtils.getEncryptCipher(keyName)
      }

      // BIOMETRIC_WEAK 구성에서는 암호 기반 인증이 지원되지 않으므로 아래 예외를 통해 재시도 경로로 넘어간다.
      throw IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.")
    } catch (e: KeyPermanentlyInvalidatedException) {
      e.message
      this.reset()
      callback.invoke(BiometricsModel(success = false))
    } catch (e: IllegalArgumentException) {
      e.message
      this.retry(keyName, callback)
    } catch (e: IllegalStateException) {
      e.message
      this.retry(keyName, callback)
    } catch (e: Exception) {
      e.message
      this.reset()
      callback.invoke(BiometricsModel(success = false))
    }
  }
}
