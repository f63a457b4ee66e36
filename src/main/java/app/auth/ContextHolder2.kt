/*
 * Holds the Context given at construction as a read-only property.
 */
package app.auth

import android.content.Context

class ContextHolder2(context: Context){

    val context: Context = context
}
