package mok.android.model

/**
 * What a back press at the app's root leads to. The exit flow posts DIALOG, TOAST or FINISH; the
 * main screen's handler names the same three NORMALLY, CONFIRM and FORCE.
 */
enum class EndingType {
    DIALOG,
    TOAST,
    FINISH,
    NORMALLY,
    CONFIRM,
    FORCE
}
