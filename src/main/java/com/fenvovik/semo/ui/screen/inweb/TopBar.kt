package com.fenvovik.semo.ui.screen.inweb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.fenvovik.semo.common.HeaderType
import header.HeaderToolbar

/** The browser's bar: the page's title and back; a terms page loaded by the view model is opened in the WebView. */
@Composable
fun TopBar(fragment: InWebBrowerFragment) {
    val viewModel = fragment.inWebViewModel
    val url = viewModel.urlText.value
    LaunchedEffect(url) { fragment.loadPage(url) }
    HeaderToolbar(HeaderType.BACK_TYPE, viewModel.titleText.value, backAction = { fragment.moveBack() })
}
