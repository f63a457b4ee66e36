/*
 * Each class is a suspend function object that holds its view model and inputs; invoking it runs
 * one MemberRepository call and writes the outcome into that view model's state. Most follow one
 * pattern: set Loading, collect the repository flow, copy the payload into a backing list or
 * field, then publish Success, with catch turning upstream failures into Error. QuestionSender
 * first builds a JSON body and reads the attached images off the main thread before posting, and
 * CustomerLoader picks one of four requests from its type and id.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import android.content.ContentResolver
import com.fenvovik.semo.common.NoticeCommonType
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.NoticeModel
import com.fenvovik.semo.model.QuestionDetail
import com.fenvovik.semo.model.QuestionEnrollModel
import com.fenvovik.semo.model.QuestionTypeModel
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespFaq
import com.fenvovik.semo.model.RespFaqDetail
import com.fenvovik.semo.model.RespNoticeDetail
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespQuestionDetail
import com.fenvovik.semo.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// The coroutine bodies QnaViewModel launches, over MemberRepository.

/** The member's questions (`member/help/questions`, newest first) into `qnaList`. */
class QnaListFetcher(private val model: QnaViewModel, private val page: Int, private val sort: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is published before the request so the screen can show progress; catch only
        // handles failures from the repository flow, and anything thrown inside collect, such as a
        // failed cast, propagates out of invoke.
        model.qnaListResult.value = NetworkResult.Loading<Any>()
        model.memberRepository.getQuestionList()
            .catch { e -> model.qnaListResult.value = NetworkResult.Error<Any>(e) }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val list = (it as RespCommonList<QuestionDetail>).data.list
                // The backing list is refilled before Success is set, so an observer reacting to
                // Success already reads the new items.
                model.qnaItems.clear()
                model.qnaItems.addAll(list)
                model.qnaListResult.value = NetworkResult.Success(list)
            }
    }
}

class QnaDetailFetcher(private val model: QnaViewModel, private val questionId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // There is no Loading state here: failures are emitted into mutableDetailFlow, while a
        // success only replaces questionDetail, so a screen must watch both to see either outcome.
        model.memberRepository.getQuestionDetail(questionId)
            .catch { e -> model.mutableDetailFlow.emit(NetworkResult.Error<Any>(e)) }
            .collect { model.questionDetail.value = (it as RespQuestionDetail).data }
    }
}

/** The question types (`member/help/question-types`) the form picks from. */
class QuestionTypeFetcher(private val model: QnaViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.questionInfo.value = NetworkResult.Loading<Any>()
        model.memberRepository.getQuestionTypeList()
            .catch { e -> model.questionInfo.value = NetworkResult.Error<Any>(e) }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val types = (it as RespCommonList<QuestionTypeModel>).data.list
                // The list is replaced, not appended, so repeated loads keep one copy of each
                // type; Success wraps the same list in a CommonList.
                model.questionTypes.clear()
                model.questionTypes.addAll(types)
                model.questionInfo.value = NetworkResult.Success(CommonList(types))
            }
    }
}

/** `member/help/question`: the type, text and order number, and each attached image as a part. */
class QuestionSender(private val model: QnaViewModel, private val resolver: ContentResolver) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.sendQuestion.value = NetworkResult.Loading<Any>()
        // When no category is picked, the type code falls back to inquiryCode.
        val question = QuestionEnrollModel(model.orderNumber.value, model.content.value, model.category.value?.questionTypeCode ?: model.inquiryCode)
        val body = Json.encodeToString(question).toRequestBody("application/json".toMediaType())
        // Attachments are read fully into memory on Dispatchers.IO; one whose stream opens as null
        // is dropped but its index still counts, so attachments a, b, c with b unreadable upload
        // as image0.jpg and image2.jpg, all under the single field name questionImages.
        val images = try { withContext(Dispatchers.IO) {
            model.attachments.mapIndexedNotNull { i, uri ->
                resolver.openInputStream(uri)?.use { it.readBytes() }?.let { bytes ->
                    MultipartBody.Part.createFormData("questionImages", "image$i.jpg", bytes.toRequestBody("image/*".toMediaType()))
                }
            }
        } } catch (e: Exception) { model.sendQuestion.value = NetworkResult.Error<Any>(e); return }
        // Reaching here means every stream was read without throwing; any exception during reading
        // has already set Error and returned, so nothing is posted.
        model.memberRepository.postQuestion(body, images)
            .catch { e -> model.sendQuestion.value = NetworkResult.Error<Any>(e) }
            .collect { model.sendQuestion.value = NetworkResult.Success(it) }
    }
}

/** MyCustomerViewModel's start: one notice or FAQ when [id] is given, else the notices or the FAQ by category. */
class CustomerLoader(private val model: MyCustomerViewModel, private val type: NoticeCommonType, private val id: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = model.memberRepository
        // Branch order matters: an FAQ with a positive id gets its detail, any other type with a
        // positive id gets a notice detail, and an id of zero or less falls through to the lists,
        // so faq with id 3 loads FAQ 3 and faq with id 0 loads the FAQ list.
        when {
            type == NoticeCommonType.faq && id > 0 -> repo.getFaqDetail(id)
                .catch { e -> model.faqDetailResult.value = NetworkResult.Error(e) }
                .collect { model.faqDetailResult.value = NetworkResult.Success((it as RespFaqDetail).data) }
            id > 0 -> repo.getNoticesDetail(id)
                .catch { e -> model.noticeDetailResult.value = NetworkResult.Error<Any>(e) }
                .collect {
                    // noticeDetail is set before Success, so the detail is already readable when
                    // the Success arrives.
                    model.noticeDetail.value = (it as RespNoticeDetail).data
                    model.noticeDetailResult.value = NetworkResult.Success(it.data)
                }
            type == NoticeCommonType.faq -> {
                model.faqListResult.value = NetworkResult.Loading<Any>()
                // category.value must hold a String here, or the cast throws.
                repo.getFaqList(model.category.value as String)
                    .catch { e -> model.faqListResult.value = NetworkResult.Error<Any>(e) }
                    .collect {
                        val faq = (it as RespFaq).data
                        // Each category adds its name and its filtered FAQs at the same position,
                        // so faqCategories[i] names the items in faqCategoryLists[i]; an FAQ whose
                        // category is not listed appears in no list.
                        faq.faqCategoryInfoList.forEach { c ->
                            model.faqCategories.add(c.categoryName)
                            model.faqCategoryLists.add(faq.faqInfoList.filter { f -> f.categoryName == c.categoryName })
                        }
                        // The first category starts selected, or an empty string when the response
                        // has none.
                        model.selectedCategory.value = model.faqCategories.firstOrNull() ?: ""
                        model.faqListResult.value = NetworkResult.Success(faq)
                    }
            }
            else -> {
                model.noticeListResult.value = NetworkResult.Loading<Any>()
                repo.getNotices(0, 50, "displayDate,DESC")
                    .catch { e -> model.noticeListResult.value = NetworkResult.Error<Any>(e) }
                    .collect {
                        @Suppress("UNCHECKED_CAST")
                        val notices = (it as RespPageContents<NoticeModel>).data.content
                        model.noticeList.addAll(notices)
                        model.noticeListResult.value = NetworkResult.Success(notices)
                    }
            }
        }
    }
}
