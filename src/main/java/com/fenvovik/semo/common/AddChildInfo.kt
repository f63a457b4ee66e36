/*
 * Pairs a ChildrenInfo record with an AddChildType value as one immutable value.
 */
package com.fenvovik.semo.common

import com.fenvovik.semo.model.ChildrenInfo

data class AddChildInfo(
    val childInfo: ChildrenInfo,
    val isSaveType: AddChildType
)
