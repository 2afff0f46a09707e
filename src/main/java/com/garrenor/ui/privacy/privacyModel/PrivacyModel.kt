/*
 * Sends the app's privacy, legal-text, group and journal-sharing requests to the server and
 * reports each outcome to a caller-supplied PrivacyModelDelegate. Each public method enqueues one
 * asynchronous Retrofit call on the shared mApi and returns at once. A successful HTTP response
 * hands its body to the delegate method that matches that endpoint. An HTTP error response has its
 * JSON body read for a "message" string, which goes to the delegate's single onFailure. A
 * transport failure forwards the throwable's message to the same onFailure. The group create and
 * edit calls first turn the picked album images into multipart parts, all sent under the form
 * field "image".
 */
package com.garrenor.ui.privacy.privacyModel

import android.util.Log

import com.garrenor.data.model.groupDetailResponse.GroupDetailResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.data.model.privacyResponse.PrivacyResponse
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
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no per-request state, so one instance can run several requests at once; each result
 * reaches only the delegate passed to that request.
 */
class PrivacyModel {
    /**
     * Fetched once when the model is built; every request in the class goes through this one
     * ApiInterface.
     */
    private var mApi: ApiInterface = Injector.provideApi()
    /**
     * Used only as the log tag when a server error message is logged.
     */
    private val mTAG = PrivacyModel::class.java.name
    /**
     * There is one success method per kind of result and one shared onFailure(String); onFailure
     * gets only a text message, so a caller running several requests on the same delegate cannot
     * tell which one failed from that call alone.
     */
    interface PrivacyModelDelegate {
        fun onResponseAboutUs(response: DataResponse<PrivacyResponse>)
        fun onResponseGroupListing(response: ListResponse<GroupListingResponse>)
        fun onResponseGroupDetail(response: DataResponse<GroupDetailResponse>)
        fun onResponseAddGroup(response: DataResponse<GroupDetailResponse>)
        fun onResponseEditGroup(response: DataResponse<GroupDetailResponse>)
        fun onResponseDeleteGroupMember(response: BaseResponse)
        fun onResponseDeleteGroup(response: BaseResponse)
        fun onResponseShareJournal(response: BaseResponse)
        fun onResponseTermsAndConditions(response: DataResponse<PrivacyResponse>)
        fun onResponsePrivacyPolicy(response: DataResponse<PrivacyResponse>)
        fun onResponseChangePrivacy(response: DataResponse<PrivacyResponse>)
        fun onFailure(error: String)
    }
    /**
     * Returns before the request completes; the delegate hears back later through
     * onResponseAboutUs or onFailure, never both for one call.
     */
    fun aboutUsApi(callback: PrivacyModelDelegate) {
        mApi.aboutUsApi().enqueue(object : Callback<DataResponse<PrivacyResponse>> {
            override fun onResponse(
                call: Call<DataResponse<PrivacyResponse>>,
                response: Response<DataResponse<PrivacyResponse>>
            ) {
                // isSuccessful covers HTTP 2xx codes. The body is unwrapped with !!, so a
                // successful response whose body converts to null raises a NullPointerException
                // inside the callback instead of reaching onFailure.
                if (response.isSuccessful)
                    callback.onResponseAboutUs(response.body()!!)
                else {
                    try {
                        // errorBody().string() reads the error stream, and that read can throw the
                        // IOException caught below. The text must be a JSON object holding a
                        // "message" key; for example, {"message":"Not allowed"} leads to
                        // onFailure("Not allowed"). If the key is missing or the text is not JSON,
                        // a JSONException is thrown and its own message is passed on instead.
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $message")
                        callback.onFailure(message)
                    } catch (e: JSONException) {
                        // The exception's localizedMessage is asserted non-null, so an exception
                        // created without a message would throw again here rather than calling
                        // onFailure.
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }

                }
            }
            // Retrofit calls this when no HTTP response was received, for example on a timeout or
            // a lost connection, so there is no error body to parse.
            override fun onFailure(call: Call<DataResponse<PrivacyResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Follows the same success and error handling as aboutUsApi, but reports success through
     * onResponseTermsAndConditions.
     */
    fun termsAndConditionsApi(callback: PrivacyModelDelegate) {
        mApi.termsAndConditionsApi().enqueue(object : Callback<DataResponse<PrivacyResponse>> {
            override fun onResponse(
                call: Call<DataResponse<PrivacyResponse>>,
                response: Response<DataResponse<PrivacyResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponseTermsAndConditions(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<DataResponse<PrivacyResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Calls mApi.privacyPolicy() and reports success through onResponsePrivacyPolicy, the same
     * delegate method that privacyPolicyApi uses.
     */
    fun privacyPolicy(callback: PrivacyModelDelegate) {
        mApi.privacyPolicy().enqueue(object : Callback<DataResponse<PrivacyResponse>> {
            override fun onResponse(
                call: Call<DataResponse<PrivacyResponse>>,
                response: Response<DataResponse<PrivacyResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponsePrivacyPolicy(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<DataResponse<PrivacyResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Differs from privacyPolicy only in calling mApi.privacyPolicyApi(); both land in
     * onResponsePrivacyPolicy, so the delegate cannot tell from the callback which of the two
     * requests answered.
     */
    fun privacyPolicyApi(callback: PrivacyModelDelegate) {
        mApi.privacyPolicyApi().enqueue(object : Callback<DataResponse<PrivacyResponse>> {
            override fun onResponse(
                call: Call<DataResponse<PrivacyResponse>>,
                response: Response<DataResponse<PrivacyResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponsePrivacyPolicy(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<DataResponse<PrivacyResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Passes type and groupId to mApi.changePrivacyApi exactly as given. This method does no
     * checking of either value; any rejection comes back from the server through onFailure.
     */
    fun changePrivacyApi(type: String, groupId: String, callback: PrivacyModelDelegate) {
        mApi.changePrivacyApi(type, groupId).enqueue(object : Callback<DataResponse<PrivacyResponse>> {
            override fun onResponse(
                call: Call<DataResponse<PrivacyResponse>>,
                response: Response<DataResponse<PrivacyResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponseChangePrivacy(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<DataResponse<PrivacyResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * This is the only request here whose result is a ListResponse; it is handed to
     * onResponseGroupListing whole, without filtering.
     */
    fun groupListingApi(callback: PrivacyModelDelegate) {
        mApi.groupListingApi().enqueue(object : Callback<ListResponse<GroupListingResponse>> {
            override fun onResponse(
                call: Call<ListResponse<GroupListingResponse>>,
                response: Response<ListResponse<GroupListingResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponseGroupListing(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<ListResponse<GroupListingResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Fetches one group by groupId; an unknown id is reported by whatever error message the server
     * returns in its error body.
     */
    fun groupDetailApi(groupId:String,callback: PrivacyModelDelegate) {
        mApi.groupDetailApi(groupId).enqueue(object : Callback<DataResponse<GroupDetailResponse>> {
            override fun onResponse(
                call: Call<DataResponse<GroupDetailResponse>>,
                response: Response<DataResponse<GroupDetailResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponseGroupDetail(response.body()!!)
                else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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
            override fun onFailure(call: Call<DataResponse<GroupDetailResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Builds the multipart payload on the calling thread before enqueuing, so the list of files is
     * fixed at the moment of the call.
     */
    fun addGroupApi(albumFiles: ArrayList<AlbumFile>, name: String, userIds: String, callback: PrivacyModelDelegate) {
        val parts = ArrayList<MultipartBody.Part?>()
        if (albumFiles.size != 0) {
            // Each AlbumFile whose path is non-null adds exactly one entry to parts, and files
            // with a null path add nothing. If the path points to a file that no longer exists,
            // the entry added is null. For example, three files where one has a null path and one
            // is missing give parts = [part, null].
            for (i in albumFiles.indices) {
                var part: MultipartBody.Part? = null
                if (albumFiles[i].path != null) {
                    val file = File(albumFiles[i].path)
                    if (file.exists()) {
                        val requestBody =
                            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                        // Every image uses the same form field name "image" with the file's own
                        // name, so several picked images arrive as repeated "image" fields.
                        part = MultipartBody.Part.createFormData("image", file.name, requestBody)
                    }
                    parts.add(part)
                }
            }
        }

        // The group name and the member ids travel as text/plain parts. userIds is sent as one
        // string exactly as the caller formatted it.
        val mName = name.toRequestBody("text/plain".toMediaTypeOrNull())
        val mMemberList = userIds.toRequestBody("text/plain".toMediaTypeOrNull())

        // The name, the member list and the image parts are handed to mApi.addGroupApi in that
        // order; a success goes to onResponseAddGroup.
        mApi.addGroupApi(mName, mMemberList, parts)
            .enqueue(object : Callback<DataResponse<GroupDetailResponse>> {
                override fun onResponse(
                    call: Call<DataResponse<GroupDetailResponse>>,
                    response: Response<DataResponse<GroupDetailResponse>>
                ) {
                    if (response.isSuccessful)
                        callback.onResponseAddGroup(response.body()!!)
                    else {
                        try {
                            val jsonObject = JSONObject(response.errorBody()!!.string())
                            val message = jsonObject.getString("message")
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
                    call: Call<DataResponse<GroupDetailResponse>>,
                    t: Throwable
                ) {
                    callback.onFailure(t.localizedMessage!!)
                }
            })
    }
    /**
     * Removes one member from one group. The BaseResponse body goes to onResponseDeleteGroupMember
     * without any check of its contents.
     */
    fun deleteGroupMemberApi(groupId: String, memberId: String, callback: PrivacyModelDelegate) {
        mApi.deleteGroupMemberApi(groupId, memberId).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                // As with the other requests, only the HTTP status decides between the success and
                // error paths. A 2xx reply whose body itself reports a problem still goes to
                // onResponseDeleteGroupMember.
                if (response.isSuccessful) {
                    callback.onResponseDeleteGroupMember(response.body()!!)
                } else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Deletes a whole group by groupId and reports through onResponseDeleteGroup. The error
     * handling is the same as for member removal.
     */
    fun deleteGroupApi(groupId: String, callback: PrivacyModelDelegate) {
        mApi.deleteGroupApi(groupId).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseDeleteGroup(response.body()!!)
                } else {
                    try {
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Builds the same image parts as addGroupApi and adds the group id as an extra text part. A
     * null entry is added for each listed path whose file is missing, and images with a null path
     * are left out.
     */
    fun editGroupApi(id: String, albumFiles: ArrayList<AlbumFile>, name: String, userIds: String, callback: PrivacyModelDelegate) {
        val parts = ArrayList<MultipartBody.Part?>()
        if (albumFiles.size != 0) {
            for (i in albumFiles.indices) {
                var part: MultipartBody.Part? = null
                if (albumFiles[i].path != null) {
                    val file = File(albumFiles[i].path)
                    if (file.exists()) {
                        val requestBody =
                            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                        part = MultipartBody.Part.createFormData("image", file.name, requestBody)
                    }
                    parts.add(part)
                }
            }
        }
        // The group id goes as a text/plain part, so it is sent as multipart form data rather than
        // as a path or query value.
        val mGroup = id.toRequestBody("text/plain".toMediaTypeOrNull())
        val mName = name.toRequestBody("text/plain".toMediaTypeOrNull())
        val mMemberList = userIds.toRequestBody("text/plain".toMediaTypeOrNull())

        // The argument order here (id, name, members, images) must match the parameter order of
        // mApi.editGroupApi.
        mApi.editGroupApi(mGroup,mName, mMemberList, parts)
            .enqueue(object : Callback<DataResponse<GroupDetailResponse>> {
                override fun onResponse(
                    call: Call<DataResponse<GroupDetailResponse>>,
                    response: Response<DataResponse<GroupDetailResponse>>
                ) {
                    if (response.isSuccessful)
                        // The delegate receives the updated group through onResponseEditGroup,
                        // separate from onResponseAddGroup, so the caller can tell an edit from a
                        // create.
                        callback.onResponseEditGroup(response.body()!!)
                    else {
                        try {
                            val jsonObject = JSONObject(response.errorBody()!!.string())
                            val message = jsonObject.getString("message")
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
                    call: Call<DataResponse<GroupDetailResponse>>,
                    t: Throwable
                ) {
                    callback.onFailure(t.localizedMessage!!)
                }
            })
    }

    /**
     * Shares a journal with the given follower ids. followerIds is passed unchanged as a single
     * string, so the caller sets its format.
     */
    fun shareJournalApi(journalId: String, followerIds: String, callback: PrivacyModelDelegate) {
        mApi.shareJournalApi(journalId, followerIds).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                // Success is reported only through onResponseShareJournal with the BaseResponse
                // body, and nothing is logged on this path.
                if (response.isSuccessful) {
                    callback.onResponseShareJournal(response.body()!!)
                } else {
                    try {
                        // A failed share takes the same error path as every other request here:
                        // the JSON "message" is logged under mTAG and then passed to onFailure.
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        val message = jsonObject.getString("message")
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

            // A network-level failure while sharing reaches the same onFailure used by all the
            // other requests, carrying only the throwable's message.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

}
