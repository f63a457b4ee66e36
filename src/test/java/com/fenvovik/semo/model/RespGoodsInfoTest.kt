/*
 * Decodes a goods-info response with the Json instance from NetworkModule and checks its
 * top-level, nested tag and item fields.
 */
package com.fenvovik.semo.model

import com.fenvovik.semo.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Test

class RespGoodsInfoTest {

    /**
     * The instance is taken from NetworkModule rather than built here, so decoding follows its
     * settings.
     */
    private val json = NetworkModule.json

    @Test
    fun decodesGoodsWithNestedReviewTags() {
        // The body includes unknownField, yet decoding succeeds, so this Json configuration must
        // accept unknown keys.
        val body = """
            {"code":0,"message":"","data":{"goodsId":7,"goodsName":"Clay class","goodsTypeCode":"EXPERIENCE",
             "goodsSalePrice":15000,"starAverage":4.5,"unknownField":true,
             "childrenTagList":[{"goodsReviewTagId":3,"goodsReviewTagName":"fun","goodsReviewTagPresetCode":"P1"}],
             "itemList":[{"itemId":11,"itemName":"Adult"}]}}
        """.trimIndent()

        val resp = json.decodeFromString<RespGoodsInfo>(body)

        assertEquals(0, resp.code)
        assertEquals(7, resp.data.goodsId)
        assertEquals("Clay class", resp.data.goodsName)
        assertEquals(15000, resp.data.goodsSalePrice)
        // A delta of 0.0 demands exact equality, which 4.5 meets because it is exactly
        // representable as a double.
        assertEquals(4.5, resp.data.starAverage, 0.0)
        assertEquals("fun", resp.data.childrenTagList.single().goodsReviewTagName)
        assertEquals("P1", resp.data.childrenTagList.single().goodsReviewTagPresetCode)
        assertEquals("Adult", resp.data.itemList.single().itemName)
    }
}
