package com.fenvovik.semo.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.fenvovik.semo.ui.screen.payment.PaymentActivity
import mok.android.R

/*
 * 안드로이드 뒤로가기 버튼을 눌렀을 때 누적된 히스토리 검사를 위해 구현
 * SemoGabangActivity와 PaymentActivity는 이 클래스를 상속받아 confirmExit() 메서드를 구현해야 합니다.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 현재 사용자가 보고 있는 [BaseFragment]를 반환합니다.
     * [PaymentActivity]는 결제용 NavHost에서 찾습니다.
     */
    protected fun getCurrentFragment() : BaseFragment? {
        // PaymentActivity keeps its screens in its own NavHost container. The primary navigation
        // fragment is the visible destination. A null is returned when that fragment is not a
        // BaseFragment.
        val currentFragment = if(this is PaymentActivity) {
            supportFragmentManager.findFragmentById(R.id.nav_host_payment_container) as NavHostFragment
        } else {
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        }.let { it.childFragmentManager.primaryNavigationFragment }

        return if (currentFragment is BaseFragment) {
           currentFragment
        }else null
    }


    abstract fun confirmExit()
}
