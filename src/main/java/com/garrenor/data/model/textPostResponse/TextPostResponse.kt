/*
 * Carries the styling and body of a text-only post as Gson maps it: background, font, size and
 * text, each null when the JSON omits it.
 */
package com.garrenor.data.model.textPostResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TextPostResponse : Serializable {


    @SerializedName("background")
    @Expose
    var background: String? = null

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
