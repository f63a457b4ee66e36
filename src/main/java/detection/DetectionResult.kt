package detection

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

/** A code the scanner read. */
class DetectionResult(val barcode: Barcode)

/** A read code's text and its format in the scanner's numbering (0 unknown, 32 EAN-13, 256 QR code, …). */
class Barcode(val rawValue: String?, val format: Int) {
    companion object {
        private val FORMATS = mapOf(
            BarcodeFormat.CODE_128 to 1, BarcodeFormat.CODE_39 to 2, BarcodeFormat.CODE_93 to 4,
            BarcodeFormat.CODABAR to 8, BarcodeFormat.DATA_MATRIX to 16, BarcodeFormat.EAN_13 to 32,
            BarcodeFormat.EAN_8 to 64, BarcodeFormat.ITF to 128, BarcodeFormat.QR_CODE to 256,
            BarcodeFormat.UPC_A to 512, BarcodeFormat.UPC_E to 1024, BarcodeFormat.PDF_417 to 2048,
            BarcodeFormat.AZTEC to 4096
        )

        fun of(result: Result): Barcode = Barcode(result.text, FORMATS[result.barcodeFormat] ?: 0)
    }
}
