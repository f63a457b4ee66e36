/*
 * Compose pieces for the coupon, event and favourites screens, plus thin wrappers over theme
 * colours, Text, BaseScreen and BottomSheetDialog. EventDetailContent takes its view model from
 * the fragment that also serves as the page's JavaScript bridge, shows the page in a WebView, and
 * turns the view model's dialog and error flows into toasts after an entry through applyEvent.
 * FavoriteListContent lets the pager's current page drive both the tab highlight, through
 * onPageChanged, and which bookmark list the fragment's view model loads.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import button.PrimaryButton
import com.fenvovik.semo.common.GoodTypeCode
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.model.BaseApiResp
import com.fenvovik.semo.model.RespEventListItem
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mok.android.R
import widget.BottomSheetDialog
import widgets.CheckBox

// The shopping screens' pieces (coupons, events, favourites) that their fragments call.

object SemoColors {
    val alert = com.fenvovik.semo.ui.theme.Accent
    val firstText = com.fenvovik.semo.ui.theme.TextBlack
    val secondText = com.fenvovik.semo.ui.theme.TextGray
}

@Composable
fun SemoText(text: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default) =
    Text(text, modifier, style = style)

fun Int.formatedPrice(): String = decimalFormat()

@Composable
fun MainScreen(
    baseActivityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    screenName: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(baseActivityViewModel, navController, context, activity, modifier, screenName = screenName, content = content)

@Composable
fun SemoBottomSheet(onDismissRequest: () -> Unit, modifier: Modifier, isExpanded: Boolean, content: @Composable () -> Unit) =
    BottomSheetDialog(onDismissRequest, modifier, isExpanded) { content() }

/** A downward drag of more than 80dp calls [onDismiss]. */
fun Modifier.swipeToDismiss(density: Density, onDismiss: () -> Unit): Modifier = pointerInput(onDismiss) {
    // pointerInput is keyed on onDismiss, so passing a new lambda restarts the detector.
    var dragged = 0f
    detectVerticalDragGestures(onDragStart = { dragged = 0f }) { _, amount ->
        dragged += amount
        // dragged is zeroed at each drag start and sums the vertical moves, with downward
        // positive; at density 2.5 the 80dp threshold is 200px, and once past it onDismiss runs on
        // every further move of that drag.
        if (dragged > with(density) { 80.dp.toPx() }) onDismiss()
    }
}

@Composable
fun EventListContent(events: List<RespEventListItem>, navController: NavController) {
    // The early return means an empty list shows only the message and no LazyColumn.
    if (events.isEmpty()) {
        SemoText("진행 중인 이벤트가 없어요", Modifier.padding(16.dp))
        return
    }
    LazyColumn {
        // eventId is the key that EventDetailFragmentArgs.fromBundle reads.
        items(events) { event ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { navController.navigate(R.id.eventDetailFragment, bundleOf("eventId" to event.eventId)) }
                    .padding(16.dp),
            ) {
                SemoText(event.eventTitle)
                SemoText("${event.displayStartDate} ~ ${event.displayEndDate}", style = TextStyle(color = SemoColors.secondText))
            }
        }
    }
}

