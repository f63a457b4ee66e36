/*
 * Builds a review-writing screen in Jetpack Compose inside a fragment's compose view, with all
 * form state held in ReviewWriteViewModel. initView loads review info for the navigation order
 * number and collects the view model's result and pending event flows. It then sets ComposeScreen
 * as content, which stacks ReviewFormContent (star rating and two tag groups), ReviewWriteContent
 * (child picker, free text, photo attachment, notice) and a submit button. The composables read
 * and mutate the view model's rating, text, selected-index lists, child ids and image list
 * directly, and recomposition redraws from those values. Back press asks for confirmation once
 * rating, child or parent tags, or text hold input.
 */
package com.fenvovik.semo.ui.screen.review

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import button.BottomButton
import dialog.AlertDialogUtil
import kotlinx.coroutines.launch
import androidx.navigation.fragment.navArgs
import checkbox.CheckboxStyle
import colors.CounterText
import colors.DisabledColor
import colors.InputBackground
import colors.InputText
import colors.LineGray
import colors.NoticeText
import colors.RatingCommentBackground
import colors.SelectedBorder
import colors.SelectedTagBorder
import colors.SubTitleText
import colors.TextDefault
import colors.TextSub
import colors.TitleText
import colors.UnselectedBorder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.fenvovik.semo.common.TagPresetType
import com.fenvovik.semo.common.getPresetImg
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.common.toGender
import com.fenvovik.semo.common.usAge
import com.fenvovik.semo.model.GoodsContent
import components.AppCheckbox
import components.ClickableChip
import dagger.hilt.android.AndroidEntryPoint
import dialog.showAlertDialog
import divider.VerticalLine
import image.AppImage
import mok.android.R
import modifier.roundBackground
import modifier.roundBorder
import modifier.shadowBackground
import review.BaseComposeFragment
import review.ReviewWriteFragmentArgs
import typography.bodyFontSize
import typography.captionFontSize
import typography.dpToSp
import typography.subTitleFontSize
import typography.titleFontSize

