/*
 * Gson model of the sign-up body: the new account's id, email and token plus profile and settings
 * fields, each null when absent. It carries the same keys as the login model except that it has no
 * role field.
 */
package com.garrenor.data.model.signUpResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignUpResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Coordinates are strings in this body as well.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("privacy")
    @Expose
    var privacy: Int? = null

    @SerializedName("privacyGroupId")
    @Expose
    var privacyGroupId: Int? = null

    @SerializedName("notifications")
    @Expose
    var notifications: Int? = null
}
