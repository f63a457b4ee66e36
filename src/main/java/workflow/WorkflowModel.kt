package workflow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import detection.DetectionResult

/** The scanner's state ([workflowState]), whether frames are read ([cameraLive]) and the code read ([detectedBarcode]). */
class WorkflowModel : ViewModel() {
    val workflowState = MutableLiveData<WorkflowState>()
    val detectedBarcode = MutableLiveData<DetectionResult?>()
    var cameraLive = false
}
