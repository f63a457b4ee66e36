package mok.android.util.mlkit.barcodedetection

/** One field of a read code, as a label and its value. */
data class BarcodeField(val label: String, val value: String)
