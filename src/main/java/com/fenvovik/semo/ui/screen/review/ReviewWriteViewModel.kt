/*
 * Holds the review form of one order and sends it. getReviewInfo fills Compose state from the
 * order's review info: title, goods kind, the two tag lists and the member's children. The screen
 * then edits the picks, text and photos, and writeReview turns picked indexes into preset ids,
 * reads the photo URIs into multipart parts on the IO dispatcher, and posts everything. Outcomes
 * come out on resultEvents (WRITTEN or an error message), and screen requests on pendingEvents.
 * submitting is true from the start of writeReview until the photo read fails or the post flow
 * ends.
 */
package com.fenvovik.semo.ui.screen.review

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.fenvovik.semo.common.GoodsTypeCode
import com.fenvovik.semo.common.jsonEncodeFromString
import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.ReqReviewWrite
import com.fenvovik.semo.network.order.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import base.BaseViewModel

/** The review form of one order; context reads the picked photos. */
@HiltViewModel
class ReviewWriteViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val orderRepository: OrderRepository,
) : BaseViewModel() {

    /**
     * Created with no replay or buffer, so an event emitted while no collector is active is
     * dropped.
     */
    val _resultEvents = MutableSharedFlow<String>()
    val resultEvents: SharedFlow<String> = _resultEvents
    val _pendingEvents = MutableSharedFlow<String>()
    val pendingEvents: SharedFlow<String> = _pendingEvents

    var text by mutableStateOf("")
    /**
     * Sent as star in writeReview.
     */
    var rating by mutableStateOf(0)
    val photos = SnapshotStateList<String>()
    var summary by mutableStateOf("")
    var selectedIndex by mutableIntStateOf(0)
    var content by mutableStateOf("")
    var title by mutableStateOf("")
    var description by mutableStateOf("")
    val imagePaths = SnapshotStateList<String>()
    val imageUrls = SnapshotStateList<String>()
    val removedImageUrls = SnapshotStateList<String>()
    val questions = SnapshotStateList<String>()
    val answers = SnapshotStateList<String>()
    val options = SnapshotStateList<String>()
    val selectedOptions = SnapshotStateList<String>()
    val keywords = SnapshotStateList<String>()
    val selectedKeywords = SnapshotStateList<String>()
    val reviewItems = SnapshotStateList<String>()
    var tags by mutableStateOf("")
    val attachments = SnapshotStateList<String>()
    val submitting: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The form the write screen fills from the order's review info: the goods kind, its two tag
     * lists (parents' and children's; for a lecture, lecture and other tags) with their preset
     * pictures, the indexes picked in each, the member's children and those picked, the text and
     * the photos (up to five).
     */
    var reviewText by mutableStateOf("")
    /**
     * Decides which tag lists fill parentTagList and childTagList, and which index lists
     * writeReview reads.
     */
    val isLecture = mutableStateOf(false)
    /**
     * For a lecture this list holds lecture tags and childTagList holds etc tags. Otherwise they
     * hold parent and children tags.
     */
    val parentTagList = SnapshotStateList<GoodsContent.GoodsReviewTag>()
    val childTagList = SnapshotStateList<GoodsContent.GoodsReviewTag>()
    val parentTagPresetImages = SnapshotStateList<Drawable?>()
    val childTagPresetImages = SnapshotStateList<Drawable?>()
    /**
     * Each of these holds indexes into parentTagList or childTagList, not preset ids. The lecture
     * and etc lists index the same two lists as the parent and child ones.
     */
    val selectedParentTags = SnapshotStateList<Int>()
    val selectedChildTags = SnapshotStateList<Int>()
    val selectedLectureTags = SnapshotStateList<Int>()
    val selectedEtcTags = SnapshotStateList<Int>()
    val childrenList = SnapshotStateList<ChildrenInfo>()
    val selectedChildrenIds = SnapshotStateList<Int>()
    val isAddChildHidden = mutableStateOf(false)
    val imageList = SnapshotStateList<Uri>()
    /**
     * Set by getReviewInfo and used as the post target by writeReview, so getReviewInfo must run
     * first.
     */
    var orderNumber = ""

    /** Loads the order's review info (`order/{orderNumber}/review`); a refusal comes out on resultEvents. */
    fun getReviewInfo(orderNum: String) {
        orderNumber = orderNum
        viewModelScope.launch {
            // catch sits before collect, so a failing load becomes a message on resultEvents
            // instead of crashing the coroutine.
            orderRepository.getOrderReview(orderNum).catch { _resultEvents.emit(it.message ?: "") }.collect { response ->
                val info = response.data
                title = info.goodsName
                isLecture.value = info.goodsTypeCode == GoodsTypeCode.LECTURE.name
                // The lists are appended to, not replaced, so a second call for the same order
                // adds the entries again.
                parentTagList.addAll(if (isLecture.value) info.lectureTagList else info.parentTagList)
                childTagList.addAll(if (isLecture.value) info.etcTagList else info.childrenTagList)
                childrenList.addAll(info.childrenInfoList)
            }
        }
    }

    /** Picks the child, or unpicks it when picked. */
    fun setSelectedChildren(childrenId: Int) {
        // remove returns false when the id is absent, so this toggles. For example, [3] with 3
        // becomes [], and with 5 becomes [3, 5].
        if (!selectedChildrenIds.remove(childrenId)) selectedChildrenIds.add(childrenId)
    }

    /** Asks the screen to open the child enrolment. */
    fun addChildren() {
        // Launched because emit is a suspending call.
        viewModelScope.launch { _pendingEvents.emit(ADD_CHILD) }
    }

    /**
     * Sends the review (`order/{orderNumber}/review`: the form as ReqReviewWrite and the photos as
     * `images` parts); resultEvents then gets [WRITTEN] or the server's message.
     */
    fun writeReview() {
        // Out-of-range indexes and tags without a preset id are dropped. For example, with three
        // tags and picks [0, 4], only tag 0's id is sent.
        fun ids(tags: List<GoodsContent.GoodsReviewTag>, picked: List<Int>) = picked.mapNotNull { tags.getOrNull(it)?.goodsReviewTagPresetId }
        // A lecture sends only the lecture and etc id lists, and a non-lecture only the parent and
        // children lists. The unused pair goes as empty lists.
        val lecture = isLecture.value
        val request = ReqReviewWrite(
            childrenGoodsReviewTagPresetIdList = if (lecture) emptyList() else ids(childTagList, selectedChildTags),
            childrenIdList = selectedChildrenIds.toList(),
            parentGoodsReviewTagPresetIdList = if (lecture) emptyList() else ids(parentTagList, selectedParentTags),
            reviewContents = reviewText,
            star = rating,
            lectureGoodsReviewTagPresetIdList = if (lecture) ids(parentTagList, selectedLectureTags) else emptyList(),
            etcGoodsReviewTagPresetIdList = if (lecture) ids(childTagList, selectedEtcTags) else emptyList(),
        )
        // Set before the coroutine starts, so the screen sees the submission at once.
        submitting.value = true
        viewModelScope.launch {
            // A copy is taken before switching to IO, so later edits to imageList do not change
            // what is read.
            val uris = imageList.toList()
            val images = try {
                withContext(Dispatchers.IO) {
                    uris.mapIndexedNotNull { index, uri ->
                        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@mapIndexedNotNull null
                        // The extension comes from the MIME subtype. For example, "image/png" at
                        // index 1 gives "review1.png", and an unknown type falls back to jpeg.
                        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
                        MultipartBody.Part.createFormData("images", "review$index.${type.substringAfter('/')}", bytes.toRequestBody(type.toMediaType()))
                    }
                }
            } catch (e: Exception) {
                // Any read failure ends the submission before the post. The message is emitted and
                // the flag is reset.
                _resultEvents.emit(e.message ?: "")
                submitting.value = false
                return@launch
            }
            // The form is sent as a JSON part next to the image parts.
            val body = request.jsonEncodeFromString().toRequestBody("application/json".toMediaType())
            orderRepository.postOrderReview(orderNumber, body, images)
                .catch { _resultEvents.emit(it.message ?: "") }
                .collect { _resultEvents.emit(WRITTEN) }
            // Reached after both success and a caught failure, because catch completes the flow
            // normally.
            submitting.value = false
        }
    }

    companion object {
        /**
         * WRITTEN travels on resultEvents next to error messages. ADD_CHILD travels on
         * pendingEvents.
         */
        const val WRITTEN = "written"
        const val ADD_CHILD = "addChild"
    }
}
