/*
 * Shows the completion message for TotalCompleteFragment, with the heading chosen from its
 * completeScreen navigation argument, and a confirm button that returns to the main back stack.
 */
package com.fenvovik.semo.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import button.BottomButton
import com.fenvovik.semo.common.CompleteScreen
import com.fenvovik.semo.common.popMainBackStack
import com.fenvovik.semo.ui.theme.TextBlack
import typography.titleTextSize

/** What completed (a purchase or a cancellation) and a button back to the main screen. */
@Composable
fun TotalCompleteFragment.TotalCompleteContent() {
    // Only GOODSBUY_COMPLETE counts as a purchase; every other CompleteScreen value shows the
    // cancellation heading.
    val purchase = args.completeScreen == CompleteScreen.GOODSBUY_COMPLETE
    Text(if (purchase) "결제가 완료되었어요" else "구매 취소가 완료되었어요", Modifier.padding(24.dp), TextBlack, titleTextSize(), fontWeight = FontWeight.Bold)
    // Confirm calls popMainBackStack on the fragment's NavController.
    BottomButton(AnnotatedString("확인"), Modifier.padding(16.dp)) { navController().popMainBackStack() }
}