/**
 * The event page in a WebView with [jsInterface] as its bridge (`SemoBridge`, and `android` for
 * older pages); events with a button post to their `eventButtonUrl`.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
fun EventDetailContent(item: RespEventListItem, jsInterface: EventDetailFragment, loadedState: MutableState<Boolean>) {
    val context = LocalContext.current
    val viewModel = jsInterface.viewModel
    val showOperators = remember { mutableStateOf(false) }
    // Both collectors live as long as the composable and restart only with a new view model; a
    // dialogState value that is not a BaseApiResp, or has an empty message, shows the fixed
    // entered text.
    LaunchedEffect(viewModel) {
        viewModel.dialogState.collect { Toast.makeText(context, (it as? BaseApiResp)?.message.orEmpty().ifEmpty { "응모되었어요" }, Toast.LENGTH_SHORT).show() }
    }
    LaunchedEffect(viewModel) {
        viewModel.errorState.collect { Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show() }
    }
    // The flag is cleared during composition before the chooser starts, so one true value opens
    // the share sheet once; the shared text is the title, a line break, then the page URL.
    if (viewModel.isShareDialogVisible.value) {
        viewModel.isShareDialogVisible.value = false
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${item.eventTitle}\n${item.contentsUrl}")
        context.startActivity(Intent.createChooser(send, item.eventTitle))
    }
    Column(Modifier.fillMaxSize()) {
        // factory runs once when the view is created, so item.contentsUrl is loaded only then, and
        // a different item later does not reload the page.
        AndroidView(
            factory = {
                WebView(it).apply {
                    settings.javaScriptEnabled = true
                    // Both names bind the same fragment object, so pages may call either one.
                    addJavascriptInterface(jsInterface, "SemoBridge")
                    addJavascriptInterface(jsInterface, "android")
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // loadedState is set on every finished page load and never cleared
                            // here.
                            loadedState.value = true
                        }
                    }
                    loadUrl(item.contentsUrl)
                }
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
        // Only events with eventButtonYn equal to Y get the entry button, and the third-party
        // notice link appears only when an operator name is set.
        if (item.eventButtonYn == "Y") {
            if (item.eventOperatorsInfoDto.eventOperatorsName.isNotEmpty()) {
                SemoText(
                    "개인정보 제3자 제공 안내",
                    Modifier.clickable { showOperators.value = true }.padding(16.dp, 8.dp),
                    TextStyle(color = SemoColors.secondText),
                )
            }
            PrimaryButton(AnnotatedString("이벤트 응모하기"), Modifier.fillMaxWidth().padding(16.dp)) {
                // The entry goes to applyEvent with this event's eventButtonUrl.
                viewModel.applyEvent(item.eventButtonUrl)
            }
        }
    }
    // The sheet's dismiss callback clears showOperators, which removes the sheet.
    if (showOperators.value) {
        jsInterface.EventOperatorsSheet(item.eventOperatorsInfoDto, item.eventTitle) { showOperators.value = false }
    }
}

@Composable
fun EventOperatorsContent(
    operators: RespEventListItem.EventOperators,
    title: String,
    isExpanded: MutableState<Boolean>,
    isChecked: MutableState<Boolean>,
    focusManager: FocusManager,
) {
    SemoText(title, Modifier.padding(bottom = 8.dp))
    // Tapping the operator name toggles the provided items, purpose and period shown below it.
    SemoText("제공받는 자: ${operators.eventOperatorsName}", Modifier.clickable { isExpanded.value = !isExpanded.value })
    if (isExpanded.value) {
        SemoText("제공 항목: ${operators.providedItem}")
        SemoText("제공 목적: ${operators.providedPurpose}")
        SemoText("보유 기간: ${operators.usagePeriod}")
    }
    // Each toggle writes the new value to isChecked and clears focus.
    CheckBox(Modifier.padding(top = 8.dp), isChecked.value) {
        isChecked.value = it
        focusManager.clearFocus()
    }
}

@Composable
fun FavoriteListContent(
    pagerState: PagerState,
    goodTypes: List<GoodTypeCode>,
    fragment: FavoriteListFragment,
    coroutineScope: CoroutineScope,
    currentPage: Int,
    onPageChanged: (Int) -> Unit,
) {
    // The effect is keyed on the pager's page, so it runs on first composition and whenever the
    // page settles elsewhere; goodTypes must have an entry for every page, and a type already in
    // selectedTabState is not fetched again.
    LaunchedEffect(pagerState.currentPage) {
        onPageChanged(pagerState.currentPage)
        val type = goodTypes[pagerState.currentPage].name
        if (fragment.viewModel.selectedTabState.value != type) fragment.viewModel.loadBookmarkList(type, 0, 20, "ASC")
    }
    // The tab follows the caller's currentPage, which onPageChanged updates; a tab click scrolls
    // the pager, and the effect above then loads that type.
    TabRow(selectedTabIndex = currentPage) {
        goodTypes.forEachIndexed { index, type ->
            Tab(
                selected = index == currentPage,
                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                text = { SemoText(type.type) },
            )
        }
    }
    // Every page draws the same bookmarkList, the one loaded for the current type, since the page
    // index is not used.
    HorizontalPager(state = pagerState) {
        val goods = fragment.viewModel.bookmarkList
        if (goods.isEmpty()) {
            SemoText("찜한 상품이 없어요", Modifier.padding(16.dp))
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                items(goods) { SemoText(it.goodsName, Modifier.fillMaxWidth().padding(16.dp), TextStyle(color = Color.Black)) }
            }
        }
    }
}
