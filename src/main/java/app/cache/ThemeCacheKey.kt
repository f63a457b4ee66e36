/*
 * Value key pairing a Theme with an int id; both fields decide equality.
 */
package app.cache

import android.content.res.Resources

data class ThemeCacheKey(val theme: Resources.Theme, val id: Int) {
    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
