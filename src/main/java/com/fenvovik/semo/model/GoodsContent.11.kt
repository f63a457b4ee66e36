package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * No defaults here, so decoding throws if either key is missing.
 */
@Serializable
data class GoodsContent(
    val deleteYn:String,
    val goodsId:Int
){
    /***
    상품 태그 정보
     */

    @Serializable
    data class GoodsTag(
        val deleteYn:String= "",
        val goodsId:Int= 0,
        val goodsTagId:Int= 0,
        val goodsTagName:String= "",
        val goodsBadgeName:String= ""

    ){
        companion object{

        }
    }

    /**
     * Every field has a default, so missing keys decode as empty string or zero.
     */
    @Serializable
    data class ItemOptionInfo(
        val optionId:Int= 0,
        val optionName:String= "",
        val orderQuantity:Int= 0,
        val itemName:String= "",

        ){
        companion object{

        }
    }
}
