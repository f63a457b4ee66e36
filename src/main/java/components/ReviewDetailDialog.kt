package components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel

/** A review of the goods [goodsId] picked in a list: open it on its own screen (`my/review/{id}?goodsId=`), or close. */
@Composable
fun ReviewDetailDialog(navController: NavController, activityViewModel: ActivityViewModel, goodsId: Int, reviewId: Int, onDismiss: () -> Unit) =
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onDismiss(); navController.navigate("my/review/$reviewId?goodsId=$goodsId") }) { Text("후기 보기") } },
        dismissButton = { TextButton(onDismiss) { Text("닫기") } },
    )
