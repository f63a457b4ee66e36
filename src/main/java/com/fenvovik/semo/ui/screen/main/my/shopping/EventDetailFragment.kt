/*
 * Shows the detail of one event and acts as the JavaScript bridge for the web page the detail
 * content displays. initView reads the eventId navigation argument and either asks the
 * fragment-scoped view model to load that event or pops the back stack. It then hosts a Compose
 * tree that draws EventDetailScreen from the view model's eventDetail. EventDetailScreen passes
 * this fragment to EventDetailContent as jsInterface, so the page can call the
 * @JavascriptInterface methods. Those methods navigate inside the app, log, or set share state on
 * the view model for the UI to react to.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping

import android.net.Uri
import android.webkit.JavascriptInterface

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.fenvovik.semo.model.RespEventListItem
import com.fenvovik.semo.ui.screen.login.LoginViewModel

import common.BaseScreen
import common.clearFocusOnTap

import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import login.showLoginDialog

import mok.android.R

import sheet.CommonBottomSheet

import theme.LabelTextColor
import theme.ValueTextColor

import timber.log.Timber

import unit.defaultTextSize
import unit.dpToSp

/**
 * 이벤트 상세 화면. 웹 페이지에서 호출하는 자바스크립트 인터페이스를 제공한다.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class EventDetailFragment : Hilt_EventDetailFragment() {

    /**
     * Scoped to this fragment through viewModels(). It holds the loaded eventDetail and the share
     * state that shareEvent writes.
     */
    val viewModel: MyShoppingCommonViewModel by viewModels()

    /**
     * Supplies eventId, which initView checks before loading.
     */
    private val args: EventDetailFragmentArgs by navArgs()

    private val loginViewModel: LoginViewModel by viewModels()

    @JavascriptInterface
    fun goToBookDetail(bookId: String) { // 도서 상세보기 페이지로 연결해주는 함수입니다.
        Timber.d("goToBookDetail :::::: $bookId")
        CoroutineScope(Dispatchers.Main).launch {
            // The page's id string goes into the bundle unchanged under the "bookId" key.
            navController().navigate(R.id.goToBookDetail, bundleOf("bookId" to bookId))
        }
    }

    @JavascriptInterface
    fun goToChildEnroll() {
        Timber.d("goToChildEnroll")

        // Called on the page's thread: the navigation and the dialog run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // The login state picks the path: a logged-in user goes to child settings, and anyone
            // else gets the login dialog with an empty completion callback.
            if (activityViewModel().isLoggedIn()) {
                navController().navigate(R.id.goToChildSetting, null)
            } else {
                showLoginDialog(requireContext(), false, navController()) {}
            }
        }
    }

    @JavascriptInterface
    fun moveToSemoPage(deepLinkPath: String) {
        Timber.d("moveToSemoPage :::::: $deepLinkPath")
        CoroutineScope(Dispatchers.Main).launch {
            // navigate(Uri) throws IllegalArgumentException when no deep link in the navigation
            // graph matches. Catching and logging it means a link from the page that the app does
            // not know leaves the user on this screen.
            try {
                navController().navigate(Uri.parse(deepLinkPath))
            } catch (e: IllegalArgumentException) {
                Timber.w(e, "moveToSemoPage :::::: no destination for $deepLinkPath")
            }
        }
    }

    @JavascriptInterface
    fun showToastMessage(msg: String) {
        Timber.d("showToastMessage :::::: $msg")
    }

    override fun screenName() = "my/event/detail"

    override fun initView() {
        val fragBinding = binding()
        // Only positive ids are loaded; for example, 0 or -1 pops back without a request. The
        // Compose view below is still set up in both cases.
        if (args.eventId > 0) {
            viewModel.loadEventDetail(args.eventId)
        } else {
            navController().popBackStack()
        }

        fragBinding.composeView.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Nothing is drawn while eventDetail.value is null; once it holds an item, that
                // item is rendered.
                viewModel.eventDetail.value?.let { EventDetailScreen(item = it) }
            }
        }
    }

    @JavascriptInterface
    fun shareEvent(eventId: String) {
        Timber.d("shareEvent :::::: $eventId")

        // The id is written before visibility is turned on, so whatever shows the share dialog
        // reads this event's id.
        viewModel.shareEventId.value = eventId
        viewModel.isShareDialogVisible.value = true
    }

    /** 이벤트 운영자 정보 바텀시트. */
    @Composable
    fun EventOperatorsSheet(
        operators: RespEventListItem.EventOperators,
        title: String,
        onDismiss: () -> Unit
    ) {
        // Passed to the sheet so it opens expanded when true, and passed to the content so the
        // content can change it.
        val isExpanded = remember { mutableStateOf(false) }
        val isChecked = remember { mutableStateOf(false) }
        val focusManager = LocalFocusManager.current

        // A dismiss request from the sheet and a tap handled by clearFocusOnTap both end in
        // onDismiss.
        CommonBottomSheet(
            onDismissRequest = { onDismiss() },
            modifier = Modifier
                .fillMaxSize()
                .clearFocusOnTap(focusManager) { onDismiss() },
            isExpanded = isExpanded.value,
            content = {
                EventOperatorsContent(
                    operators = operators,
                    title = title,
                    isExpanded = isExpanded,
                    isChecked = isChecked,
                    focusManager = focusManager
                )
            }
        )
    }

    /** 이벤트 상세 화면 compose function. */
    @Composable
    private fun EventDetailScreen(isLoaded: Boolean = false, item: RespEventListItem) {
        // remember keeps the first isLoaded value, so later calls with a different isLoaded do not
        // reset it. EventDetailContent receives the state itself and can change it.
        val loadedState = remember { mutableStateOf(isLoaded) }

        BaseScreen(
            activityViewModel(),
            navController(),
            requireContext(),
            baseActivity(),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            screenName = "my/event/detail"
        ) {
            // Passing the fragment lets the content register its @JavascriptInterface methods with
            // the page.
            EventDetailContent(
                item = item,
                jsInterface = this@EventDetailFragment,
                loadedState = loadedState
            )
        }
    }

    /** 라벨과 값을 한 줄로 보여준다. 첫 줄이 아니면 위에 간격을 둔다. */
    @Composable
    private fun InfoRow(label: String, value: String, isFirst: Boolean = false) {
        // The top gap goes only between rows, so a list of three rows has two 8dp gaps.
        if (!isFirst) {
            Spacer(modifier = Modifier.height(8.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 100dp label width lines up the values of every row in one column, starting
            // 12dp after the label.
            Text(
                text = label,
                modifier = Modifier.width(100.dp),
                color = LabelTextColor,
                fontSize = defaultTextSize(),
                fontWeight = FontWeight.Normal,
                lineHeight = dpToSp(18.dp)
            )
            Text(
                text = value,
                modifier = Modifier.padding(start = 12.dp),
                color = ValueTextColor,
                fontSize = defaultTextSize(),
                fontWeight = FontWeight.Medium,
                lineHeight = dpToSp(18.dp)
            )
        }
    }
}
