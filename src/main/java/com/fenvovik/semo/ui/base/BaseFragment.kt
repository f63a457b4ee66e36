package com.fenvovik.semo.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.fenvovik.semo.common.popMainBackStack
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.screen.payment.PaymentActivity
import com.fenvovik.semo.utils.AppUtil
import databinding.FragmentBasecomposeBinding
import mok.android.R
import tracking.ScreenTrackingListener

/**
 * 새로운 프래그먼트를 만들 때마다 이 클래스를 상속받습니다.
 */
abstract class BaseFragment : Fragment() {
    private var _binding: FragmentBasecomposeBinding? = null
    // 바인딩 접근 시 항상 유효한 바인딩 객체를 반환하거나, 바인딩이 초기화되지 않은 경우 예외를 발생시킴으로써
    // null 체크를 추가할 필요 없이 편리하게 사용할 수 있습니다.
    protected val binding: FragmentBasecomposeBinding
        get() = _binding ?: throw IllegalStateException("Fragment binding is not initialized")
    private var _navController: NavController? = null
    protected val navController: NavController
        get() = _navController ?: throw IllegalStateException("Fragment NavController is not initialized")
    // 액티비티와 공유하는 ViewModel
    protected val activityViewModel: ActivityViewModel by activityViewModels()

    /** 각 프래그먼트에서 재정의: 화면 이름 반환 (각 Fragment에서 구현)*/
    abstract fun getScreenName() : String

    /** The route PaymentActivity checks: the screen name unless a screen gives its own. */
    open val screenRoute: String
        get() = getScreenName()

    /** 각 프래그먼트에서 재정의: 뷰 생성 후 자신의 UI 설정*/
    abstract fun setupObservers()

    /** 뒤로가기 버튼 눌렀을 때, 액티비티의 종료 확인을 호출합니다. */
    open fun dispatchBackPressed() {
        // Exceptions are swallowed so that a back press never crashes the app.
        try {
            getBaseActivity()?.confirmExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getBaseActivity(): BaseActivity? {
        // Returns null while the fragment is not visible, and a back press is then ignored.
        return if(isVisible && activity != null) {
            requireActivity() as BaseActivity
        } else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_basecompose, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Undoes the receiver and listener registrations made in onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(baseLocalRecever)

        navController.removeOnDestinationChangedListener(destinationChangedListener)
        // 메모리 누수를 방지하기 위해 프래그먼트의 뷰가 파괴될 때 바인딩 객체를 null로 설정
        _binding = null
        super.onDestroyView()
    }

    // 이 메서드는 뷰가 생성된 후 호출되므로, 뷰 관련 초기 설정 수행.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 데이터 바인딩 클래스의 인스턴스를 사용하여 binding.lifecycleOwner에 viewLifecycleOwner를 할당
        // 이를 통해 데이터 바인딩 표현식에서 관찰 가능한 LiveData 등을 사용할 때 라이프사이클이 적절하게 관리됨
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Must be set before the receiver and destination listener are registered, because both
        // use navController.
        _navController = findNavController()

        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(baseLocalRecever, IntentFilter().apply {
                addAction("action_change_password")
                addAction("action_goto_main")
                addAction("token_expire_logout")
            })
        }

        // 현재 화면 추적 로그
        destinationChangedListener = ScreenTrackingListener(this@BaseFragment)
        navController.addOnDestinationChangedListener(destinationChangedListener)

        // 사용자가 날린 뒤로가기 버튼 입력을 받아 종료 처리
        if (activity != null) {
            // This callback takes over the system back press and routes it to dispatchBackPressed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                dispatchBackPressed()
            }
        }

        // Runs last, after binding, navController and the listeners are ready.
        setupObservers()
    }

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var destinationChangedListener: ScreenTrackingListener


    /**
     * 로컬 브로드캐스트 리시버 정의
     */
    private val baseLocalRecever = object : BroadcastReceiver() {
        // "action_change_password" is received but does nothing. "action_goto_main" pops to the
        // main back-stack entry. "token_expire_logout" logs the user out.
        override fun onReceive(context: Context ?, intent: Intent ?) {
            intent?.action?.let {
                when (it) {
                    "action_change_password" -> {}
                    "action_goto_main" -> navController.popMainBackStack()
                    "token_expire_logout" -> activityViewModel.logout()
                }
            }
        }
    }
    
    // URL 경로를 딥링크로 처리
    fun navigateToUrl(urlPath: String) {
        val landingPath = urlPath
        // Does nothing when hosted by any other activity.
        if (requireActivity() is SemoGabangActivity
            || requireActivity() is PaymentActivity) {
            val landingUri = if (landingPath.startsWith("http") || landingPath.startsWith("kyobokep")) {
                landingPath.toUri()
            } else {
                "https://app.semokids$landingPath".toUri()
            }
            if (requireActivity() is SemoGabangActivity) {
                AppUtil.handleDeepLink(landingUri, navController)
            } else
                AppUtil.handleDeepLink(landingUri, navController)
        }
    }
}
