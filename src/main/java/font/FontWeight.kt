package font

/**
 * Describes a weight of the font glyphs (thickness of the lines).
 *
 * The higher values represent thicker glyphs. The values from 1 to 1000
 * (inclusive) are valid. Use one of predefined values to select specific weight.
 *
 */
data class FontWeight(
    val weight: Int
) : Comparable<FontWeight> {
    companion object {
        /**
         * The font weight for fonts designed with normal stroke (400).
         *
         */
        val NORMAL: FontWeight

        /**
         * The font weight for fonts designed with medium stroke (500).
         *
         */
        val MEDIUM: FontWeight

        /**
         * The font weight for fonts designed with semi bold stroke (600).
         *
         */
        val SEMI_BOLD: FontWeight

        init {
            val extraLight = FontWeight(100)
            val light = FontWeight(200)
            val semiLight = FontWeight(300)
            val normal = FontWeight(400)
            val medium = FontWeight(500)
            SEMI_BOLD = FontWeight(600)
            val bold = FontWeight(700)
            val extraBold = FontWeight(800)
            val black = FontWeight(900)
            NORMAL = normal
            MEDIUM = medium
            // The predefined weights from the thinnest to the thickest
            listOf(
                extraLight,
                light,
                semiLight,
                NORMAL,
                MEDIUM,
                SEMI_BOLD,
                bold,
                extraBold,
                black
            )
        }
    }

    override operator fun compareTo(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    init {
        require(weight in (1..1000)) {
            "Font weight can be in range [1, 1000]. " +
            "Current value: $weight"
        }
    }
}
