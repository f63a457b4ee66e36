package com.fenvovik.semo.ui.base

import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import databinding.FragmentBasecomposeBinding

/**
 * The one base of the Compose screens. The screens were written against several names for the
 * same two hooks (a route name and a content setup); each name is an open member here, a screen
 * overrides the pair it uses. The other base names the screens import are aliases of this class.
 */
abstract class BaseComposeFragment : BaseFragment() {

    // Route names: a screen gives one of them.
    open fun screenName(): String = ""
    open fun screenPath(): String = ""
    open fun getRoute(): String = ""
    open fun getTrackingPath(): String = ""
    open fun getCurrentRoute(): String = ""
    open fun getRouteName(): String = ""
    open val screenId: String
        get() = ""

    override val screenRoute: String
        get() = listOf(screenName(), screenPath(), getRoute(), getTrackingPath(), getCurrentRoute(), getRouteName(), screenId)
            .firstOrNull { it.isNotEmpty() } ?: ""

    override fun getScreenName(): String = screenRoute

    // Content setup: a screen overrides one of them; they run after the view is created.
    open fun setupView() {}
    open fun setUpContent() {}
    open fun initView() {}
    open fun initComposeView() {}
    open fun initContent() {}
    open fun setupComposeView() {}
    open fun setupScreen() {}
    open fun setupUI() {}
    open fun renderContent() {}

    override fun setupObservers() {
        setupView()
        setUpContent()
        initView()
        initComposeView()
        initContent()
        setupComposeView()
        setupScreen()
        setupUI()
        renderContent()
    }

    /** Back on a screen: the activity's exit check unless the screen handles it. */
    open fun onBackPressed() {
        super.dispatchBackPressed()
    }

    override fun dispatchBackPressed() {
        onBackPressed()
    }

    fun binding(): FragmentBasecomposeBinding = binding
    fun requireBinding(): FragmentBasecomposeBinding = binding
    fun navController(): NavController = navController
    fun activityViewModel(): ActivityViewModel = activityViewModel
    fun baseActivity(): BaseActivity = requireActivity() as BaseActivity
    fun getHostActivity(): BaseActivity = baseActivity()
}
