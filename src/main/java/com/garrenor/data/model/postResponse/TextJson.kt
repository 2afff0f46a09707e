/*
 * Carries the text and its styling nested under a PostMedium's textJson key. Gson fills each
 * property from its camelCase key and leaves missing ones null.
 */
package com.garrenor.data.model.postResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TextJson: Serializable{
    @SerializedName("background")
    @Expose
    var background: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null

    @SerializedName("font")
    @Expose
    var font: String? = null

    @SerializedName("fontSize")
    @Expose
    var fontSize: Int? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

}
