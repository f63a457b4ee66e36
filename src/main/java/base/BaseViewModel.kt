package base

import androidx.lifecycle.ViewModel

/** The sub-app's view models' common base. */
abstract class BaseViewModel : ViewModel()
