/*
 * Carries one product's fields as read by Gson, each JSON key mapped through @SerializedName, and
 * arrives as ProductModel's data payload.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductData(

    @Expose
    @SerializedName("saleCmdtid")
    var saleCmdtid: String? = null,

    @Expose
    @SerializedName("cmdtCode")
    var cmdtCode: String? = null,

    @Expose
    @SerializedName("chrcName")
    var  chrcName: String? = null,

    @Expose
    @SerializedName("cmdtName")
    var  cmdtName: String? = null,

    @Expose
    @SerializedName("discount")
    var  discount: Int? = null,

    @Expose
    @SerializedName("discountPrice")
    var  discountPrice: Int? = null,

    @Expose
    @SerializedName("price")
    var  price: Int? = null,

    @Expose
    @SerializedName("saleCmdtDvsnCode")
    var  saleCmdtDvsnCode: String? = null,

    @Expose
    @SerializedName("saleCmdtGrpDvsnCode")
    var  saleCmdtGrpDvsnCode: String? = null
)
