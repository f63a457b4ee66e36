/*
 * Small standalone helpers with no shared state. Two of them map integer codes to names. The
 * drawing wrappers swap in fixed defaults wherever a bit is set in their mask argument. The rest
 * build hashes, strings, and single-entry or copied maps. Each works only on its arguments, so the
 * helpers can be called in any order.
 */
package app.util2

import android.graphics.Path
import android.graphics.RectF

import g1.f0_2
import g1.g0_2

import g2.c0_2

import app.core2.k0_2
import app.core2.q7_2
import app.core2.x7_2

import java.util.Collections
import java.util.HashMap

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Intrinsics

/**
 * Maps 1 and 2 to names; any other value returns the four-letter text "null", not a null
 * reference.
 */
fun directionToString(v: Int): String = when (v) { 1 -> "INBOUND"; 2 -> "OUTBOUND"; else -> "null" }

/**
 * Reuses the rectangle and eight-slot radii array cached on the path, allocating each only on
 * first use, so repeated calls do not allocate.
 */
fun addRoundRectPath(path: f0_2, roundRect: f1.e_2) {
    val androidPath = path as g1.i_2
    if (androidPath.b == null) {
        androidPath.b = RectF()
    }
    val rect = androidPath.b!!
    val left = roundRect.a
    val bottomLeft = roundRect.h
    val bottomRight = roundRect.g
    val topRight = roundRect.f
    val topLeft = roundRect.e
    rect.set(left, roundRect.b, roundRect.c, roundRect.d)
    if (androidPath.c == null) {
        androidPath.c = FloatArray(8)
    }
    val radii = androidPath.c!!
    // Slots go in corner pairs in the order android.graphics.Path.addRoundRect reads them:
    // top-left, top-right, bottom-right, bottom-left.
    radii[0] = f1.a_2.b(topLeft)
    radii[1] = f1.a_2.c(topLeft)
    radii[2] = f1.a_2.b(topRight)
    radii[3] = f1.a_2.c(topRight)
    radii[4] = f1.a_2.b(bottomRight)
    radii[5] = f1.a_2.c(bottomRight)
    radii[6] = f1.a_2.b(bottomLeft)
    radii[7] = f1.a_2.c(bottomLeft)
    // 0 selects counter-clockwise and 1 clockwise; any other result throws
    // NoWhenBranchMatchedException before the path is touched.
    val direction = when (unnamed.c_2.c(1)) {
        0 -> Path.Direction.CCW
        1 -> Path.Direction.CW
        else -> throw NoWhenBranchMatchedException()
    }
    androidPath.a.addRoundRect(androidPath.b!!, androidPath.c!!, direction)
}

fun drawCircle(scope: y1.f0_2, color: Long, radius: Float, center: Long, mask: Int) {
    // When bit 4 of mask is set, the center argument is ignored and scope.a.c() is used instead;
    // mask 0 keeps the given center.
    val resolvedCenter = if ((mask and 4) != 0) scope.a.c() else center
    val canvasScope = scope.a
    canvasScope.a.c.b(radius, resolvedCenter, i1.b_2.a(canvasScope, color, i1.f_2.b, 1.0f, 3))
}

/**
 * The source offset is always 0L. Mask bit 0x10 makes the destination size equal srcSize, 0x20
 * forces alpha 1.0, and 0x200 forces filter quality 1. For example, mask 0x30 draws at srcSize,
 * fully opaque, with the filterQuality passed in.
 */
fun drawPathShape(
    drawScope: i1.d_2, image: g1.g, srcSize: Long, dstSize: Long, alpha: Float, colorFilter: g1.l_2,
    filterQuality: Int, mask: Int
) {
    drawScope.l(
        image,
        0L,
        srcSize,
        if ((mask and 0x10) != 0) srcSize else dstSize,
        if ((mask and 0x20) != 0) 1.0f else alpha,
        colorFilter,
        if ((mask and 0x200) != 0) 1 else filterQuality
    )
}

/**
 * Bit 4 forces alpha 1.0 and bit 8 replaces style with i1.f_2.b. The last argument is 3 when bit
 * 0x20 is set and 0 otherwise, since no parameter supplies it.
 */
fun drawImageRect(
    drawScope: i1.d_2, path: f0_2, brush: g0_2, alpha: Float, style: i1.g, mask: Int
) {
    drawScope.q(
        path,
        brush,
        if ((mask and 4) != 0) 1.0f else alpha,
        if ((mask and 8) != 0) i1.f_2.b else style,
        if ((mask and 0x20) != 0) 3 else 0
    )
}

/**
 * Offset is always 0L and style always i1.f_2.b. Bit 4 replaces size with a value derived from
 * drawScope.G(), bit 8 forces alpha 1.0, and bit 0x40 picks blend mode 3 instead of 0.
 */
