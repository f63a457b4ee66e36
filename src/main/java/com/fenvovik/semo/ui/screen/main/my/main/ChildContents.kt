/*
 * Compose pieces for the children screens, plus thin wrappers: BaseScreen lays its content in a
 * Box, and the loading and error helpers hand straight to AlertDialogUtil. ChildSettingList opens
 * the enrol screen either with a child's data or with none. ChildEnrollForm binds its fields to
 * MyChildViewModel state, shows Error values from nameFlowView as toasts, and hands saving to
 * viewModel.saveChild.
 */
package com.fenvovik.semo.ui.screen.main.my.main

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import button.PrimaryButton
import com.fenvovik.semo.common.toGender
import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity
import dialog.AlertDialogUtil
import mok.android.R

// The children screens' pieces that their fragments call.

@Composable
fun BaseScreen(
    viewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    screenRoute: String = "",
    content: @Composable BoxScope.() -> Unit,
) = Box(modifier, contentAlignment, content = content)

/**
 * showLoading passes this context, while hideLoading passes none and closes the dialog through
 * AlertDialogUtil alone.
 */
fun Context.showLoading(cancelable: Boolean) = AlertDialogUtil.showLoading(this, cancelable)

fun hideLoading() = AlertDialogUtil.hideLoading()

fun Context.show(code: Int, message: String, isFinish: Boolean, navController: NavController) =
    AlertDialogUtil.showErrorDialog(this, code, message, isFinish, navController)

/** The member's children; a tap edits one (its id goes as `index`, which the enrol screen keeps in `age`). */
@Composable
fun ChildSettingList(childList: List<ChildrenInfo>, navController: NavController) {
    // The bundle keys childInfo and index match what MyChildEnrollFragmentArgs.fromBundle reads;
    // ChildrenInfo must be a type a Bundle can hold, or bundleOf throws.
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        childList.forEach { child ->
            Text(
                "${child.nickName} · ${toGender(child.gender)} · ${child.birthday}",
                Modifier
                    .fillMaxWidth()
                    .clickable { navController.navigate(R.id.myChildEnrollFragment, bundleOf("childInfo" to child, "index" to child.childrenId)) }
                    .padding(vertical = 12.dp),
            )
        }
        PrimaryButton(AnnotatedString("아이 추가하기"), Modifier.fillMaxWidth().padding(top = 16.dp)) {
            // With no bundle, fromBundle yields a null childInfo and index 0, which is the add
            // case.
            navController.navigate(R.id.myChildEnrollFragment)
        }
    }
}

/** Nickname, gender, birth year and month (`R.array.birthList`), interests; saving adds or edits. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChildEnrollForm(
    viewModel: MyChildViewModel,
    focusManager: FocusManager,
    name: MutableState<String>,
    gender: MutableState<Boolean>,
    nickname: MutableState<String>,
    year: MutableState<Int>,
    interestList: SnapshotStateList<String>,
    isFixed: Boolean,
) {
    val context = LocalContext.current
    val months = stringArrayResource(R.array.birthList)
    // The effect is keyed on viewModel, so it collects for as long as the form stays composed and
    // restarts only with a new view model; only Error results show a toast.
    LaunchedEffect(viewModel) {
        viewModel.nameFlowView.collect {
            if (it is NetworkResult.Error<*>) Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
        }
    }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Input is cut to its first 10 characters, so pasting 12 keeps 10; the save button also
        // needs at least 2.
        TextField(
            value = viewModel.nickname.value,
            onValueChange = { viewModel.nickname.value = it.take(10) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("아이 애칭") },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // genderFlowView holds the code, and gender mirrors it as a Boolean, true for M and
            // false for F.
            listOf("M", "F").forEach { code ->
                FilterChip(
                    selected = viewModel.genderFlowView.value == code,
                    onClick = { viewModel.genderFlowView.value = code; gender.value = code == "M" },
                    label = { Text(toGender(code)) },
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
        // birthday is read once per composition, and both the month chips and the button check use
        // this value.
        val birthday = viewModel.birthday.value
        // This runs only on first composition: a birthday of 2019-05-01 sets the year to 2019.
        // Later birthday changes do not move the year, and the first four characters must be
        // digits or toInt throws.
        LaunchedEffect(Unit) { if (birthday.length >= 4) year.value = birthday.take(4).toInt() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The year steps by one with no bounds, and changing it leaves birthday alone, so no
            // month chip shows selected until one is tapped again.
            TextButton(onClick = { year.value-- }) { Text("-") }
            Text("${year.value}년")
            TextButton(onClick = { year.value++ }) { Text("+") }
        }
        FlowRow {
            // A chip's position plus one is its month: with year 2019, the fifth chip matches
            // birthdays starting 2019-05, and tapping it stores 2019-05-01, with the day always
            // 01.
            months.forEachIndexed { index, month ->
                FilterChip(
                    selected = birthday.startsWith("%04d-%02d".format(year.value, index + 1)),
                    onClick = { viewModel.birthday.value = "%04d-%02d-01".format(year.value, index + 1); focusManager.clearFocus() },
                    label = { Text(month) },
                    modifier = Modifier.padding(end = 4.dp),
                )
            }
        }
        // schools holds the picked interests and hobbies the presets; a tap removes every pick
        // with that name or adds the first preset so named, and a name with no preset adds
        // nothing.
        FlowRow(Modifier.padding(top = 8.dp)) {
            interestList.forEach { interest ->
                val chosen = viewModel.schools.any { it.interestName == interest }
                FilterChip(
                    selected = chosen,
                    onClick = {
                        if (chosen) viewModel.schools.removeAll { it.interestName == interest }
                        else viewModel.hobbies.firstOrNull { it.interestName == interest }?.let { viewModel.schools.add(it) }
                    },
                    label = { Text(interest) },
                    modifier = Modifier.padding(end = 4.dp),
                )
            }
        }
        // The button is enabled only with a nickname of 2 or more characters, a gender and a
        // birthday; isFixed picks the edit or register label and is passed on to saveChild.
        PrimaryButton(
            AnnotatedString(if (isFixed) "수정하기" else "등록하기"),
            Modifier.fillMaxWidth().padding(top = 16.dp),
            viewModel.nickname.value.length >= 2 && viewModel.genderFlowView.value.isNotEmpty() && birthday.isNotEmpty(),
        ) { viewModel.saveChild(isFixed) }
    }
}
