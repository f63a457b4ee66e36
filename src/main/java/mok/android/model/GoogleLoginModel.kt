/*
 * Holds Google sign-in profile data and its token as strings for Gson mapping.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * With no defaults there is no no-arg constructor, so under Gson a missing JSON key leaves a
 * non-null field null.
 */
data class GoogleLoginModel(
    @SerializedName("name")
    var name: String,

    @SerializedName("email")
    var email: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("token")
    var token: String,

    @SerializedName("photoUrl")
    var photoUrl: String,

    @SerializedName("birth")
    var birth: String,

    @SerializedName("gender")
    var gender: String

)
