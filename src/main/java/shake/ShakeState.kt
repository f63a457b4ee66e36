package shake

import androidx.lifecycle.MutableLiveData
import mok.android.model.ShakeModel

/** The shake detector's state: the last counted shake, the series count, the settings, the events. */
class ShakeState(
    val prefsStore: Any,
    val liveData: MutableLiveData<ShakeModel> = MutableLiveData()
) {
    var lastShakeTime = 0L
    var shakeCount = 0
}
