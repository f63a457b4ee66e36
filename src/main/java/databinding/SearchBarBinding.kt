package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import mok.android.R

/** The scanner's code entry bar (written by hand: nothing here generates bindings). */
class SearchBarBinding(val root: View) {
    val codeInput: EditText = root.findViewById<EditText>(R.id.codeReaderInput)!!
    val searchButton: Button = root.findViewById<Button>(R.id.codeReaderSearch)!!
}
