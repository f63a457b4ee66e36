/*
 * Builds the nickname screen in a ComposeView that reads and writes the view model's state
 * directly. The fragment asks for the preset nickname before setting the content. On success, save
 * calls toMain, which refreshes the member data and then replaces this screen with the main
 * screen. On a refusal, the message state is set instead and the screen stays put.
 */
package com.fenvovik.semo.ui.screen.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.navOptions
import button.BottomButton
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.ui.theme.Accent
import com.fenvovik.semo.ui.theme.TextBlack
import component.InputTextField
import dagger.hilt.android.AndroidEntryPoint
import mok.android.R
import typography.captionTextSize
import typography.titleTextSize

/**
 * The onboarding-info screen ("inputinfo") a member reaches after joining: the nickname, prefilled
 * with the server's suggestion; a refused one shows the server's message. Done goes on to the main
 * screen as the signed-in member.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class InputInfoFragment : Hilt_InputInfoFragment() {

    /**
     * Scoped to this fragment, so the typed nickname lives as long as the view model does.
     */
    private val viewModel: InputInfoViewModel by viewModels()

    override fun getRouteName(): String = "inputinfo"

    override fun initContent() {
        // Only fills an empty field, so calling it again does not overwrite typed text.
        viewModel.loadPresetNickname()
        binding.composeView.apply {
            // Disposes the composition with the fragment's view lifecycle rather than with the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { InputInfoScreen() }
        }
    }

    @Composable
    private fun InputInfoScreen() {
        Column(Modifier.fillMaxSize().background(Color.White).padding(16.dp)) {
            Text("닉네임을 입력해 주세요", color = TextBlack, fontSize = titleTextSize(), fontWeight = FontWeight.Bold)
            // Writing to the mutable state recomposes the field with the new text.
            InputTextField(viewModel.nickName.value, { viewModel.nickName.value = it }, Modifier.fillMaxWidth().padding(top = 16.dp), "닉네임")
            // An empty message means there is no refusal; a successful save clears it.
            if (viewModel.message.value.isNotEmpty()) {
                Text(viewModel.message.value, Modifier.padding(top = 8.dp), Accent, captionTextSize())
            }
            // The button is always enabled; trimming and checking happen inside save.
            BottomButton(AnnotatedString("완료"), Modifier.padding(top = 24.dp)) { viewModel.save { toMain() } }
        }
    }

    private fun toMain() {
        activityViewModel.refreshMemberData {
            // The refresh callback can run after the fragment is detached or after navigation has
            // already moved on. Navigating only from this destination avoids a second or invalid
            // navigate call.
            if (isAdded && navController.currentDestination?.id == R.id.inputInfoFragment) {
                // Popping inputInfoFragment inclusively means back from the main screen does not
                // return here.
                navController.navigate(R.id.mainScreenFragment, null, navOptions { popUpTo(R.id.inputInfoFragment) { inclusive = true } })
            }
        }
    }
}
