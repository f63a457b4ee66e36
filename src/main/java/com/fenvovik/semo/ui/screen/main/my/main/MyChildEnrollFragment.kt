/*
 * Builds the screen for enrolling a child, or for editing one when the navigation arguments carry
 * existing child info. setupScreen copies that info into the shared view model before it sets the
 * Compose content, and ChildEnroll then renders the form inside BaseScreen. ChildEnroll keeps the
 * form's local state in remembered holders and observes the view model's memberInfo flow. On
 * Loading it shows a loading indicator, on Success it refills the interest list, and on Error it
 * passes the code and message to show.
 */
package com.fenvovik.semo.ui.screen.main.my.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import mok.android.R
import org.threeten.bp.YearMonth

@AndroidEntryPoint(BaseComposeFragment::class)
class MyChildEnrollFragment : Hilt_MyChildEnrollFragment() {
    private val viewModel: MyChildViewModel by viewModels()

    override val screenRoute get() = "my/child/add"

    private val args: MyChildEnrollFragmentArgs by navArgs()

    override fun setupScreen() {
        // The prefill runs before setContent, so the form's first composition already sees the
        // copied nickname, gender, birthday and lists.
        args.childInfo?.let {
            viewModel.apply {
                nickname.value = it.nickName
                genderFlowView.value = it.gender
                birthday.value = it.birthday
                age.value = it.childrenId
                schools.addAll(it.childrenInterestInfo)
                awards.addAll(it.childrenGrowthGoalInfo)
            }
        }
        viewModel.age.value = args.index
        binding.composeView.setContent {
            ChildEnroll()
        }
    }

    @Composable
    fun ChildEnroll() {
        // true when an existing child was passed in for editing
        val isFixed = remember { args.childInfo != null }
        // These holders survive recomposition but start over from their initial values if
        // ChildEnroll leaves the composition. For example, year restarts at the current calendar
        // year.
        val name = remember { mutableStateOf("") }
        val nickname = remember { mutableStateOf("") }
        val gender = remember { mutableStateOf(false) }
        var list = requireContext().resources.getStringArray(R.array.birthList)
        val year = remember { mutableStateOf(YearMonth.now().year) }
        val interestList = remember {
            SnapshotStateList<String>()
        }
        val focusManager = LocalFocusManager.current

        // Reading the collected value subscribes ChildEnroll to memberInfo. The when block below
        // therefore runs on each new emission and also on any other recomposition of this
        // composable.
        val result = viewModel.memberInfo.collectAsState().value
        when (result) {
            is NetworkResult.Loading -> requireContext().showLoading(true)
            is NetworkResult.Success -> {
                hideLoading()
                // Clearing first makes interestList mirror the latest response instead of piling
                // up entries. If data is null, the list stays empty.
                interestList.clear()
                result.data?.let { interestList.addAll(it.list) }
            }
            is NetworkResult.Error -> {
                hideLoading()
                // A failed request does not touch interestList. Whatever the last success filled
                // in stays in place while show is called with the error code and message.
                requireContext().show(
                    result.code,
                    result.message,
                    false,
                    navController
                )
            }
            else -> {}
        }

        BaseScreen(
            viewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            activity = baseActivity(),
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
            screenRoute = "my/child/add",
        ) {
            // The form receives the MutableState holders themselves, so the edits it makes land in
            // this composable's state and persist across recompositions.
            ChildEnrollForm(
                viewModel = viewModel,
                focusManager = focusManager,
                name = name,
                gender = gender,
                nickname = nickname,
                year = year,
                interestList = interestList,
                isFixed = isFixed,
            )
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
