/*
 * Hosts the app's navigation graph and turns launch and re-delivered intents into deep links.
 * onCreate builds a start-destination string from the intent's push extras through
 * parseDeepLinkUri and hands it to the splash-started graph as the "deepLink" argument, while
 * onNewIntent passes a resolved URI to AppUtil.handleDeepLink. The activity shares
 * activityViewModel with fragments and AlertDialogUtil, and is registered on EventBus from
 * onCreate until onDestroy. onRestart logs in again from the stored member number when the user is
 * logged out. Fragment back presses arrive at confirmExit.
 */
package com.fenvovik.semo.ui

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.fenvovik.semo.common.ChangeMemberInfo
import com.fenvovik.semo.common.SemoCloseEventBus
import com.fenvovik.semo.common.mmbrNumEncode
import com.fenvovik.semo.ui.base.BaseActivity
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import com.fenvovik.semo.utils.AppUtil
import com.fenvovik.semo.utils.GAUtil
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import dialog.AlertDialogUtil
import mok.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SemoGabangActivity : Hilt_SemoGabangActivity() {

    /**
     * Activity-scoped, so BaseFragment's activityViewModels() gets this same instance; onCreate
     * also collects its navigation commands.
     */
    private val activityViewModel: ActivityViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var navController: NavHostController


    // 교보문고 push 관련
    private lateinit var mmbrNum: String // 고객번호

    /**
     * Called from BaseFragment.dispatchBackPressed. Screens in the first list count as top-level:
     * back shows a confirm dialog whose positive action finishes the activity. Any other screen
     * pops one entry, and with no BaseFragment in the nav host the activity finishes at once.
     * Nothing happens while already finishing.
     */
    override fun confirmExit() {
        if (!isFinishing) {
            val currentFragment = getCurrentFragment()
            currentFragment?.let {
                when (currentFragment.getScreenName()) {
                    "book/recommend", "NOTE", // the main screen's 책 and 노트 tabs (MainScreenFragment.getCurrentRoute)
                    "splash", "MY", "BOOK", "HOME", "CLASS", "LECTURE", "inputinfo", "initial" -> AlertDialogUtil.showAlertDialog(
                            this, "세모가방을 종료하시겠어요?",
                            "확인을 누르면 교보문고로 이동해요",
                            "취소"
                    ) {
                        finish()
                    }
                    else -> navController.popBackStack()
                }
            } ?: run {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 교보문고 딥링크 처리
        var startDestination: String? = ""
        // Launch-time deep linking runs only when both push extras exist; otherwise
        // startDestination stays empty.
        if (intent.getStringExtra("push_landing_url_data") != null && intent.getStringExtra("push_log_id_data") != null
        ) {
            intent.getStringExtra("push_landing_url_data")?.let {
                Timber.d("교보문고 PUSH_LANDING_URL_DATA : $it")
                // 딥링크 처리
                val deepLinkUri = parseDeepLinkUri(intent)
                if (deepLinkUri != null) {
                    val deepLinkUri = deepLinkUri.toString().replace("kyobokep://", "https://")
                    val routeDeepLinkUri = deepLinkUri.let {
                        // A leading slash marks a bare path, which gets the fixed https host
                        // prefix.
                        if (it.startsWith("/")) {
                            "https://app.semokids$it"
                        } else {
                            it
                        }
                    }.let {
                        // A doubled slash right after the host is collapsed to one, so
                        // "app.semokids//x" becomes "app.semokids/x".
                        if (it.contains("app.semokids//")) {
                            it.replace("app.semokids//", "app.semokids/")
                        } else {
                            it
                        }
                    }
                    // The rebuilt string goes through AppUtil.getDeepLinkRemoveUtm before becoming
                    // the start-destination argument.
                    startDestination = routeDeepLinkUri?.let { AppUtil.getDeepLinkRemoveUtm(it) }

                }
            }
        }
        // 딥링크 Bundle 생성
        val startDestinationBundle = Bundle().apply {
            // The key is always present; it holds an empty string when no push link was found.
            putString("deepLink", startDestination)
        }
        // NavHostFragment로부터 NavController 가져오기
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        // NavController를 사용하기 전에 초기화
        navController = navHostFragment.navController as NavHostController

        // NavGraph 설정
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph).apply {
            // The graph always starts at splash; any push link travels only in the deepLink
            // argument.
            setStartDestination(R.id.splash)
        }

        // NavController 설정
        with(navController) {
            // The bundle becomes the start destination's arguments.
            setGraph(navGraph, startDestinationBundle)

        }

        // Navigation the screens' content asks the view model for
        lifecycleScope.launch { activityViewModel.navigationFlow.collect { it(navController) } }

        // 다이얼로그 유틸에 ViewModel 전달
        AlertDialogUtil.activityViewModel = activityViewModel

        Timber.d("onCreate")
        // Paired with unregister in onDestroy; it lets CloseSemo receive close events.
        EventBus.getDefault().register(this)

        // 교보문고 handleIntent 처리
        intent?.getStringExtra("semoMmbrNum")?.let { fenvovikMmbrNum ->
            Timber.d("교보문고 회원 : $fenvovikMmbrNum")
            // The member number is kept in AppUtil, where onRestart reads it again, saved through
            // the view model, then sent to analytics from the view model's value.
            AppUtil.fenvovikMMbrNum = fenvovikMmbrNum
            activityViewModel.saveFenvovikMmbrNum(fenvovikMmbrNum)
            GAUtil.setMemberNumGA(activityViewModel.fenvovikMmbrNum)
        }

        // 알림 전송 내역 Cancel All
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted whenever the activity is created.
        notificationManager.cancelAll()

        // 기기 너비 저장
        val displayMetrics = resources.displayMetrics
        val deviceWidth = displayMetrics.widthPixels
        activityViewModel.preferenceUtil.deviceWidth = deviceWidth
    }


    // 세모가방 종료 이벤트 수신
    @Subscribe
    fun CloseSemo(semoclose: SemoCloseEventBus) {
        // Finishes on a SemoCloseEventBus post unless already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * Picks a destination in priority order: the push_landing_url_data extra, then the landingPath
     * extra, then the intent's data. Relative paths get the fixed https host prefix, and http or
     * custom-scheme strings are parsed as they are. A null intent gives null.
     */
    fun parseDeepLinkUri(intent: Intent?): Uri? {
        var destinationUri: Uri? = null

        intent?.let {
            // 교보문고 딥링크 처리
            it.getStringExtra("semoEventType")?.let { semoEventType ->
                Timber.d("교보문고 이벤트 : $semoEventType")
                // for ChangeMemberInfo
                when (semoEventType) {
                    "MEMBER_INFO", "MARKETING_PUSH_INFO" -> {
                        // For these two types the member data is refreshed first and the event is
                        // posted in the callback; APP_PUSH_INFO posts at once.
                        activityViewModel.refreshMemberData {
                            EventBus.getDefault().post(ChangeMemberInfo(semoEventType))
                        }
                    }

                    "APP_PUSH_INFO" -> {
                        // 회원 정보 변경 이벤트 전달
                        EventBus.getDefault().post(ChangeMemberInfo(semoEventType))
                    }
                }
            }

            // 교보문고가 전달한 PUSH_LANDING_URL_DATA 처리
            it.getStringExtra("push_landing_url_data")?.let { url ->
                try {
                    Timber.d("교보문고 PUSH_LANDING_URL_DATA : $url")
                    destinationUri = if (url.startsWith("http") || url.startsWith("kyobokep")) {
                        url.toUri()
                    } else {
                        "https://app.semokids$url".toUri()
                    }

                    // 푸쉬 로그 저장
                    it.getStringExtra("push_log_id_data")?.let { pushLogId ->
                        if (pushLogId.isNotEmpty()) {
                            // Only a non-empty log id is sent here.
                            activityViewModel.callPushLog(pushLogId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 랜딩 URL이 있으면 바로 반환
                destinationUri?.let { uri -> return uri }
            }

            // 교보문고 딥링크값 없는 경우 해당 URL 처리
            it.extras?.let { extras ->

                try {
                    // A missing pushLogId becomes an empty string and is still passed to
                    // callPushLog.
                    val pushLogId = extras.getString("pushLogId") ?: ""

                    var landingPath = extras.getString("landingPath") ?: ""
                    if (landingPath.startsWith("http") || landingPath.startsWith("kyobokep")) {
                        // 그대로
                    } else {
                        // An empty landingPath returns the intent's data at once and skips the
                        // push log.
                        if (landingPath.isEmpty()) {
                            return it.data
                        }
                        landingPath = "https://app.semokids$landingPath"
                    }

                    // 푸쉬 로그 저장
                    activityViewModel.callPushLog(pushLogId)

                    destinationUri = landingPath.toUri()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any exception the intent's data is used instead.
                    destinationUri = it.data
                }
            }

            // This covers intents that have no extras at all.
            if (destinationUri == null) {
                destinationUri = it.data
            }
        }
        return destinationUri
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stored token is cleared when this activity is destroyed other than for a configuration change.
        if (!isChangingConfigurations) {
            activityViewModel.preferenceUtil.clearToken()
        }

        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 교보문고 : intent의 data가 없으면, 다른 방식으로 가져옵니다.
        var deepLinkUri = intent?.data

        // Intent data takes priority, so the extras are parsed only when data is absent.
        if (deepLinkUri == null) {
            deepLinkUri = parseDeepLinkUri(intent)
        }
        // Unlike onCreate, no scheme or slash rewriting is done here; the URI goes to
        // handleDeepLink as resolved, possibly null.
        AppUtil.handleDeepLink(deepLinkUri, navController)
    }

    override fun onRestart() {
        super.onRestart()

        Timber.d("onRestart")

        // 교보문고
        // 로그인 상태가 아니고 저장된 교보문고 고객번호가 없는 경우 : 재인증 프로세스
        mmbrNum = AppUtil.fenvovikMMbrNum

        // 재인증 프로세스
        if (!activityViewModel.isLoggedIn && activityViewModel.fenvovikMmbrNum.isEmpty()) {
            AlertDialogUtil.showLoading(this, true)
            val encMmbrNum: String = mmbrNumEncode(mmbrNum)
            if (mmbrNum.isNotEmpty()) {
                loginViewModel.login(encMmbrNum) {
                    AlertDialogUtil.hideLoading()
                }

            } else {
                AlertDialogUtil.hideLoading()
            }
        } else {
            // 직전 고객번호 초기화
            if (mmbrNum.isEmpty()) {
                activityViewModel.logout()
                activityViewModel.saveFenvovikMmbrNum("")
            }
        }

        // 로그인 상태를 업데이트
        activityViewModel.isLoggedInState.value = activityViewModel.preferenceUtil.getAccessToken().isNotEmpty()
    }

    override fun onStop() {
        super.onStop()
        // Hides a loading dialog still showing, such as one from a login started in onRestart.
        AlertDialogUtil.hideLoading()
    }
}
