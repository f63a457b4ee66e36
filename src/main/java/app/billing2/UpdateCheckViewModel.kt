package app.billing2

import androidx.lifecycle.ViewModel

/** The intro's version check runs in this view model's scope. */
class UpdateCheckViewModel : ViewModel()

/** The version check's own name for the same view model. */
typealias AppVersionViewModel = UpdateCheckViewModel