/**
 * Hilt generates Hilt_ReviewWriteFragment on top of BaseComposeFragment, so this class gets
 * injection and viewModels() can supply a Hilt-provided ReviewWriteViewModel.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class ReviewWriteFragment : Hilt_ReviewWriteFragment() {
    /**
     * Carries orderNum, which initView uses to decide whether review info is requested.
     */
    private val navArgs: ReviewWriteFragmentArgs by navArgs()
    /**
     * Fragment-scoped, so rating, text, selections and images outlive recomposition and stay the
     * single source every composable reads.
     */
    private val viewModel: ReviewWriteViewModel by viewModels()

    @Composable
    private fun ComposeScreen() {
        // One remembered scroll state for the whole form, so the position survives recomposition;
        // the nested LazyRows scroll horizontally and do not compete with it.
        val scrollState = rememberScrollState()
        val childrenSelectedVisibility by remember { mutableStateOf(false) }
        var tagExistMapVisibility by remember { mutableStateOf(false) }
        // The effect restarts whenever any key changes; list sizes are keys rather than the lists,
        // which is enough because the flag below depends only on emptiness.
        LaunchedEffect(
            viewModel.rating,
            viewModel.selectedChildTags.size,
            viewModel.selectedParentTags.size,
            viewModel.selectedLectureTags.size,
            viewModel.selectedEtcTags.size,
            viewModel.reviewText
        ) {
            // True as soon as anything is entered, e.g. rating 0, no tags and reviewText "a" gives
            // true; it goes to ReviewFormContent to choose the card shape.
            tagExistMapVisibility = viewModel.rating > 0 || viewModel.selectedChildTags.size > 0 ||
                    viewModel.selectedParentTags.size > 0 || viewModel.selectedLectureTags.size > 0 ||
                    viewModel.selectedEtcTags.size > 0 || viewModel.reviewText.isNotEmpty()
        }
        // No values are provided, so the content composes with the parent's composition locals.
        CompositionLocalProvider {
            // Everything sits in one vertically scrolling column, so the form, text box and button
            // scroll together.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            ) {
                ReviewFormContent(tagExistMapVisibility)
                ReviewWriteContent()
                // Enabled only while submitting is false, so taps during a pending write do
                // nothing; the outcome returns through resultEvents collected in initView.
                BottomButton(AnnotatedString("후기 등록하기"), Modifier.fillMaxWidth(), !viewModel.submitting.value) { viewModel.writeReview() }
            }
        }
    }

    /**
     * Lays tags out as tagCounts columns of up to two chips each, so a long tag set scrolls
     * sideways in two rows; tagCounts comes from ReviewFormContent's row calculation.
     */
    @Composable
    fun TagChipRow(selectedValues: List<GoodsContent.GoodsReviewTag>, tagPresetList: List<Drawable?>, tagCounts: Int, type: TagPresetType) {
        LazyRow(
            modifier = Modifier
                .wrapContentHeight()
                .padding(top = 10.dp)
        ) {
            // Each column holds the tag at its position and, when the tags span two rows, the one a row further on
            items(count = tagCounts) { column ->
                Column(
                    modifier = Modifier.padding(end = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // With 5 tags and tagCounts 3: column 0 holds tags 0 and 3, column 1 holds 1
                    // and 4, column 2 holds only 2 because 5 is filtered out; getOrNull passes a
                    // null image when the preset list is shorter than the tags.
                    listOf(column, column + tagCounts).filter { it < selectedValues.size }.forEach { index ->
                        ReviewTagChip(selectedValues[index].goodsReviewTagName, type, tagPresetList.getOrNull(index), index)
                    }
                }
            }
        }
    }

    /**
     * Draws one toggleable tag chip whose selection is stored as the tag's position index in one
     * of the view model's four selected lists.
     */
    @Composable
    private fun ReviewTagChip(text: String, type: TagPresetType, drawable: Drawable?, index: Int) {
        // Lecture goods use the lecture list for LECTURE and the etc list for any other type;
        // other goods use the child list for CHILD and the parent list for any other type.
        // remember has no key, so the list is bound once per chip instance.
        val selectedList = remember {
            if (viewModel.isLecture.value) {
                if (type == TagPresetType.LECTURE) {
                    viewModel.selectedLectureTags
                } else {
                    viewModel.selectedEtcTags
                }
            } else if (type == TagPresetType.CHILD) {
                viewModel.selectedChildTags
            } else {
                viewModel.selectedParentTags
            }
        }
        // Selection is compared by index, so the same index in another group's list does not
        // count; the chip redraws only when the bound list is observable state.
        val isSelected = selectedList.any { it == index }
        ClickableChip(
            {
                // Toggles: a present index is removed, otherwise it is appended, so a list never
                // holds the same index twice.
                if (selectedList.contains(index)) selectedList.remove(index) else selectedList.add(index)
            },
            Modifier.border(
                BorderStroke(1.dp, SolidColor(if (isSelected) SelectedTagBorder else LineGray)),
                RoundedCornerShape(8.dp)
            )
        ) {
            // Text colour follows the same membership test as the border, so both switch together
            // on a tap.
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (selectedList.contains(index)) SelectedTagBorder else TitleText,
                fontSize = captionFontSize()
            )
        }
    }

    /**
     * Builds the lower card: child chips, review text with a counter, photo attachment with
     * thumbnails, and a policy notice.
     */
    @OptIn(ExperimentalLayoutApi::class, ExperimentalGlideComposeApi::class)
    @Composable
    fun ReviewWriteContent() {
        // Local copy seeded once from viewModel.reviewText; onValueChange writes both, so the
        // counter and the view model's submit and back-press checks see the same text.
        var text by remember { mutableStateOf(viewModel.reviewText) }
        // remember keeps the list reference obtained at first composition.
        val childrenList = remember { viewModel.childrenList }
        // Caps how many images may be attached; the picker callback and the attach box both use
        // five.
        val maxTagNumber = remember { mutableIntStateOf(5) }

        // remain = cap minus current count, never below 0. With 3 images and 4 picked uris, remain
        // is 2 and only the first 2 are added; a cancelled pick returns an empty list and adds
        // nothing.
        val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            val remain = (maxTagNumber.intValue - viewModel.imageList.size).coerceAtLeast(0)
            viewModel.imageList.addAll(uris.take(remain))
        }
        // The storage or media permission is requested first, and the picker opens only on grant;
        // a refusal leaves the list unchanged.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // The contract does not limit the count itself, which is why the callback above
                // trims with take(remain).
                imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(top = 8.dp)
                .background(color = Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 27.dp)
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "상세한 후기를 적어주세요.",
                        modifier = Modifier.padding(top = 32.dp),
                        color = TitleText,
                        fontSize = titleFontSize(),
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "작성하신 후기는 다른 분들에게 큰 도움이 될거에요!",
                        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                        color = SubTitleText,
                        fontSize = subTitleFontSize(),
                        fontWeight = FontWeight.Medium
                    )
                }
                // Child chips wrap at most three per row; the very large max height lets the flow
                // row grow with its content inside the scrolling column.
                FlowRow(
                    modifier = Modifier.heightIn(max = 10000.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.Top,
                    maxItemsInEachRow = 3
                ) {
                    if (childrenList.size > 0) {
                        // One chip per registered child, shown as age and gender.
                        for (index in 0 until childrenList.size) {
                            // Selected when the child's childrenId is in selectedChildrenIds; the
                            // checkbox below repeats the same test.
                            val isSelected = viewModel.selectedChildrenIds.any { it == childrenList[index].childrenId }
                            Row(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .wrapContentHeight()
                                    .roundBorder(1.dp, if (isSelected) SelectedBorder else UnselectedBorder, 90.dp, Color.White)
                                    .noRippleClickable {
                                        // The tap passes only the child's id; how selection
                                        // changes is decided by setSelectedChildren in the view
                                        // model.
                                        viewModel.setSelectedChildren(childrenList[index].childrenId)
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Its own click callback does nothing, so the checkbox only
                                // mirrors the selection state drawn from selectedChildrenIds.
                                AppCheckbox(
                                    Modifier
                                        .padding(start = 8.dp, top = 10.dp, bottom = 10.dp)
                                        .size(16.dp),
                                    viewModel.selectedChildrenIds.any { it == childrenList[index].childrenId },
                                    R.drawable.mo_btn_check_16_01_on,
                                    R.drawable.mo_btn_check_16_01_off,
                                    CheckboxStyle.Default
                                ) {}
                                // The age comes from usAge applied to the child's birthday.
                                Text(
                                    text = usAge(childrenList[index].birthday).toString() + "",
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = TitleText,
                                    fontSize = captionFontSize(),
                                    fontWeight = FontWeight.Medium
                                )
                                VerticalLine(color = TitleText)
                                Text(
                                    text = toGender(childrenList[index].gender),
                                    modifier = Modifier.padding(end = 12.dp),
                                    color = TitleText,
                                    fontSize = captionFontSize(),
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                    // The add entry appears only while fewer than five children exist and the view
                    // model has not hidden it; tapping calls addChildren.
                    if (childrenList.size < 5 && !viewModel.isAddChildHidden.value) {
                        Row(
                            modifier = Modifier
                                .wrapContentHeight()
                                .padding(top = 8.dp)
                                .roundBorder(1.dp, UnselectedBorder, 90.dp, Color.White)
                                .noRippleClickable { viewModel.addChildren() },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AppImage(
                                drawableId = R.drawable.mo_ic_add_20_01,
                                modifier = Modifier
                                    .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                                    .size(20.dp)
                            )
                            Text(
                                text = "아이 추가하기",
                                modifier = Modifier.padding(end = 12.dp),
                                color = TitleText,
                                fontSize = captionFontSize(),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
                // Fixed 200dp input box; the text field takes the height left over by weight(1f),
                // and the counter sits below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp)
                        .height(200.dp)
                        .background(color = InputBackground, shape = RoundedCornerShape(16.dp))
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        Box(
                            modifier = Modifier.weight(1f)
                        ) {
                            // Transparent container colours let the box's InputBackground show
                            // through behind the field.
                            TextField(
                                value = text,
                                onValueChange = { value ->
                                    text = value
                                    viewModel.reviewText = value
                                },
                                textStyle = TextStyle(
                                    color = InputText,
                                    fontSize = bodyFontSize(),
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = dpToSp(20.dp)
                                ),
                                placeholder = { Text(text = "상세한 후기를 적어주세요.") },
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    disabledContainerColor = Color.Transparent
                                )
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            contentAlignment = Alignment.BottomEnd
                        ) {
                            // A 42-character text shows "42" in TitleText followed by "/1000" in
                            // CounterText.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style = SpanStyle(color = TitleText)) {
                                        append(text.length.toString())
                                    }
                                    withStyle(style = SpanStyle(color = CounterText)) {
                                        append("/1000")
                                    }
                                },
                                fontSize = subTitleFontSize(),
                                textAlign = TextAlign.End,
                                lineHeight = dpToSp(20.dp)
                            )
                        }
                    }
                }
                // Border, icon and label all switch on imageList.size < 5; at five images the tap
                // is ignored and nothing is requested.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundBorder(
                            1.dp,
                            if (viewModel.imageList.size < 5) SelectedBorder else DisabledColor,
                            16.dp,
                            Color.White
                        )
                        .noRippleClickable {
                            if (viewModel.imageList.size < 5) {
                                permissionLauncher.launch(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        Manifest.permission.READ_MEDIA_IMAGES
                                    } else {
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    }
                                )
                            }
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(top = 16.dp, bottom = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AppImage(
                            drawableId = if (viewModel.imageList.size < 5) R.drawable.ic_mo_camera_24_01_on else R.drawable.ic_mo_camera_24_01_off,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                            text = "사진 첨부하기 (선택, 최대 5장)",
                            color = if (viewModel.imageList.size < 5) SubTitleText else DisabledColor,
                            fontSize = bodyFontSize(),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // Thumbnails appear only when images exist; each stored uri is loaded by Glide
                // into an 80dp square cropped to fill.
                if (viewModel.imageList.size > 0) {
                    LazyRow(
                        modifier = Modifier.padding(top = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(count = viewModel.imageList.size) { index ->
                            GlideImage(
                                model = viewModel.imageList[index],
                                contentDescription = null,
                                modifier = Modifier.size(80.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
                // The notice's top padding is 19dp below thumbnails and 11dp directly below the
                // attach box.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = if (viewModel.imageList.size > 0) 19.dp else 11.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    AppImage(
                        drawableId = R.drawable.mo_ic_noti_16_01,
                        modifier = Modifier.size(16.dp)
                    )
                    // Limited to two lines, so longer text on narrow screens is cut rather than
                    // growing the layout.
                    Text(
                        text = "운영 원칙에 위배된 후기는 통보 없이 숨김 처리될 수 있습니다. 운영 원칙을 준수하여 건강한 후기 작성 문화를 만들어 주세요.",
                        modifier = Modifier.padding(start = 4.dp),
                        color = NoticeText,
                        fontSize = subTitleFontSize(),
                        fontWeight = FontWeight.Medium,
                        lineHeight = dpToSp(16.dp),
                        maxLines = 2
                    )
                }
            }
        }
    }

    /**
     * Builds the upper card: title, five-star rating with a comment bubble, and two groups of tag
     * chips from the view model's parent and child tag lists.
     */
    @Composable
    private fun ReviewFormContent(tagExistMapVisibility: Boolean) {
        // Both tag lists are captured once by remember; tagList feeds the first group and tagList2
        // the second.
        val tagList = remember { viewModel.parentTagList }
        var tagRows by remember { mutableStateOf(0) }
        val tagList2 = remember { viewModel.childTagList }
        var tagRows2 by remember { mutableStateOf(0) }
        var cardShape by remember { mutableStateOf(RoundedCornerShape(0)) }
        // Recomputed on every composition: only the top corners are rounded while nothing is
        // entered, and all corners after input exists.
        cardShape = if (!tagExistMapVisibility) {
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        } else {
            RoundedCornerShape(16.dp)
        }

        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .background(Color.White)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = viewModel.title + (if (viewModel.isLecture.value) "" else "") + "은 어떠셨나요?",
                    modifier = Modifier.padding(top = 32.dp),
                    color = TextDefault,
                    fontSize = titleFontSize(),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "${if (viewModel.isLecture.value) "" else ""} 만족도를 알려 주세요.",
                    modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                    color = TextSub,
                    fontSize = subTitleFontSize(),
                    fontWeight = FontWeight.Medium
                )
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth()
                        .shadowBackground(LineGray, RoundedCornerShape(16.dp), Color.White, LineGray, 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LazyRow(
                        modifier = Modifier.padding(top = 26.dp),
                        horizontalArrangement = Arrangement.spacedBy(13.dp)
                    ) {
                        // Star i is tinted when i < rating; tapping the third star (index 2) sets
                        // rating 3 and tints indices 0 to 2. The stars can only set 1 to 5, never
                        // back to 0.
                        items(count = 5) { index ->
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = null,
                                tint = if (index < viewModel.rating) SelectedTagBorder else LineGray,
                                modifier = Modifier
                                    .size(32.dp)
                                    .noRippleClickable { viewModel.rating = index + 1 }
                            )
                        }
                    }
                    // The bubble shows only after a rating; otherwise a 26dp spacer keeps the
                    // card's bottom spacing.
                    if (viewModel.rating > 0) {
                        AppImage(
                            drawableId = R.drawable.review_triagle_bg,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .height(13.dp)
                                .width(16.dp)
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                                .roundBackground(RatingCommentBackground, 8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                AppImage(
                                    drawableId = R.drawable.mo_ic_quotation_16_01,
                                    modifier = Modifier.size(16.dp)
                                )
                                val starGrade = viewModel.rating
                                // The text is picked by rating 1 to 5; any other value falls to
                                // the else branch.
                                when (starGrade) {
                                    1 -> ""
                                    2 -> ""
                                    3 -> ""
                                    4 -> ""
                                    5 -> ""
                                    else -> ""
                                }.also {
                                    Text(
                                        text = it,
                                        modifier = Modifier.padding(start = 2.dp, end = 2.dp),
                                        color = TextDefault,
                                        fontSize = captionFontSize(),
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                                AppImage(
                                    drawableId = R.drawable.mo_ic_quotation_16_02,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                    } else {
                        Spacer(modifier = Modifier.height(26.dp))
                    }
                }
                Text(
                    text = "좋았던 점을 골라주세요.",
                    modifier = Modifier.padding(top = 32.dp),
                    color = TextDefault,
                    fontSize = titleFontSize(),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "키워드 유형별 좋았던 소감을 각 3개씩 선택해주세요.",
                    modifier = Modifier.padding(top = 8.dp),
                    color = TextSub,
                    fontSize = subTitleFontSize(),
                    fontWeight = FontWeight.Medium
                )
                Column(
                    modifier = Modifier
                        .background(Color.White, RectangleShape)
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 20.dp)
                ) {
                    Text(text = (if (viewModel.isLecture.value) "" else "") + "")
                    // The group is skipped entirely when the view model supplies no parent tags.
                    if (tagList.size > 0) {
                        // Up to three tags fit in one row, more are split over two rows
                        var size = tagList.size
                        if (size > 3) {
                            // 7 tags give half 3, odd, so 4 columns; 6 give 3; 3 or fewer stay as
                            // they are. The result is passed as TagChipRow's column count.
                            val half = size / 2
                            size = if (size % 2 != 0) half + 1 else half
                        }
                        tagRows = size
                        // Only tags with a non-empty preset code add an image, and TagChipRow
                        // looks images up by tag position, so positions match only while every
                        // earlier tag has a code.
                        for (item in tagList) {
                            if (item.goodsReviewTagPresetCode.isNotEmpty()) {
                                viewModel.parentTagPresetImages.add(item.goodsReviewTagPresetCode.getPresetImg(requireContext()))
                            }
                        }
                        // The type passed here makes ReviewTagChip store choices in the lecture
                        // list for lecture goods and the parent list otherwise.
                        TagChipRow(
                            tagList,
                            viewModel.parentTagPresetImages,
                            tagRows,
                            if (viewModel.isLecture.value) TagPresetType.LECTURE else TagPresetType.PARENT
                        )
                    }
                    Text(
                        text = (if (viewModel.isLecture.value) "" else "") + "",
                        modifier = Modifier.padding(top = 16.dp)
                    )
                    if (tagList2.size > 0) {
                        // Same column calculation as the first group, applied to the second tag
                        // list.
                        var size = tagList2.size
                        if (size > 3) {
                            val half = size / 2
                            size = if (size % 2 != 0) half + 1 else half
                        }
                        tagRows2 = size
                        // Second-group preset images go to childTagPresetImages, the list this
                        // group's TagChipRow reads.
                        for (item in tagList2) {
                            if (item.goodsReviewTagPresetCode.isNotEmpty()) {
                                viewModel.childTagPresetImages.add(item.goodsReviewTagPresetCode.getPresetImg(requireContext()))
                            }
                        }
                        // ETC for lecture goods and CHILD otherwise, so this group's choices land
                        // in the etc or child list.
                        TagChipRow(
                            tagList2,
                            viewModel.childTagPresetImages,
                            tagRows2,
                            if (viewModel.isLecture.value) TagPresetType.ETC else TagPresetType.CHILD
                        )
                    }
                }
            }
        }
    }

    /**
     * Screen name string handed to the base fragment.
     */
    override fun getScreenName(): String = "review/write"

    /**
     * Runs the loading, event wiring and compose setup; the collectors are started before content
     * is set.
     */
    override fun initView() {
        val binding = binding
        // Review info is requested only for a non-empty order number.
        if (navArgs.orderNum.isNotEmpty()) {
            viewModel.getReviewInfo(navArgs.orderNum)
        }
        // A written review leaves the screen; a refusal is shown. "Add a child" opens the enrolment.
        viewLifecycleOwner.lifecycleScope.launch {
            // WRITTEN pops this screen; any other emitted value is passed to showAlert as the
            // message. Collection runs in the view lifecycle scope and ends when the view is
            // destroyed.
            viewModel.resultEvents.collect {
                if (it == ReviewWriteViewModel.WRITTEN) navController.popBackStack() else AlertDialogUtil.showAlert(requireContext(), it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission navigates to the child enrolment screen; the emitted value is
            // ignored.
            viewModel.pendingEvents.collect { navController.navigate(R.id.myChildEnrollFragment) }
        }
        binding.composeView.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, in step
            // with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ComposeScreen()
            }
        }
    }

    override fun onBackPressed() {
        val model = viewModel
        // Leaves at once only when rating is 0 or less, no child or parent tags are selected and
        // the text is empty.
        if (model.rating <= 0 && model.selectedChildTags.size <= 0 && model.selectedParentTags.size <= 0 && model.reviewText.isEmpty()) {
            super.onBackPressed()
        } else {
            // Any other case asks first; only the confirming callback calls super.onBackPressed,
            // so dismissing keeps the user on the form.
            showAlertDialog(
                requireContext(),
                null,
                "작성한 내용이 사라져요. 정말 나가시겠어요?",
                "",
                "",
                null
            ) {
                super.onBackPressed()
            }
        }
    }
}
