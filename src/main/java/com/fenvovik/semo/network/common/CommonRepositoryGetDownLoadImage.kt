/*
 * Emits one value to the collector: the string AppUtil.imageDownLoad returns for context and
 * imgUrl.
 */
package com.fenvovik.semo.network.common

import android.content.Context
import com.fenvovik.semo.utils.AppUtil
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String>.getDownLoadImage(context: Context, imgUrl: String) {
    emit(AppUtil.imageDownLoad(context, imgUrl))
}
