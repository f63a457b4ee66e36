package com.fenvovik.semo.ui.screen.review

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fenvovik.semo.network.order.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import viewmodel.BaseViewModel

/**
 * context has no val, so it is only usable during construction and is not kept as a property.
 */
@HiltViewModel
class ReviewWriteViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val orderRepository: OrderRepository,
) : BaseViewModel() {

    /**
     * These flows use the default settings with no replay. Values emitted while nothing is
     * collecting are dropped, not delivered later.
     */
    val _resultEvents = MutableSharedFlow<String>()
    val resultEvents: SharedFlow<String> = _resultEvents
    val _pendingEvents = MutableSharedFlow<String>()
    val pendingEvents: SharedFlow<String> = _pendingEvents

    var text by mutableStateOf("")
    var rating by mutableStateOf(0)
    /**
     * These are snapshot lists, so adding or removing items recomposes any composable that reads
     * them.
     */
    val photos = SnapshotStateList<String>()
    var summary by mutableStateOf("")
    var selectedIndex by mutableIntStateOf(0)
    var content by mutableStateOf("")
    var title by mutableStateOf("")
    var description by mutableStateOf("")
    val imagePaths = SnapshotStateList<String>()
    val imageUrls = SnapshotStateList<String>()
    val removedImageUrls = SnapshotStateList<String>()
    val questions = SnapshotStateList<String>()
    val answers = SnapshotStateList<String>()
    val options = SnapshotStateList<String>()
    val selectedOptions = SnapshotStateList<String>()
    val keywords = SnapshotStateList<String>()
    val selectedKeywords = SnapshotStateList<String>()
    val reviewItems = SnapshotStateList<String>()
    var tags by mutableStateOf("")
    val attachments = SnapshotStateList<String>()
    /**
     * This is a MutableState object rather than a delegated property, so callers can pass the
     * state holder itself.
     */
    val submitting: MutableState<Boolean> = mutableStateOf(false)
}
