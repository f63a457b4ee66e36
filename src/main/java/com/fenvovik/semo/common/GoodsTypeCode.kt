package com.fenvovik.semo.common

/** The goods kinds under the name the review screens use: [GoodTypeCode]. */
typealias GoodsTypeCode = GoodTypeCode
