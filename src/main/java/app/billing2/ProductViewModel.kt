package app.billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The barcode search's product lookup: loading, busy state, the found product code (Pair(barcode,
 * cmdtCode)) and the error message id.
 */
class ProductViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val isBusyLiveData = MutableLiveData<Boolean>()
    val searchResult = MutableLiveData<Pair<String, String>>()
    val errorMessage = MutableLiveData<Int>()

    private var busy = false

    fun showLoading(show: Boolean) {
        loading.value = show
    }

    fun setBusy(value: Boolean) {
        busy = value
    }
}
