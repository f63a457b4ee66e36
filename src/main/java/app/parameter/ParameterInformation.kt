/*
 * Holds one parameter's name, nullable value and six descriptive flags as value-compared data.
 */
package app.parameter

data class ParameterInformation(
    val name: String,
    val value: Any?,
    val fromDefault: Boolean,
    val static: Boolean,
    val compared: Boolean,
    val inlineClass: String?,
    val stable: Boolean
)
