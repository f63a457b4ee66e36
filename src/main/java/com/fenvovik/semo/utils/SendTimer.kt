package com.fenvovik.semo.utils

import com.fenvovik.semo.common.SendTimerState

/** The resend timer of checkout's buyer check: where it stands. */
class SendTimer {
    var state: SendTimerState = SendTimerState.UnInitialized
}
