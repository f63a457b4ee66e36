/*
 * Order request that kotlinx serialization maps by field name and that can also be flattened into
 * a Parcel. Writing and reading must keep one order: list size, each OrderDetail, then the channel
 * code.
 */
package com.fenvovik.semo.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReqOrderMake(
    @SerialName("orderDetailList")
    val orderDetailList:List<OrderDetail> = emptyList(),
    @SerialName("saleChannelCode")
    val saleChannelCode:String = "")
    : Parcelable {
        companion object CREATOR : Parcelable.Creator<ReqOrderMake> {
            override fun createFromParcel(parcel: Parcel): ReqOrderMake {
                val list = ArrayList<OrderDetail>()
                // The count written first tells how many OrderDetail records follow, so the loop
                // stops there.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    list += OrderDetail.CREATOR.createFromParcel(parcel)
                }
                // The channel code comes after all the items, and the non-null assertion holds
                // because writeToParcel always writes a non-null string here.
                return ReqOrderMake(list, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ReqOrderMake?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(orderDetailList.size)
            orderDetailList.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(saleChannelCode)
        }
    }
