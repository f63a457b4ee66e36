/*
 * Builds the form for submitting a new customer question. setupView asks QnaViewModel for question
 * info, then mounts EnrollQnaScreen, which watches two result flows, questionInfo and
 * sendQuestion, opening or closing a progress bar and showing toasts for errors. When info arrives
 * and the navigation args carry a user id that the view model lacks, the id and customer number
 * are copied into the view model and the ORDER question type is preselected. Clipboard text is
 * forwarded to the view model as a phone number. Media picking goes through a permission launcher
 * whose result is handed to the view model together with the picker launcher.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.activity.result.contract.ActivityResultContracts
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.QuestionTypeModel
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogUtil
import screen.QResourceScreen

@AndroidEntryPoint(BaseComposeFragment::class)
class QnaEnrollFragment : Hilt_QnaEnrollFragment() {

    private val viewModel by viewModels<QnaViewModel>()
    private val args by navArgs<QnaEnrollFragmentArgs>()

    override fun getRoute(): String {
        return "my/QUESTION/add"
    }

    override fun setupView() {
        getViewModel().fetchQuestionInfo()

        with(requireBinding()) {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                EnrollQnaScreen()
            }
        }
    }

    @JvmName("qnaViewModel")
    private fun getViewModel(): QnaViewModel {
        return viewModel
    }

    @Composable
    private fun EnrollQnaScreen() {
        var isInputListDialogVisible by remember { mutableStateOf(false) }
        // Starts at 5 and is passed as the same state object to handleAttachResult and
        // QnaEnrollContent, so both work with one value.
        val maxSelectCount = remember { mutableIntStateOf(5) }
        var isOptionListDialogVisible by remember { mutableStateOf(false) }

        // The when below runs on every recomposition of EnrollQnaScreen, not only when a new
        // result is emitted, so a branch can run more than once for the same result.
        getViewModel().questionInfo.collectAsState()
            .also {
                when (val result = it.value) {
                    is NetworkResult.Success -> {
                        AlertDialogUtil.closeProgressLoadingBar()

                        // First load for a passed-in user: preselect the ORDER question type
                        if (getViewModel().getUserId().isEmpty() && args.userId.isNotEmpty()) {
                            getViewModel().setUserId(args.userId)
                            getViewModel().customerNo = args.customerNo

                            // If the data is null, or the list has no element whose
                            // questionTypeCode is "ORDER", the question type and inquiryCode are
                            // left untouched.
                            @Suppress("UNCHECKED_CAST")
                            val data = result.data as CommonList<QuestionTypeModel>?
                            data?.list
                                ?.firstOrNull { type -> type.questionTypeCode == "ORDER" }
                                ?.let { type ->
                                    getViewModel().setQnaInfoType(type)
                                    // inquiryCode comes from the matched type, so it always
                                    // becomes "ORDER" on this path.
                                    getViewModel().inquiryCode = type.questionTypeCode
                                }
                        }
                    }

                    is NetworkResult.Error -> {
                        AlertDialogUtil.closeProgressLoadingBar()
                        // isFinish is false for both handlers on this screen, while the list
                        // screen's error handler passes true.
                        AlertDialogUtil.showToastMessage(
                            context = requireContext(),
                            errorCode = result.code,
                            message = result.message,
                            isFinish = false,
                            navController = navController
                        )
                    }

                    is NetworkResult.Loading -> {
                        AlertDialogUtil.showProgressLoadingBar(
                            context = requireContext(),
                            cancelable = true
                        )
                    }

                    else -> {}
                }
            }

        // On success, this collector only closes the progress bar.
        getViewModel().sendQuestion.collectAsState()
            .also {
                when (val result = it.value) {
                    is NetworkResult.Success -> {
                        AlertDialogUtil.closeProgressLoadingBar()
                    }

                    is NetworkResult.Error -> {
                        AlertDialogUtil.closeProgressLoadingBar()
                        AlertDialogUtil.showToastMessage(
                            context = requireContext(),
                            errorCode = result.code,
                            message = result.message,
                            isFinish = false,
                            navController = navController
                        )
                    }

                    is NetworkResult.Loading -> {
                        AlertDialogUtil.showProgressLoadingBar(
                            context = requireContext(),
                            cancelable = true
                        )
                    }

                    else -> {}
                }
            }

        // Keyed on the user id read at composition, so the clipboard collection restarts whenever
        // that id differs between recompositions. Empty clipboard values are skipped and never
        // replace the phone number.
        LaunchedEffect(getViewModel().getUserId()) {
            getViewModel()
                .clipboardText
                .collect {
                    if(it.isNotEmpty()) {
                        getViewModel().setPhoneNumber(it)
                    }
                }
        }

        // Declared before permissionLauncher because the permission callback hands this launcher
        // to handlePermissionResult along with the grant result.
        val attachLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { result ->
            getViewModel().handleAttachResult(result, maxSelectCount)
        }
        // QnaEnrollContent receives this launcher rather than the picker, so attachments are
        // reached by way of the permission result.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            getViewModel().handlePermissionResult(result, attachLauncher)
        }

        QResourceScreen(
            context = requireContext(),
            activity = baseActivity(),
            viewModel = activityViewModel,
            navController = navController,
            route = "my/QUESTION/add",
            mainModifier = Modifier.fillMaxSize()
        ) {
            QnaEnrollContent(
                viewModel = getViewModel(),
                activityViewModel = activityViewModel,
                permissionLauncher = permissionLauncher,
                maxSelectCount = maxSelectCount,
                onInputListClick = { isInputListDialogVisible = true },
                onOptionListClick = { isOptionListDialogVisible = true }
            )

            if (isInputListDialogVisible) {
                // Both confirmed strings are ignored here; confirming only hides the dialog.
                InputListDialog(
                    onConfirm = { _, _ -> isInputListDialogVisible = false },
                    onVisibleChange = { isInputListDialogVisible = it }
                )
            }

            if (isOptionListDialogVisible) {
                // The selected option is ignored; selecting and dismissing both just hide the
                // dialog.
                OptionListDialog(
                    onSelect = { isOptionListDialogVisible = false },
                    onDismiss = { isOptionListDialogVisible = false }
                )
            }
        }
    }

    @Composable
    private fun InputListDialog(onConfirm: (String, String) -> Unit, onVisibleChange: (Boolean) -> Unit) {
        // Captured once when the dialog enters composition, and hasOptions is derived once from
        // it. Neither is recomputed while the dialog stays open, and reopening the dialog starts a
        // fresh composition that reads them again.
        val options = remember { getViewModel().inputOptions }
        // Lives only while the dialog is in composition, so the text is empty each time the dialog
        // opens.
        val inputText = remember { mutableStateOf("") }
        val hasOptions = remember { options.isNotEmpty() }
        val scrollState = rememberScrollState()
        val focusManager = LocalFocusManager.current

        // Keyed on the scroll flag, so the effect reruns both when scrolling starts and when it
        // stops. It acts only on start, clearing focus from the activity's currently focused view.
        LaunchedEffect(scrollState.isScrollInProgress) {
            if (scrollState.isScrollInProgress) {
                requireActivity().currentFocus?.clearFocus()
            }
        }

        // usePlatformDefaultWidth = false lets the content set its own width instead of using the
        // platform dialog width.
        Dialog(
            onDismissRequest = { onVisibleChange(false) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            InputListDialogContent(
                focusManager = focusManager,
                onVisibleChange = onVisibleChange,
                hasOptions = hasOptions,
                scrollState = scrollState,
                options = options,
                inputText = inputText,
                onConfirm = onConfirm
            )
        }
    }

    @Composable
    private fun OptionListDialog(onSelect: (String) -> Unit, onDismiss: () -> Unit) {
        // As in the input dialog, the options are read once each time the dialog opens.
        val options = remember { getViewModel().optionList }
        val focusManager = LocalFocusManager.current

        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            OptionListDialogContent(
                focusManager = focusManager,
                onDismiss = onDismiss,
                options = options,
                onSelect = onSelect
            )
        }
    }

    companion object Render {
        @Suppress("UNUSED")
        const val INITIAL_VALUE = 0
    }
}
