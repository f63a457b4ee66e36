package mok.android.ui.activity.codereader.v2

import android.os.Bundle
import mok.android.ui.activity.base.BaseActivity

/**
 * The barcode reader the page opens (SEARCH_BARCODE) with "siteCode" and "returnType". Its camera
 * screen is not in this build yet: it closes at once with no code read.
 */
class CodeReaderActivityV2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
