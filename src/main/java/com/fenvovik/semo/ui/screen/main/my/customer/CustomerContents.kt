/*
 * Compose content for the customer-support screens: the 1:1 question list, detail and form, an
 * input dialog and an option dialog, the notice list and detail, and the FAQ detail. The lists
 * find the NavController from the hosting view and navigate by destination id, passing ids in a
 * Bundle. The form writes into QnaViewModel's states and collects its sendQuestion flow, popping
 * back when sending succeeds. Notice bodies, and FAQ bodies that have a URL, load in a WebView.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import button.PrimaryButton
import com.fenvovik.semo.common.NoticeCommonType
import com.fenvovik.semo.model.FaqInfo
import com.fenvovik.semo.model.NoticeModel
import com.fenvovik.semo.model.QuestionDetail
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.component.NetworkImage
import mok.android.R

// The customer screens' pieces (notices, FAQ, 1:1 questions) that their fragments call.

private val statusNames = mapOf("WAITING" to "답변대기", "ANSWERED" to "답변완료")

/** The member's questions (fetched on entry); a tap opens one, the button writes a new one. */
@Composable
fun QnaScreenContent(viewModel: QnaViewModel, questionListState: List<QuestionDetail>) {
    // findNavController walks up from the hosting view; it throws IllegalStateException if the
    // view is not inside a navigation host.
    val navController = LocalView.current.findNavController()
    // Keyed on Unit, so the list is fetched once each time the screen enters composition;
    // recompositions do not refetch.
    LaunchedEffect(Unit) { QnaViewModel.fetchQnaList(viewModel) }
    PrimaryButton(AnnotatedString("1:1 문의하기"), Modifier.fillMaxWidth().padding(16.dp)) {
        navController.navigate(R.id.qnaEnrollFragment)
    }
    // The empty message is drawn alone, because forEach below then draws nothing.
    if (questionListState.isEmpty()) Text("문의 내역이 없어요", Modifier.padding(16.dp))
    // Each row opens the detail destination with the question's id under the key "questionId".
    questionListState.forEach { q ->
        Column(
            Modifier
                .fillMaxWidth()
                .clickable { navController.navigate(R.id.qnaDetailFragment, bundleOf("questionId" to q.questionId)) }
                .padding(16.dp),
        ) {
            // The status code is shown through statusNames; a code missing from the map is shown
            // as it is.
            Text("[${statusNames[q.questionStatusCode] ?: q.questionStatusCode}] ${q.registryDate}", color = Color.Gray)
            Text(q.questionContents, maxLines = 2)
        }
        HorizontalDivider()
    }
}

@Composable
fun QnaDetailScreenContent(questionDetail: QuestionDetail, questionId: Int) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Uses the same status mapping as the list, but shows createdDate where the list row shows
        // registryDate.
        Text("${statusNames[questionDetail.questionStatusCode] ?: questionDetail.questionStatusCode} · ${questionDetail.createdDate}", color = Color.Gray)
        // The goods line, with its order number in parentheses, appears only for questions tied to
        // goods.
        if (questionDetail.goodsName.isNotEmpty()) Text("${questionDetail.goodsName} (${questionDetail.orderNumber})")
        Text(questionDetail.questionContents, Modifier.padding(vertical = 12.dp))
        // Attached images are stacked one below another, each in an 80dp square.
        questionDetail.questionImageUrlList.forEach { NetworkImage(it, Modifier.size(80.dp)) }
        HorizontalDivider()
        // An empty answer shows a waiting message in its place.
        Text(questionDetail.answerContents.ifEmpty { "답변을 준비하고 있어요" }, Modifier.padding(top = 12.dp))
    }
}

