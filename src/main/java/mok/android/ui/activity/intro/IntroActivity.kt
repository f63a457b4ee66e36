package mok.android.ui.activity.intro

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.auth.NetworkResult
import app.auth.NetworkType
import app.billing2.UpdateCheckViewModel
import app.intro.IntroDialogClickListener
import app.intro.IntroStartupCallback
import mok.android.R
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.initIntroServices

/**
 * The launcher: the start gate (network, permission, root check, version check, push-open check,
 * device registration) written in app/intro, then MainActivity with the start URL.
 */
class IntroActivity : BaseActivity() {

    /** The URL MainActivity opens: the intent's data or its "url" extra. */
    var intentUrl: String = ""

    /** 0 until the gate has started; the GA lookup's failure path must not start it twice. */
    var introState: Int = 0

    val viewModelLazy: Lazy<UpdateCheckViewModel> = viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        initIntroServices(this)
        continueIntro(introState)
    }

    override fun onRestart() {
        super.onRestart()
        // Back from PermissionActivity: the gate runs again with the answer.
        introState = 0
        continueIntro(introState)
    }

    /** Runs the gate once per [introState]. */
    fun continueIntro(state: Int) {
        if (state != 0) return
        introState = 1
        IntroStartupCallback(this, 0).invoke(networkResult())
    }

    private fun networkResult(): NetworkResult {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        val type = when {
            caps == null -> NetworkType.NONE
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
            else -> NetworkType.OTHER
        }
        return NetworkResult(type != NetworkType.NONE, type)
    }

    /** Device registered: no dynamic-links SDK here, so the start URL is the intent's. */
    fun proceed() {
        IntroStartupCallback(this, 1).invoke(null)
    }

    fun openUrl(url: String) {
        startActivity(Intent(this, MainActivity::class.java).putExtra("url", url))
        finish()
    }

    /** The server is under maintenance: the notice, and the app ends. */
    fun showStatusNotice() {
        AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setTitle(R.string.noti_popup_title)
            .setMessage(R.string.msg_server_maintenance)
            .setCancelable(false)
            .setPositiveButton(R.string.button_ok, IntroDialogClickListener(this, 1))
            .create()
            .show()
    }
}
