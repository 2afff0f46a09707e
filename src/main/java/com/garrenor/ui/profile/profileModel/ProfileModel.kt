/*
 * Wraps six profile-related server calls for the UI layer, covering other-user profile, own
 * profile, profile edit, follower and following lists, and follow/unfollow. Each public method
 * enqueues an asynchronous Retrofit call on the API from Injector and returns at once. The result
 * arrives later through the ProfileModelDelegate the caller passes in. Success goes to the
 * matching onResponse method, while HTTP errors and transport failures are reduced to a message
 * string for onFailure. Calls share only the API instance and log tag, so they can be made in any
 * order or overlap.
 */
package com.garrenor.ui.profile.profileModel

import android.util.Log

import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.followingListingResponse.FollowingListingResponse
import com.garrenor.data.model.otherProfileResponse.OtherProfileResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.Injector
import com.yanzhenjie.album.AlbumFile

import java.io.File
import java.io.IOException
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no per-call state; each request keeps its own delegate reference only inside its enqueued
 * callback, so one instance can serve several screens.
 */
class ProfileModel {

    //To print logs
    private val mTAG = ProfileModel::class.java.name

    // Api instance
    private var mApi: ApiInterface = Injector.provideApi()

    // Interface to transmit response
    interface ProfileModelDelegate {
        // Receives the parsed body of a 2xx other-profile response; the other onResponse methods
        // below follow the same rule for their own endpoints.
        fun onResponseGetOtherProfile(response: DataResponse<OtherProfileResponse>)

        fun onResponseGetProfile(response: DataResponse<ProfileResponse>)

        fun onResponseEditProfile(response: BaseResponse)

        fun onResponseFollowerListing(response: ListResponse<FollowerListingResponse>)

        fun onResponseFollowingListing(response: ListResponse<FollowingListingResponse>)

        fun onResponseFollowUnfollowUser(response: BaseResponse)

        // Every non-success outcome ends here as text: the server's "message" field, a parse or
        // read exception message, or a transport failure message.
        fun onFailure(error: String)
    }

