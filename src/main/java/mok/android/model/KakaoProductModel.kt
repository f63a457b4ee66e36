/*
 * Holds one product's id, name, integer quantity and Double price, mapped by Gson from same-named
 * keys.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class KakaoProductModel(

    @SerializedName("id")
    var id: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("quantity")
    var quantity: Int,

    @SerializedName("price")
    var price: Double
)
