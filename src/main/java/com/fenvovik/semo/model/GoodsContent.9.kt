package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * goodsId is private but is still serialized and used by equals and copy. The nested classes only
 * share this namespace, not its data.
 */
@Serializable
data class GoodsContent (
        private val goodsId:Int,
) {
    /**
     * 목표
     */
    @Serializable
    data class GoodsInterests(
            val goodsInterestId:Int = 0, //목표 번호
            val goodsId:Int = 0, //상품 ID
            val interestName: String = "", //목표명
    )

    /**
     * 사진감상평
     */
    @Serializable
    data class GoodsPhotoReviewInfo (
            val goodsReviewId:Int = 0, //감상평 아이디
            val nickName:String = "", //닉네임
            val reviewContents:String = "",  //감상평 내용
            val reviewImagePath:String = "", //감상평 이미지 경로
            val star:Double = 0.0, //점수
            val imagePath : String = ""
    )
}