    // Get other profile api call
    fun getOtherProfileApi(userId: String, isSearch: String, callback: ProfileModelDelegate) {
        // userId and isSearch are forwarded unchanged as strings; this method does not check them.
        mApi.getOtherProfileApi(userId, isSearch)
            .enqueue(object : Callback<DataResponse<OtherProfileResponse>> {
                override fun onResponse(
                    call: Call<DataResponse<OtherProfileResponse>>,
                    response: Response<DataResponse<OtherProfileResponse>>
                ) {
                    // Retrofit's isSuccessful is true only for HTTP codes 200 to 299, so a 401 or
                    // 500 takes the else branch even if the server sent a JSON body.
                    if (response.isSuccessful) {
                        callback.onResponseGetOtherProfile(response.body()!!)
                    } else {
                        try {
                            // Expects an error body shaped like {"message":"..."}; for
                            // {"message":"User not found"} the delegate gets "User not found". A
                            // missing key makes getString throw a JSONException, handled below.
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            // Reached when the error body is not a JSON object, such as an HTML
                            // error page, or lacks "message"; the exception text is passed on
                            // instead of the server's message.
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            // Reading the error body stream can fail with an IOException, for
                            // example if the connection drops while the body is being read.
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                // Retrofit calls this when no HTTP response was obtained, such as no network or a
                // timeout, or when the response could not be converted.
                override fun onFailure(call: Call<DataResponse<OtherProfileResponse>>, t: Throwable) {
                   callback.onFailure(t.localizedMessage!!)
                }
            })
    }

    // Get profile api call
    fun getProfileApi(callback: ProfileModelDelegate) {
        // Takes no user id; the request is built entirely by ApiInterface.getProfileApi, and error
        // handling matches the other-profile call.
        mApi.getProfileApi()
            .enqueue(object : Callback<DataResponse<ProfileResponse>> {
                override fun onResponse(
                    call: Call<DataResponse<ProfileResponse>>,
                    response: Response<DataResponse<ProfileResponse>>
                ) {
                    if (response.isSuccessful) {
                        callback.onResponseGetProfile(response.body()!!)
                    } else {
                        try {
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                override fun onFailure(call: Call<DataResponse<ProfileResponse>>, t: Throwable) {
                    callback.onFailure(t.localizedMessage!!)
                }
            })
    }

    // Edit profile api call
    fun editProfileApi(
        albumFiles: ArrayList<AlbumFile>, name: String, countryCode: String,
        phone: String, address: String, latitude: String, longitude: String, callback: ProfileModelDelegate
    ) {
        // Element type is nullable so that an entry can be stored for a file whose path exists on
        // the record but not on disk.
        val arrayListImage: MutableList<MultipartBody.Part?> = arrayListOf()
        // With an empty album list no image parts are built and the request carries only the six
        // text fields.
        if (albumFiles.isNotEmpty()) {
            for (i in albumFiles.indices) {
                // AlbumFile.path is nullable, hence the check below.
                val path = albumFiles[i].path
                // Files without a path are skipped; missing files are sent as an empty part
                if (path != null) {
                    val file = File(path)
                    // For albumFiles A (file present), B (null path), C (file deleted), the loop
                    // yields [partA, null]: B adds nothing, C adds null.
                    val part: MultipartBody.Part? = if (file.exists()) {
                        // Streams the file from disk when the request body is written, rather than
                        // loading it into memory here.
                        val requestFile: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        // Every image uses the same form field name "image", so several images
                        // reach the server as repeated fields under one name, each with its own
                        // file name.
                        MultipartBody.Part.createFormData("image", file.name, requestFile)
                    } else {
                        null
                    }
                    arrayListImage.add(part)
                }
            }
        }
        // Each text field becomes a text/plain body; empty strings are still sent as empty parts,
        // not omitted.
        val namePart = name.toRequestBody("text/plain".toMediaTypeOrNull())
        val countryCodePart = countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val phonePart = phone.toRequestBody("text/plain".toMediaTypeOrNull())
        val addressPart = address.toRequestBody("text/plain".toMediaTypeOrNull())
        // Latitude and longitude stay strings; no numeric parsing or range check happens here.
        val latitudePart = latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val longitudePart = longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        // Argument order must match the parameter order of ApiInterface.editProfileApi, since the
        // parts are positional and untyped apart from RequestBody.
        mApi.editProfileApi(namePart, countryCodePart, phonePart, addressPart, latitudePart, longitudePart, arrayListImage)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (response.isSuccessful) {
                        // Edit success carries only a BaseResponse, so the caller must refetch the
                        // profile to see updated values.
                        callback.onResponseEditProfile(response.body()!!)
                    } else {
                        try {
                            // Same error-body parsing as the other calls, producing the server's
                            // message for non-2xx replies.
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                // Upload failures, including timeouts on large images, arrive here rather than in
                // onResponse.
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    callback.onFailure(t.localizedMessage!!)
                }
            })
    }

    // Follower listing api call
    fun followerListingApi(userId: String, callback: ProfileModelDelegate) {
        // Lists followers of the given userId; the list body is delivered whole, with no paging
        // handled here.
        mApi.followerListingApi(userId)
            .enqueue(object : Callback<ListResponse<FollowerListingResponse>> {
                override fun onResponse(
                    call: Call<ListResponse<FollowerListingResponse>>,
                    response: Response<ListResponse<FollowerListingResponse>>
                ) {
                    if (response.isSuccessful) {
                        callback.onResponseFollowerListing(response.body()!!)
                    } else {
                        try {
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            // The log and the delegate get the same message, so the log line
                            // reflects what the user may be shown.
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                override fun onFailure(
                    call: Call<ListResponse<FollowerListingResponse>>,
                    t: Throwable
                ) {
                   callback.onFailure(t.localizedMessage!!)
                }
            })
    }

    // Following listing api call
    fun followingListingApi(userId: String, callback: ProfileModelDelegate) {
        // Mirrors followerListingApi but hits the following endpoint and reports through
        // onResponseFollowingListing.
        mApi.followingListingApi(userId)
            .enqueue(object : Callback<ListResponse<FollowingListingResponse>> {
                override fun onResponse(
                    call: Call<ListResponse<FollowingListingResponse>>,
                    response: Response<ListResponse<FollowingListingResponse>>
                ) {
                    if (response.isSuccessful) {
                        callback.onResponseFollowingListing(response.body()!!)
                    } else {
                        try {
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            // Same error-body handling as the follower listing call.
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                override fun onFailure(
                    call: Call<ListResponse<FollowingListingResponse>>,
                    t: Throwable
                ) {
                  callback.onFailure(t.localizedMessage!!)
                }
            })
    }


    // Follow unfollow user api call
    fun followUnfollowUserApi(userId: String, callback: ProfileModelDelegate) {
        // One endpoint serves both follow and unfollow; this method only forwards userId and does
        // not decide or track which action the server applies.
        mApi.followUnfollowUserApi(userId)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (response.isSuccessful) {
                        // The BaseResponse is passed through as is, so the caller must read it to
                        // learn the outcome.
                        callback.onResponseFollowUnfollowUser(response.body()!!)
                    } else {
                        try {
                            val message =
                                JSONObject(response.errorBody()!!.string()).getString("message")
                            Log.e(mTAG, "error:: $message")
                            callback.onFailure(message)
                        } catch (e: JSONException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        } catch (e: IOException) {
                            callback.onFailure(e.localizedMessage!!)
                            e.printStackTrace()
                        }

                    }
                }

                override fun onFailure(
                    call: Call<BaseResponse>,
                    t: Throwable
                ) {
                // Network-level failure for follow/unfollow; the caller gets only the message
                // text, not the Throwable.
                callback.onFailure(t.localizedMessage!!)
                }
            })
    }
}
