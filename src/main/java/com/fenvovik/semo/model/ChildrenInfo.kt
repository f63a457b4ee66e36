/*
 * Carries a child's profile (birthday, id, gender, nickname, interest and growth-goal lists) so it
 * can be serialized with kotlinx.serialization or passed between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed order, putting each list's size before its elements.
 * Creator.createFromParcel reads them back in that same order, rebuilding each element through its
 * parcelize creator. Changing the order on one side only breaks reading.
 */
package com.fenvovik.semo.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class ChildrenInfo(
    var birthday: String="",
    val childrenId: Int=0,
    val childrenInterestInfo: List<ChildrenInterest> = emptyList(),
    val childrenGrowthGoalInfo: List<ChildrenGrowthGoal> = emptyList(),
    var gender: String="",
    var nickName: String=""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each element writes its own fields right after the count, so the reader must consume exactly
     * that many elements before it reads the next field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(birthday)
        dest.writeInt(childrenId)
        dest.writeInt(childrenInterestInfo.size)

        for (interest in childrenInterestInfo) {
            interest.writeToParcel(dest, flags)
        }

        dest.writeInt(childrenGrowthGoalInfo.size)
        for (goal in childrenGrowthGoalInfo) {
            goal.writeToParcel(dest, flags)
        }

        dest.writeString(gender)
        dest.writeString(nickName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildrenInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ChildrenInfo> {
        override fun createFromParcel(parcel: Parcel): ChildrenInfo {
            return ChildrenInfo(
                parcel.readString()!!,
                parcel.readInt(),
                mutableListOf<ChildrenInterest>().apply {
                    // This count is the one written before the interest elements, and a zero count
                    // gives an empty list.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ChildrenInterest>().createFromParcel(parcel))
                    }
                },
                mutableListOf<ChildrenGrowthGoal>().apply {
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ChildrenGrowthGoal>().createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChildrenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
