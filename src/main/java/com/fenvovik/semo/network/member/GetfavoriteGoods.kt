/*
 * Pages through favorite goods by passing goodTypeCode, page, size and sort, in that order, to
 * memberApi.getfavoriteGoods, with no checks here.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.RespPageContents
import retrofit2.Response

suspend fun MemberRepository.getfavoriteGoods(goodTypeCode : String,
    page : Int,
    size : Int,
    sort : String) : Response<RespPageContents<GoodsContent>>{
    return memberApi.getfavoriteGoods(goodTypeCode,page,size,sort)
}
