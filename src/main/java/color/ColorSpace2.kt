/*
 * Abstract base for a color space described by an id, a non-empty name and a packed model value.
 * The constructor rejects an empty name and any id outside -1..63. Subclasses supply the component
 * ranges, RGB packing, luminance and conversion. Two instances are equal only when they have the
 * same concrete class, the same id and name, and models that ColorModels.areEqual accepts.
 */
package color

abstract class ColorSpace2(@JvmField val id: Int, @JvmField val name: String, @JvmField val model: Long) {
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(!(id < -1 || id > 63)) { "The id must be between -1 and 63" }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open val isWideGamut: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ColorSpace2

        return id == other.id &&
                name == other.name &&
                ColorModels.areEqual(model, other.model)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    abstract fun getMinValue(component: Int): Float

    abstract fun getMaxValue(component: Int): Float

    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    abstract fun computeLuminance(r: Float, g: Float, b: Float): Float

    abstract fun packConverted(r: Float, g: Float, b: Float, a: Float, colorSpace: ColorSpace2): Long

    /**
     * This is final, so every subclass prints its name, its id and the model name given by
     * ColorModels.
     */
    final override fun toString(): String = "$name (id=$id, model=${ColorModels.nameOf(model)})"
}
