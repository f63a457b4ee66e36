package contenttasks

import com.fenvovik.semo.ui.screen.contents.ContentDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/**
 * ContentDetailViewModel's load: the content (`contents/{id}`) into selectedContent, then the
 * other contents of its kind (`contents?type=`) into relatedContents. An id that is not a number
 * loads nothing.
 */
class ContentDetailRequest(private val model: ContentDetailViewModel, private val strId: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = strId.toIntOrNull() ?: return
        model.goodsRepository.getContentsDetail(id).catch { }.collect { model.selectedContent.value = it.data }
        val type = model.selectedContent.value?.contentsTypeCode ?: return
        model.goodsRepository.getContents(type = type, recommendYn = "N").catch { }.collect { page ->
            model.relatedContents.clear()
            model.relatedContents.addAll(page.data.content.filter { it.contentsId != id })
        }
    }
}
