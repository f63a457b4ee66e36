package dialog

import android.content.Context
import mok.android.R

/**
 * A two-button question: [message] under [title] (or alone); a button without a label gets the
 * usual word. [onNegative] on cancel, [onPositive] on confirm.
 */
fun showAlertDialog(
    context: Context,
    title: String?,
    message: String,
    negativeText: String,
    positiveText: String,
    onNegative: (() -> Unit)?,
    onPositive: () -> Unit,
) = AlertDialogUtil.showAlertDialog(
    context,
    title ?: message,
    if (title == null) "" else message,
    negativeText.ifEmpty { "취소" },
    positiveText.ifEmpty { context.getString(R.string.str_common_confirm) },
    onNegative ?: {},
    onPositive,
)
