/*
 * Renders an account-withdrawal screen as Compose content hosted in a fragment, backed by the
 * shared activity view model. setupObservers starts loading withdrawal reasons, then installs
 * SecessionScreen, which shows a scrollable body of notices and reasons above a fixed submit
 * button. The selected reason code lives in activityViewModel.searchKeyword. Row clicks write it,
 * and the check icons, the ETC input box, the button's enabled state and the final request all
 * read it. Free text for the ETC reason stays in composable-local state and reaches the view model
 * only when the button is tapped.
 */
package com.fenvovik.semo.ui.screen.main.my

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import button.PrimaryButton

import com.fenvovik.semo.common.HeaderType
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.ui.base.BaseFragment

import component.BulletDot

import dimens.bodyTextSize
import dimens.captionTextSize
import dimens.contentTextSize
import dimens.dpToSp
import dimens.headlineTextSize
import dimens.titleTextSize

import header.HeaderToolbar

import image.ResourceImage

import kotlinx.coroutines.launch

import modifier.roundedBorder
import modifier.shadowBackground

import mok.android.R

import theme.BulletColor
import theme.InputBackgroundColor
import theme.InputBorderColor
import theme.NoticeBackgroundColor
import theme.NoticeShadowColor
import theme.TextDefaultColor
import theme.TextHintColor
import theme.TextSubColor
import theme.TextTitleColor

class MemberSecessionFragment : BaseFragment() {

    /**
     * Fixed identifier handed to BaseFragment for this screen; it is a literal, not derived from
     * the navigation route.
     */
    override fun getScreenName(): String {
        return "my/block"
    }

