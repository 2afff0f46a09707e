/*
 * Gson model holding one content string, null when the body omits that key.
 */
package com.garrenor.data.model.privacyResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PrivacyResponse : Serializable {
    @SerializedName("content")
    @Expose
    var content: String? = null
}
