/*
 * Creates posts on the server through the app's own API as a chosen user, so home-screen tests
 * begin with known content. addPost wraps each form value with part and picks one of two endpoints
 * from mediaType. Text posts send a style JSON. Media posts attach one small JPEG-typed file per
 * comma-separated entry, plus a thumbnail for video. The call runs synchronously, and the new
 * post's id is read from the response.
 */
package com.garrenor.ui.home

import com.garrenor.AppTest
import com.garrenor.data.model.loginResponse.LoginResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The home tests' set-up: posts made through the server's addPost call as a given user. */
abstract class PostingTest : AppTest() {

    /**
     * Fails with a NullPointerException when the login has no token; otherwise runs the call under
     * the token-based asUser.
     */
    fun <T> asUser(user: LoginResponse, call: () -> T): T = asUser(user.token!!) { call() }

    /** mediaType "0" is a text post; "1,1" two photos; "2" a video with its thumbnail. Returns the post's id. */
    fun addPost(user: LoginResponse, title: String, mediaType: String = "0", community: Int = 2,
                country: String = "Norway", city: String = "Oslo"): Int = asUser(user) {
        // Each file part carries the same two bytes labelled image/jpeg; only the field and file
        // names differ.
        fun file(field: String, name: String) =
            MultipartBody.Part.createFormData(field, name, byteArrayOf(1, 2).toRequestBody("image/jpeg".toMediaType()))
        // For mediaType "1,1" the split gives two entries, so two media parts p0.jpg and p1.jpg
        // are sent. For "2" the single part is named v.mp4 and a videoThumbnail part t.jpg is
        // added.
        val call = if (mediaType == "0") api.addTextPostApi(part("""{"text":"$title","background":"Blue","font":"Papey","fontSize":"18"}"""),
            part(title), part("$city, $country"), part("59.9"), part("10.7"), part("$community"), part("About $title"), part(country),
            part("NO"), part("Main street"), part(city), part("0154"), part("0"))
        else api.addPostApi(part(title), part("$city, $country"), part("59.9"), part("10.7"), part("$community"), part("About $title"),
            part(country), part("NO"), part("Main street"), part(city), part("0154"), part(mediaType),
            mediaType.split(",").mapIndexed { i, _ -> file("media", if (mediaType == "2") "v.mp4" else "p$i.jpg") },
            if (mediaType == "2") listOf(file("videoThumbnail", "t.jpg")) else emptyList())
        // Any missing body, data or id throws here rather than returning a default id.
        call.execute().body()!!.data!!.id!!
    }
}