    override fun setupObservers() {

        // The launch does not wait, so setContent below can compose before the reasons arrive; the
        // list renders whatever withdrawalReasons holds at that moment.
        activityViewModel.viewModelScope.launch {
            activityViewModel.initWithdrawl()
        }

        with(binding.composeView) {
            // Ties the composition to the fragment's view lifecycle, so etcText and the scroll
            // position are discarded when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SecessionScreen()
            }
        }
    }

    @Composable
    fun SecessionScreen() {
        val notices = remember {
            mutableStateListOf(
                "탈퇴를 하면 쿠폰과 포인트 등 혜택이 모두 사라지며 복구가 불가능해요.",
                "탈퇴를 하면 동일한 계정 정보로 14일간 가입이 불가해요.",
                "탈퇴 전에 구매한 상품이 없는지 다시 한 번 확인해 주세요. (이용예정인 구매 상품은 그대로 이용 가능해요)",
                "탈퇴를 하여도 작성한 게시물은 그대로 유지되어요. 원치 않으시면, 탈퇴 전에 게시물 삭제를 해주세요"
            )
        }

        // remember keeps the reference taken on first composition. Later reasons appear only if
        // that same object is changed in a way Compose observes, not if the property is
        // reassigned.
        val withdrawalReasons = remember { activityViewModel.withdrawalReasons }

        // Declared at screen level rather than inside the ETC branch, so typed text survives
        // switching to another reason and back.
        var etcText by remember { mutableStateOf("") }

        val scrollState = rememberScrollState()

        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Closing only pops the navigation back stack; no withdrawal state is reset here.
            HeaderToolbar(
                type = HeaderType.CLOSE_TYPE,
                closeAction = { navController.popBackStack() },
            )
            // weight(1f) gives this scrolling body all height left after the header and the bottom
            // button column, so the button stays pinned while the content scrolls.
            Column(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp)
                    .verticalScroll(scrollState)
            ) {
                Text(
                    text = buildAnnotatedString {
                        // The nickname is quoted and followed by a newline, e.g. nickName "kim"
                        // yields 'kim님' on the first line.
                        append("'${activityViewModel.nickName}님'\n")
                        append("탈퇴하신다니 아쉬워요.")
                    },
                    modifier = Modifier.padding(top = 16.dp),
                    color = TextTitleColor,
                    fontSize = headlineTextSize(),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Left,
                    lineHeight = dpToSp(36.dp)
                )

                Text(
                    text = "탈퇴를 하시면 예시마켓 회원에게 제공되는 혜택을\n더이상 누릴 수 없어요",
                    modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                    color = TextSubColor,
                    fontSize = bodyTextSize(),
                    fontWeight = FontWeight.Medium,
                    lineHeight = dpToSp(20.dp)
                )

                // The notice card is a shadowed, rounded background with an inner padded column
                // that stacks one SectionTitle per notice.
                Column(
                    modifier = Modifier
                        .shadowBackground(RoundedCornerShape(16.dp), NoticeBackgroundColor, NoticeShadowColor, 12.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp)
                    ) {
                        notices.forEach {
                            SectionTitle(it)
                        }
                    }
                }

                Text(
                    text = "더 나은 서비스를 만들기 위해 탈퇴 사유를 \n선택해 주시겠어요?",
                    modifier = Modifier.padding(top = 34.dp, bottom = 32.dp),
                    color = TextTitleColor,
                    fontSize = titleTextSize(),
                    fontWeight = FontWeight.Bold,
                    lineHeight = dpToSp(22.dp)
                )

                // One tappable row per reason; tapping stores that reason's code as the single
                // selection, replacing any earlier choice.
                withdrawalReasons.forEach { model ->
                    Row(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(bottom = 24.dp)
                            .noRippleClickable {
                                activityViewModel.searchKeyword = model.withdrawalReasonCode
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is "on" only when the row's code equals searchKeyword, so at
                        // most one row appears checked.
                        ResourceImage(
                            if (activityViewModel.searchKeyword == model.withdrawalReasonCode) R.drawable.mo_btn_check_20_02_on else R.drawable.mo_btn_check_20_02_off,
                            null,
                            Modifier.size(24.dp)
                        )
                        Text(
                            text = model.withdrawalReasonName,
                            modifier = Modifier.padding(start = 8.dp),
                            color = TextDefaultColor,
                            fontSize = contentTextSize(),
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
                // 기타(ETC) 사유를 고르면 직접 입력란을 보여주고 맨 아래로 스크롤
                if (activityViewModel.searchKeyword == "ETC") {
                    // Keyed on Unit, this runs once each time the ETC branch enters composition.
                    // Leaving ETC removes it, and selecting ETC again scrolls again.
                    LaunchedEffect(Unit) {
                        scrollState.animateScrollTo(scrollState.maxValue)
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 40.dp)
                            .height(200.dp)
                            .roundedBorder(1.dp, InputBorderColor, 16.dp, InputBackgroundColor)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            Box(modifier = Modifier.weight(1f)) {
                                // Input longer than 1000 characters is cut, e.g. pasting 1200
                                // characters keeps the first 1000 and the counter reads 1000/1000.
                                TextField(
                                    value = etcText,
                                    onValueChange = { value ->
                                        etcText = if (value.length > 1000) value.take(1000) else value
                                    },
                                    textStyle = TextStyle(
                                        color = TextDefaultColor,
                                        fontSize = contentTextSize(),
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = dpToSp(20.dp)
                                    ),
                                    placeholder = {
                                        Text(text = "탈퇴 사유를 입력해 주세요.")
                                    },
                                    colors = TextFieldDefaults.colors(
                                        focusedContainerColor = Color.Transparent,
                                        unfocusedContainerColor = Color.Transparent,
                                        focusedIndicatorColor = Color.Transparent
                                    )
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp),
                                contentAlignment = Alignment.BottomEnd
                            ) {
                                // Two spans build the counter, e.g. 37 typed characters show "37"
                                // in default color followed by "/1000" in hint color.
                                Text(
                                    text = buildAnnotatedString {
                                        withStyle(SpanStyle(color = TextDefaultColor)) {
                                            append(etcText.length.toString())
                                        }
                                        withStyle(SpanStyle(color = TextHintColor)) {
                                            append("/1000")
                                        }
                                    },
                                    fontSize = captionTextSize(),
                                    textAlign = TextAlign.End,
                                    lineHeight = dpToSp(20.dp)
                                )
                            }
                        }
                    }
                }
            }

            // Sits outside the scrolling column, so the divider and button stay visible at the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
            ) {
                HorizontalDivider()
                // For a non-ETC code, the button is enabled when the code is non-empty, e.g. a
                // chosen code enables it and "" disables it. For "ETC", takeIf yields null, so the
                // button is enabled only when etcText is non-empty.
                PrimaryButton(
                    AnnotatedString("탈퇴하기"),
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp, bottom = 15.dp),
                    activityViewModel.searchKeyword.takeIf { el -> el != "ETC" }?.isNotEmpty() ?: etcText.isNotEmpty(),
                    onClick = {
                        lifecycleScope.launch {
                            // Free text is sent only for ETC, and empty text becomes null. With
                            // ETC and "too slow" it sends "too slow"; any other reason sends null
                            // even if etcText still holds old input. The coroutine runs in the
                            // fragment's lifecycleScope and is cancelled when the fragment is
                            // destroyed.
                            activityViewModel.secessionRequest(etcText.takeIf { activityViewModel.searchKeyword == "ETC" }?.ifEmpty { null })
                        }
                    }
                )
            }
        }
    }

    /**
     * Draws one notice line: a 4dp bullet followed by the text, with 5dp top padding separating
     * consecutive notices.
     */
    @Composable
    fun SectionTitle(title: String) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 5.dp)
        ) {
            BulletDot(4.dp, BulletColor)
            Text(
                text = title,
                color = TextTitleColor,
                fontSize = bodyTextSize(),
                fontWeight = FontWeight.SemiBold,
                lineHeight = dpToSp(22.dp)
            )
        }
    }
}
