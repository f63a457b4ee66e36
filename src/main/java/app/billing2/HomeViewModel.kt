package app.billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mok.android.model.EndingDialogInfoDataModelV2
import mok.android.model.EndingType

/**
 * The main screen's exit flow: the back-press state and the ending event (the ending dialog's
 * data, if any, and what to do).
 */
class HomeViewModel : ViewModel() {

    val eventLiveData = MutableLiveData<Pair<EndingDialogInfoDataModelV2?, EndingType>>()

    /** True after a first back press; the next one within 2 s ends the app. */
    var backPressed = false

    var lastBackPressTime = 0L
}
