/*
 * Inflates the code reader layout and looks up each view by id straight away, so a layout missing
 * any of these ids throws a NullPointerException at construction, not on first use.
 */
package mok.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import databinding.SearchBarBinding
import mok.android.R
import mok.android.util.mlkit.camera.GraphicOverlay

/** The views of `activity_code_reader_v2` (written by hand: nothing here generates bindings). */
class ActivityCodeReaderV2Binding private constructor(val root: View) {
    val overlay: GraphicOverlay = root.findViewById<GraphicOverlay>(R.id.codeReaderOverlay)!!
    val scanArea: RelativeLayout = root.findViewById<RelativeLayout>(R.id.codeReaderScanArea)!!
    val searchBar: SearchBarBinding = SearchBarBinding(root.findViewById<View>(R.id.codeReaderSearchBar)!!)
    val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.codeReaderProgress)!!
    val closeButton: Button = root.findViewById<Button>(R.id.codeReaderClose)!!
    val rescanButton: Button = root.findViewById<Button>(R.id.codeReaderRescan)!!

    companion object {
        /**
         * Inflated with no parent, so attributes on the layout's root tag that need a parent are
         * dropped until the caller attaches root.
         */
        fun inflate(inflater: LayoutInflater): ActivityCodeReaderV2Binding =
            ActivityCodeReaderV2Binding(inflater.inflate(R.layout.activity_code_reader_v2, null, false))
    }
}
