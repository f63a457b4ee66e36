/*
 * Requests one page of purchases from the order API, passing the goods type code by position and
 * the other arguments by name.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.model.RespPageContents
import retrofit2.Response

/**
 * The nullable goodsName and findOrderStartDate filters are passed to the API unchanged, including
 * when they are null.
 */
suspend fun OrderRepository.requestPurchaseList(
    goodTypeCode : String ,
    page : Int ,
    size : Int ,
    sort : String ,
    goodsName : String? ,
    findOrderStartDate : String?
): Response<RespPageContents<PurchaseContent>> =
    // the second and sixth API parameters keep their declared defaults
    orderApi.getPurchaseList( goodTypeCode, page = page, size = size, sort = sort , goodsName = goodsName, findOrderStartDate = findOrderStartDate)