fun drawRectWithDefaults(
    drawScope: i1.d_2, color: Long, size: Long, alpha: Float, mask: Int
) {
    var rectSize = size
    if ((mask and 4) != 0) {
        val scopeSize = drawScope.G()
        rectSize = q7_2.a(
            f1.f_2.d(scopeSize) - f1.c_2.d(0L),
            f1.f_2.b(scopeSize) - f1.c_2.e(0L)
        )
    }
    val blendMode = if ((mask and 0x40) != 0) 3 else 0
    drawScope.j(
        color,
        0L,
        rectSize,
        if ((mask and 8) != 0) 1.0f else alpha,
        i1.f_2.b,
        blendMode,
    )
}

/**
 * Int arithmetic wraps on overflow. For example, "a" has hashCode 97, so seed 0 and multiplier 31
 * give 3007.
 */
fun stringHash(seed: Int, multiplier: Int, value: String): Int
{
    return (value.hashCode() + seed) * multiplier
}

/**
 * A null value becomes "null", so add(1, null) is 5 and add(2, "abc") is also 5.
 */
fun add(offset: Int, value: String?): Int
{
    return value.toString().length + offset
}

/**
 * Same formula as stringHash, applied to the c0_2's own hashCode.
 */
fun objectHash(value: c0_2, seed: Int, multiplier: Int): Int
{
    return (value.hashCode() + seed) * multiplier
}

fun <K, V> createWithFrozenMap(map: HashMap<K, V>, value: Int): k0_2
{
    Collections.unmodifiableMap(HashMap(map))
    return k0_2(value)
}

/**
 * capacity only presizes the builder, and a negative one throws. Text comes before number, so (16,
 * 7, "id") gives "id7" and a null text gives "null7".
 */
fun buildWithCapacity(capacity: Int, number: Int, text: String?): String
{
    return StringBuilder(capacity).append(text).append(number).toString()
}

/**
 * value is appended in its string form, so ("x", "k=") gives "k=x" and a null value gives
 * "k=null".
 */
fun prefixObject(value: Any?, prefix: String): String
{
    return StringBuilder(prefix).append(value).toString()
}

/**
 * ("r", 3, 4, "x") gives "r3x4"; a null separator appears as "null".
 */
fun joinWithInts(prefix: String, first: Int, second: Int, separator: String?): String
{
    return StringBuilder(prefix).append(first).append(separator).append(second).toString()
}

/**
 * A null second is appended as "null".
 */
fun concat(first: String, second: String?): String
{
    return StringBuilder(first).append(second).toString()
}

fun decodeFirst(first: String, second: String, third: String): String
{
    val decoded = x7_2.a(first)
    x7_2.a(second)
    x7_2.a(third)
    return decoded
}

/**
 * Mutates the caller's builder, and the returned text includes whatever it held before.
 */
fun appendAndBuild(builder: StringBuilder, first: String?, second: String?, third: String?): String
{
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

/**
 * Throws when value is null, naming expression in the message; otherwise it always returns a new
 * empty builder, whatever value holds.
 */
fun checkedBuilder(value: String?, expression: String): StringBuilder
{
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return StringBuilder()
}

/**
 * Returns the builder rather than a String so callers can keep appending; null parts appear as
 * "null".
 */
fun builderOf(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder
{
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}

/**
 * Builds a new mutable map with a single entry on each call; the two helpers below follow the same
 * pattern for other value types.
 */
fun singletonHashMap(key: Class<*>, value: k0_2): HashMap<Class<*>, k0_2>
{
    val map = HashMap<Class<*>, k0_2>()
    map[key] = value
    return map
}

fun singletonHandlerMap(key: Class<*>, value: ie.a_2): HashMap<Class<*>, ie.a_2>
{
    val map = HashMap<Class<*>, ie.a_2>()
    map[key] = value
    return map
}

fun singletonAdapterMap(key: Class<*>, value: jb.a_2): HashMap<Class<*>, jb.a_2>
{
    val map = HashMap<Class<*>, jb.a_2>()
    map[key] = value
    return map
}

/**
 * Copies first, so later changes to the caller's map do not show through; the returned view throws
 * UnsupportedOperationException on any mutation.
 */
fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V>
{
    return Collections.unmodifiableMap(HashMap(map))
}

fun <K, V> createAdapterWithFrozenMap(map: HashMap<K, V>, value: Int): jb.a_2
{
    Collections.unmodifiableMap(HashMap(map))
    return jb.a_2(value)
}

fun checkConcatenated(first: String, second: String?, parameterName: String)
{
    Intrinsics.checkNotNullParameter(StringBuilder(first).append(second).toString(), parameterName)
}

/**
 * Mutates the caller's builder in place and returns nothing; null parts are appended as "null".
 */
fun appendAll(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?)
{
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

fun <K, V> freezeCopy(map: HashMap<K, V>)
{
    Collections.unmodifiableMap(HashMap(map))
}

/**
 * Same shape as directionToString: 1 and 2 have names and any other value returns the text "null".
 */
fun protocolname(v: Int): String = when (v) { 1 -> "TLS"; 2 -> "PLAINTEXT"; else -> "null" }
