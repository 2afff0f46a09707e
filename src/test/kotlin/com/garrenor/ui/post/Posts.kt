package com.garrenor.ui.post

import android.app.Activity
import android.view.View
import backend.Backend
import com.garrenor.AppTest
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.util.interfaces.ApiInterface
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Set-up for the post tests: posts, comments, likes and ratings made through the server's own calls. */

fun <T : View> Activity.v(id: Int): T = findViewById(id)

private fun file(name: String, fileName: String) =
    MultipartBody.Part.createFormData(name, fileName, ByteArray(64) { it.toByte() }.toRequestBody("image/jpeg".toMediaType()))

/** Runs a call of the app's API as the given user. */
fun <T> AppTest.asUser(user: LoginResponse, call: ApiInterface.() -> T): T = asUser(user.token!!, call)

/** A post that the user adds through addPost: a text post when text is given, else a photo and a video. */
fun AppTest.postAs(user: LoginResponse, title: String, text: String? = null): Backend.Post {
    val f = listOf(title, "Bergen", "60.397", "5.324", "2", "Old wharf", "Norway", "NO", "Bryggen 1", "Bergen", "5003")
        .map { part(it) }
    val answer = asUser(user) {
        if (text != null) addTextPostApi(part("""{"text":"$text","background":"Blue","font":"Papey","fontSize":18}"""),
            f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], part("0")).execute()
        else addPostApi(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], part("1,2"),
            listOf(file("media", "wharf.jpg"), file("media", "walk.mp4")),
            listOf(file("imageThumbnail", "wharf_t.jpg"), file("videoThumbnail", "walk_t.jpg"))).execute()
    }
    return backend.posts[answer.body()!!.data!!.id]!!
}
