/*
 * Loads a terms category's list and uses only its first entry. It sets the title and URL state
 * from that entry and then emits the URL to mutableUrlFlow. An empty list or a failed flow leaves
 * the model untouched.
 */
package contenttasks

import com.fenvovik.semo.ui.screen.inweb.InWebViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/** InWebViewModel's terms load (`terms/{category}/list`): the first (newest in force) entry's title and page. */
class TermsLoadRequest(private val model: InWebViewModel, private val termsCategory: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.getTermsList(termsCategory).catch { }.collect { response ->
            val terms = response.data.list.firstOrNull() ?: return@collect
            model.titleText.value = terms.title
            model.urlText.value = terms.contentsUrl
            model.mutableUrlFlow.emit(terms.contentsUrl)
        }
    }
}
