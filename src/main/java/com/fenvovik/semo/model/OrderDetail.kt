/*
 * Holds one order line item and moves it two ways: as JSON through kotlinx.serialization, or
 * between Android components as a Parcel. The hand-written Parcel code writes all 21 properties in
 * constructor order and reads them back positionally.
 */
package com.fenvovik.semo.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class OrderDetail(
    /* 상품 카테고리 코드 ??? */
    val categoryCode: String = "",
    /* 결제 시 할인가 ??? */
    var discountPrice: Int = 0,
    /* 상품 Id */
    val goodsId: Int = 0,
    /* 상품명 */
    val goodsName: String = "",
    /* 상용 ID */
    val itemId: Int = 0,
    /* 상용명 */
    val itemName: String = "",
    /* 상용 회차 ID */
    val itemScheduleId: Int = 0,
    val optionId: Int = 0,
    val optionName: String = "",
    /* 주문 상세 상태 코드 */
    val orderDetailStatusCode: String = "",
    /* 구매 수량 */
    val orderQuantity: Int = 0,
    /* 결제 가격 */
    var paymentPrice: Int = 0,
    /* 매입가 ??? */
    val purchasePrice: Int = 0,
    /* 예약일시 ??? */
    var reservationPossibleDate: String = "",
    /* 예약시작시간 ??? */
    var reservationPossibleStartTime: String = "",
    /* 실적 ??? */
    val rewardPrice: Int = 0,
    /* 판매가 */
    val salePrice: Int = 0,
    /* 정가 */
    val customerPrice: Int = 0,
    /* 판매장소 Id */
    val storeId: Int = 0,
    /* 필수 구매 여부 */
    val mandatoryYn: String = "",
    /* 예약상태관련 코드 */
    val bookOrderStatusCode: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetail> = Creator()
    }

    /**
     * Values are passed to the constructor by position, so each read's type and place must match
     * its parameter. The `!!` never fails for data from writeToParcel, because every String
     * property is non-null.
     */
    class Creator : Parcelable.Creator<OrderDetail> {
        // Reads fields in the same order as writeToParcel
        override fun createFromParcel(parcel: Parcel): OrderDetail = OrderDetail(
            parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!,
            parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!,
            parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString()!!,
            parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
            parcel.readString()!!, parcel.readString()!!
        )

        /**
         * Leaves every slot null; Parcel fills the array from createFromParcel.
         */
        override fun newArray(size: Int): Array<OrderDetail?> = arrayOfNulls(size)
    }

    /**
     * Zero: no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Adding, removing or reordering a property means changing this list and the constructor order
     * in createFromParcel together. A mismatch shifts every later read, for example reading an Int
     * where a String was written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(categoryCode)
        writeInt(discountPrice)
        writeInt(goodsId)
        writeString(goodsName)
        writeInt(itemId)
        writeString(itemName)
        writeInt(itemScheduleId)
        writeInt(optionId)
        writeString(optionName)
        writeString(orderDetailStatusCode)
        writeInt(orderQuantity)
        writeInt(paymentPrice)
        writeInt(purchasePrice)
        writeString(reservationPossibleDate)
        writeString(reservationPossibleStartTime)
        writeInt(rewardPrice)
        writeInt(salePrice)
        writeInt(customerPrice)
        writeInt(storeId)
        writeString(mandatoryYn)
        writeString(bookOrderStatusCode)
    }
}
