/*
 * Holds a child's profile both as a kotlinx.serialization object, with the two id lists under the
 * renamed keys interestPresetIdList and growthGoalPresetIdList, and as an Android Parcelable.
 * writeToParcel and Creator.createFromParcel must handle fields in the same order, so adding or
 * reordering a field means changing both.
 */
package com.fenvovik.semo.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReqChildren(
    var childrenId: Int = 0,
    var birthday: String = "",
    var gender: String = "",
    var nickName: String = "",
    @SerialName("interestPresetIdList")
    val childrenInterestInfo: List<Int> = listOf(),
    @SerialName("growthGoalPresetIdList")
    val childrenGrowthGoalInfo: List<Int> = listOf(),
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(childrenId)
        out.writeString(birthday)
        out.writeString(gender)
        out.writeString(nickName)

        // Each list is written as its size and then its elements, so interests [3, 7] become the
        // ints 2, 3, 7. createFromParcel reads the size first to know how many ints follow.
        out.writeInt(childrenInterestInfo.size)
        childrenInterestInfo.let {
            for (interest in it) {
                out.writeInt(interest)
            }
        }
        out.writeInt(childrenGrowthGoalInfo.size)
        childrenGrowthGoalInfo.let {
            for (growthGoal in it) {
                out.writeInt(growthGoal)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReqChildren> = Creator()
    }

    class Creator : Parcelable.Creator<ReqChildren> {
        override fun createFromParcel(parcel: Parcel): ReqChildren {
            val childrenId: Int = parcel.readInt()
            // The !! holds because writeToParcel only writes these non-null String properties.
            val birthday: String = parcel.readString()!!
            val gender: String = parcel.readString()!!
            val nickName: String = parcel.readString()!!


            val interestListSize = parcel.readInt()
            val interestList = ArrayList<Int>(interestListSize).apply {
                for (i in 0 until interestListSize) {
                    add(parcel.readInt())
                }
            }

            val growthGoalListSize = parcel.readInt()
            var growthGoalList = ArrayList<Int>(growthGoalListSize).apply {
                for (i in 0 until growthGoalListSize) {
                    add(parcel.readInt())
                }
            }

            return ReqChildren(
                childrenId,
                birthday, gender, nickName, interestList, growthGoalList
            )
        }

        override fun newArray(size: Int): Array<ReqChildren?> {
            // Gives size empty slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
