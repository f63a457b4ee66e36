package app.codereader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The scanner's results: a product search (barcode, site code), an error message id, the loading
 * state, and the end of a result sent to the page's service (requestMusedResult).
 */
class CodeReaderViewModel : ViewModel() {
    val searchResult = MutableLiveData<Pair<String, String>>()
    val error = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    fun setLoading(visible: Boolean) {
        loading.value = visible
    }

    /** Sends the read [data] with the page's app key ([param]) to [url]; the result's success goes to [finished]. */
    fun requestMusedResult(url: String, param: String, data: String) {
        val sent = try {
            val body = FormBody.Builder().add("appkey", param).add("result", data).build()
            OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
        loading.postValue(false)
        finished.postValue(sent)
    }
}
