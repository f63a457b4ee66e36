/*
 * Carries one infoType string as an immutable value with generated equality and copy.
 */
package com.fenvovik.semo.common

data class ChangeMemberInfo(
    val infoType: String,
)