/** Type, text, contact number (paste from the clipboard), up to five photos; sending goes back to the list. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun QnaEnrollContent(
    viewModel: QnaViewModel,
    activityViewModel: ActivityViewModel,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    maxSelectCount: MutableIntState,
    onInputListClick: () -> Unit,
    onOptionListClick: () -> Unit,
) {
    val context = LocalContext.current
    val navController = LocalView.current.findNavController()
    // Collects sendQuestion while the form stays composed with this view model. Only a Success
    // result pops back to the list; other results are ignored here.
    LaunchedEffect(viewModel) {
        viewModel.sendQuestion.collect { if (it is NetworkResult.Success) navController.popBackStack() }
    }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        FlowRow {
            // A chip is selected when its questionTypeCode matches the chosen category. A tap sets
            // the category and inquiryCode together so they agree.
            viewModel.questionTypes.forEach { type ->
                FilterChip(
                    selected = viewModel.category.value?.questionTypeCode == type.questionTypeCode,
                    onClick = { viewModel.setQnaInfoType(type); viewModel.inquiryCode = type.questionTypeCode },
                    label = { Text(type.questionTypeName) },
                    modifier = Modifier.padding(end = 4.dp),
                )
            }
        }
        // Every edit keeps only the first 1000 characters, so longer pasted text is cut at that
        // limit.
        TextField(
            value = viewModel.content.value,
            onValueChange = { viewModel.content.value = it.take(1000) },
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            placeholder = { Text("문의 내용을 입력해 주세요.") },
        )
        Row {
            TextField(viewModel.phoneNumber.value, { viewModel.setPhoneNumber(it) }, Modifier.weight(1f), placeholder = { Text("연락처") })
            // Paste reads the primary clip's first item and keeps its digits only, so "12-34"
            // becomes "1234"; an empty clipboard gives an empty string. tryEmit does not suspend
            // and hands the text to the view model's clipboardText.
            TextButton(onClick = {
                val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
                viewModel.clipboardText.tryEmit(clip?.getItemAt(0)?.text?.toString()?.filter { it.isDigit() }.orEmpty())
            }) { Text("붙여넣기") }
        }
        // The photo button launches the READ_MEDIA_IMAGES permission request and is disabled once
        // maxSelectCount reaches 0. Its label counts current attachments against five.
        TextButton(onClick = { permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES) }, enabled = maxSelectCount.intValue > 0) {
            Text("사진 첨부 (${viewModel.attachments.size}/5)")
        }
        // Send is enabled only with a question type chosen and non-blank content. The content
        // resolver is passed along to postQuestion.
        PrimaryButton(
            AnnotatedString("문의 등록"),
            Modifier.fillMaxWidth().padding(top = 16.dp),
            viewModel.category.value != null && viewModel.content.value.isNotBlank(),
        ) { viewModel.postQuestion(context.contentResolver) }
    }
}

/** A text with a choice of [options] (none: the text alone); confirm hands both on. */
@Composable
fun InputListDialogContent(
    focusManager: FocusManager,
    onVisibleChange: (Boolean) -> Unit,
    hasOptions: Boolean,
    scrollState: ScrollState,
    options: List<String>,
    inputText: MutableState<String>,
    onConfirm: (String, String) -> Unit,
) {
    // The choice starts as the first option, or an empty string when there are none. remember has
    // no key, so the choice survives recompositions but is not reset if the options change.
    var chosen by remember { mutableStateOf(options.firstOrNull().orEmpty()) }
    Column(Modifier.background(Color.White).padding(16.dp).verticalScroll(scrollState)) {
        // Options are listed only when hasOptions is set. Tapping one makes it the choice and
        // clears focus from the text field.
        if (hasOptions) options.forEach { Text(it, Modifier.clickable { chosen = it; focusManager.clearFocus() }.padding(8.dp)) }
        TextField(inputText.value, { inputText.value = it })
        Row {
            TextButton(onClick = { onVisibleChange(false) }) { Text("취소") }
            // Confirm hands the choice and the text to onConfirm but does not hide the dialog
            // itself; only cancel calls onVisibleChange(false).
            TextButton(onClick = { onConfirm(chosen, inputText.value) }) { Text("확인") }
        }
    }
}

@Composable
fun OptionListDialogContent(focusManager: FocusManager, onDismiss: () -> Unit, options: List<String>, onSelect: (String) -> Unit) {
    Column(Modifier.background(Color.White).padding(16.dp)) {
        // Each option clears focus before reporting the selection; the close button only calls
        // onDismiss.
        options.forEach { Text(it, Modifier.fillMaxWidth().clickable { focusManager.clearFocus(); onSelect(it) }.padding(12.dp)) }
        TextButton(onClick = onDismiss) { Text("닫기") }
    }
}

@Composable
fun NoticeListScreen(noticeList: List<NoticeModel>) {
    val navController = LocalView.current.findNavController()
    // Each notice opens the shared detail destination with the notice type and the notice's id in
    // the Bundle.
    noticeList.forEach { notice ->
        Column(
            Modifier
                .fillMaxWidth()
                .clickable { navController.navigate(R.id.noticeCommonDetailFragment, bundleOf("type" to NoticeCommonType.notice, "id" to notice.noticeId)) }
                .padding(16.dp),
        ) {
            // A pinupYn of exactly "Y" prefixes the title with the notice marker.
            Text((if (notice.pinupYn == "Y") "[공지] " else "") + notice.title)
            Text(notice.displayDate, color = Color.Gray)
        }
        HorizontalDivider()
    }
}

@Composable
fun NoticeCommonDetailScreen(noticeItem: NoticeModel?) {
    // A null notice draws nothing.
    noticeItem ?: return
    Text(noticeItem.title, Modifier.padding(16.dp))
    Text(noticeItem.displayDate, Modifier.padding(horizontal = 16.dp), color = Color.Gray)
    WebPage(noticeItem.contentsUrl)
}

@Composable
fun FaqDetailScreen(faqInfo: FaqInfo?) {
    faqInfo ?: return
    Text("Q. ${faqInfo.title}", Modifier.padding(16.dp))
    // The FAQ body is loaded as a web page when contentsUrl is non-empty; otherwise its plain
    // contents text is shown.
    if (faqInfo.contentsUrl.isNotEmpty()) WebPage(faqInfo.contentsUrl) else Text(faqInfo.contents, Modifier.padding(16.dp))
}

/** A notice's or an FAQ's page from the server. */
@Composable
private fun WebPage(url: String) =
    AndroidView({ android.webkit.WebView(it).apply { loadUrl(url) } }, Modifier.fillMaxWidth())
