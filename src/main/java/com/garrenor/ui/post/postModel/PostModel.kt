/*
 * Wraps the app's post, community, tag and journal endpoints so that screens can start a request
 * with plain strings and get the result back through one listener. Every public method takes a
 * PostModelDelegate, builds a Retrofit call on the shared ApiInterface and enqueues it. The method
 * therefore returns at once, and the result arrives later in that call's anonymous Callback. That
 * callback passes a successful body to the delegate member named after the endpoint, and sends
 * transport errors, non-2xx replies and unreadable error bodies to onFailure as text. The four
 * create and edit methods first pack their fields into text/plain multipart parts, and the two
 * media ones also attach files and thumbnails. The class keeps no per-request state, so several
 * requests can be in flight together and may complete in any order.
 */
package com.garrenor.ui.post.postModel

import android.util.Log

import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.folderResponse.FolderResponse
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.likesResponse.LikesResponse
import com.garrenor.data.model.postResponse.PostComment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.data.model.travelStatsResponse.TravelStatsResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.Injector
import com.yanzhenjie.album.AlbumFile

import java.io.File
import java.io.IOException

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
 * Holds only the API handle and a log tag, so one instance can issue any number of requests in any
 * order. None of its methods depends on another having run first.
 */
class PostModel {
    /**
     * Obtained once when the model is constructed. Every request method builds its Call from this
     * same instance, so whatever base URL, client and converters Injector configures apply to all
     * of them.
     */
    private var mApi: ApiInterface = Injector.provideApi()
    /**
     * Fully qualified class name, for example "com.garrenor.ui.post.postModel.PostModel". It is
     * used only as the tag of the Log.e line written when a server error message is extracted.
     */
    private val mTAG: String = PostModel::class.java.name

    /**
     * Implementers must provide all 26 members, because none has a default body. Each of the 25
     * request methods below reports success through its own member here, one to one, and all of
     * them share onFailure. Each reply type must match the generic type of the matching
     * ApiInterface method and of the Callback in the request method, so changing one means
     * changing all three.
     */
    interface PostModelDelegate {
        /**
         * The text comes from one of three sources: the Throwable's localized message on a
         * transport failure, the "message" field of a JSON error body, or the message of the
         * JSONException or IOException raised while reading that body. All requests share this
         * member, so a delegate with several requests in flight cannot tell from this call alone
         * which one failed.
         */
        fun onFailure(error: String)
        /**
         * Receives the reply of userPostsApi. Four other members below also receive
         * ListResponse<PostResponse>; only the member that is called shows which request produced
         * the list.
         */
        fun onResponseUserPosts(response: ListResponse<PostResponse>)
        fun onResponseCommunityListing(response: ListResponse<CommunityResponse>)
        /**
         * Receives the DataResponse wrapper, unlike the community listing above, which receives a
         * ListResponse.
         */
        fun onResponseCommunityBasedPostFolders(response: DataResponse<FolderResponse>)
        /**
         * Called only by addPostApi, the variant with file parts. A text-only add reports through
         * onResponseAddTextPost instead, even though both carry DataResponse<PostResponse>.
         */
        fun onResponseAddPost(response: DataResponse<PostResponse>)
        /**
         * Called only by editPostApi. editTextPostApi reports through onResponseEditTextPost with
         * the same reply type.
         */
        fun onResponseEditPost(response: DataResponse<PostResponse>)
        fun onResponseAddTextPost(response: DataResponse<PostResponse>)
        fun onResponseEditTextPost(response: DataResponse<PostResponse>)
        /**
         * Receives the bare BaseResponse: a like or dislike returns no post data, only the common
         * reply fields.
         */
        fun onResponsePostLikeDislike(response: BaseResponse)
        fun onResponseDeletePost(response: BaseResponse)
        fun onResponsePostDetail(response: DataResponse<PostResponse>)
        fun onResponseLikesListing(response: ListResponse<LikesResponse>)
        /**
         * The comment reply is a DataResponse<PostComment>, not a PostResponse, so the delegate
         * gets the new comment rather than the updated post.
         */
        fun onResponseAddPostComment(response: DataResponse<PostComment>)
        fun onResponsePostsBasedOnCommunity(response: ListResponse<PostResponse>)
        fun onResponseJournalListing(response: ListResponse<JournalListingResponse>)
        fun onResponseJournalDetail(response: DataResponse<JournalDetailResponse>)
        /**
         * Ending a journal replies with a JournalListingResponse, the listing type, rather than
         * the JournalDetailResponse used by onResponseJournalDetail.
         */
        fun onResponseEndJournal(response: DataResponse<JournalListingResponse>)
        fun onResponseTravelStats(response: DataResponse<TravelStatsResponse>)
        fun onResponseGetTags(response: ListResponse<TagsResponse>)
        /**
         * Receives the reply of cityBasedRadiusPostsApi; the range and coordinates sent are not
         * echoed back through this member.
         */
        fun onResponseCityBasedRadiusPosts(response: ListResponse<PostResponse>)
        fun onResponseTagBasedPosts(response: ListResponse<PostResponse>)
        /**
         * Receives the reply of tagSuggestionApi. It shares TagsResponse with onResponseGetTags
         * but is a separate member, so the two lists can be handled apart.
         */
        fun onResponseTagSuggestion(response: ListResponse<TagsResponse>)
        fun onResponseAddUpdatePostRating(response: BaseResponse)
        fun onResponseReportPost(response: BaseResponse)
        fun onResponsePopularPostListing(response: ListResponse<PostResponse>)
        fun onResponseFriendsJournalListing(response: ListResponse<JournalListingResponse>)
    }

    /**
     * Creates a post with attached files. For each AlbumFile it adds a "media" part if the item
     * has a path, and a thumbnail part if the item is of type 1 or 2 and has a thumbPath. It also
     * builds one text part listing every item's mediaType, plus one text part per field. The
     * server's reply goes to onResponseAddPost, or an error text goes to onFailure. pathArray must
     * not be null: the !! below throws NullPointerException before any request is built. An empty
     * list sends no file parts at all.
     */
    fun addPostApi(
        pathArray: ArrayList<AlbumFile>?, title: String, location: String, latitude: String,
        longitude: String, communityId: String, description: String, country: String, countryCode: String,
        fullAddress: String, city: String, pinCode: String,
        callback: PostModelDelegate) {

        // Both lists hold nullable parts. An entry is null when an item's path was set but no file
        // exists there, so mediaList has one entry per item with a non-null path, not per existing
        // file. For example, with three items whose paths are all set and whose second file is
        // gone, mediaList becomes [part, null, part].
        val mediaList: MutableList<MultipartBody.Part?> = ArrayList()
        val thumbList: MutableList<MultipartBody.Part?> = ArrayList()

        // Each pass handles the media part and the thumbnail part independently. An item whose
        // path is null still contributes a thumbnail if its type and thumbPath qualify.
        for (i in pathArray!!.indices) {
            // AlbumFile.path comes from Java with an unknown nullability. Without this check,
            // assigning a null to the non-null String below would throw at runtime.
            if (pathArray[i].path != null) {
                val path: String = pathArray[i].path
                val file: File = File(path)
                var multipartBody: MultipartBody.Part? = null
                // Only an existing file gets a request body. For a stale path, the null
                // placeholder from above goes into the list instead.
                if (file.exists()) {
                    // The body refers to the file rather than copying it. OkHttp reads the file
                    // when the request is written, after enqueue, so the file must still be on
                    // disk at that time. Every file part is labelled multipart/form-data, whatever
                    // the real file type is.
                    val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                    // Every file goes under the same form field name, "media", in list order, with
                    // the file's own name as the filename.
                    multipartBody = MultipartBody.Part.createFormData("media", file.name, requestBody)
                }

                mediaList.add(multipartBody)
            }
            // Type 1 items get their thumbnail under "imageThumbnail" and type 2 items under
            // "videoThumbnail". Any other mediaType adds nothing to thumbList. As a result,
            // thumbList can be shorter than mediaList and does not line up with items by index.
            // For example, types [1, 3, 2], all with thumbPaths, give two thumbnail entries.
            if (pathArray[i].mediaType == 1) {
                // The same platform-null guard as for path; a null thumbPath adds no entry at all,
                // not even a null one.
                if (pathArray[i].thumbPath != null) {
                    val thumbPath: String = pathArray[i].thumbPath
                    val thumbFile: File = File(thumbPath)

                    var multipartThumbBody: MultipartBody.Part? = null
                    // A thumbPath pointing at a missing file adds a null entry, in the same way as
                    // a missing media file.
                    if (thumbFile.exists()) {
                        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), thumbFile)
                        multipartThumbBody = MultipartBody.Part.createFormData("imageThumbnail", thumbFile.name, requestBody)
                    }

                    thumbList.add(multipartThumbBody)
                }
            } else if (pathArray[i].mediaType == 2) {
                if (pathArray[i].thumbPath != null) {
                    val thumbPath: String = pathArray[i].thumbPath
                    val thumbFile: File = File(thumbPath)

                    var multipartThumbBody: MultipartBody.Part? = null
                    if (thumbFile.exists()) {
                        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), thumbFile)
                        multipartThumbBody = MultipartBody.Part.createFormData("videoThumbnail", thumbFile.name, requestBody)
                    }

                    // The entry is added even when it is null, so the count follows items with a
                    // non-null thumbPath.
                    thumbList.add(multipartThumbBody)
                }
            }
        }

        // One string per item in pathArray, including items that were skipped above for a null
        // path, so the list always has pathArray.size entries. For example, types [1, 2, 2] give
        // ["1", "2", "2"].
        val mediaTypeList: MutableList<String> = ArrayList()
        mediaTypeList.clear()
        // Both branches append the same value, so every item contributes its mediaType in order,
        // whatever its value.
        for (j in pathArray.indices) {
            if (pathArray[j].mediaType == 1) {
                mediaTypeList.add(pathArray[j].mediaType.toString())
            } else {
                mediaTypeList.add(pathArray[j].mediaType.toString())
            }
        }

        // List.toString renders ["1", "2", "2"] as "[1, 2, 2]", with brackets and a space after
        // each comma.
        val bracketedMediaTypes: String = mediaTypeList.toString()
        // CommonMethods.removeExtraString then rewrites that text; its exact effect is defined in
        // CommonMethods.
        val mediaTypeString: String = CommonMethods.removeExtraString(bracketedMediaTypes)
        // Trimming and then deleting every remaining space means that a value such as "1, 2, 2" is
        // sent as "1,2,2". The spaces that List.toString adds after commas never reach the server.
        val mediaTypeNewString: String = mediaTypeString.trim().replace(" ", "")

        // OkHttp sends a text/plain part without a charset as UTF-8 and adds "charset=utf-8" to
        // its content type.
        val postTypeParam: RequestBody = mediaTypeNewString.toRequestBody("text/plain".toMediaTypeOrNull())
        // Every field becomes its own part. Empty strings are sent as empty parts rather than left
        // out, so the server sees the field but with no content.
        val postTitleParam: RequestBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLocationParam: RequestBody = location.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLatitudeParam: RequestBody = latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLongitudeParam: RequestBody = longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCommunityParam: RequestBody = communityId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postDescriptionParam: RequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryParam: RequestBody = country.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryShortNameParam: RequestBody = countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val postFullAddressParam: RequestBody = fullAddress.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCityParam: RequestBody = city.toRequestBody("text/plain".toMediaTypeOrNull())
        val postPinCodeParam: RequestBody = pinCode.toRequestBody("text/plain".toMediaTypeOrNull())

        // Retrofit binds these arguments by position to ApiInterface.addPostApi's parameters, not
        // by the local names. This order must match that declaration: the type part comes after
        // the pin code, and the two file lists come last. Reordering one side without the other
        // sends values under the wrong parts.
        mApi.addPostApi(
            postTitleParam,
            postLocationParam,
            postLatitudeParam,
            postLongitudeParam,
            postCommunityParam,
            postDescriptionParam,
            postCountryParam,
            postCountryShortNameParam,
            postFullAddressParam,
            postCityParam,
            postPinCodeParam,
            postTypeParam,
            mediaList,
            thumbList
        ).enqueue(object : Callback<DataResponse<PostResponse>> {
            // Retrofit calls this for failures without an HTTP reply, such as no connection, a
            // timeout or cancellation, and also when the reply body cannot be converted.
            override fun onFailure(call: Call<DataResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostResponse>>,
                response: Response<DataResponse<PostResponse>>
            ) {
                // isSuccessful is true for HTTP status codes 200 to 299. The converted body is
                // then handed to the delegate unchanged.
                if (response.isSuccessful) {
                    callback.onResponseAddPost(response.body()!!)
                } else {
                    // For any other status, the error body is read as text, parsed as a JSON
                    // object, and its "message" field becomes the failure text. For example, a 422
                    // reply of {"message":"Title required"} logs "error:: Title required" and then
                    // calls onFailure("Title required").
                    try {
                        // string() consumes and closes the body, so the error body cannot be read
                        // a second time after this line.
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        // getString throws JSONException when the key is missing. An error object
                        // without "message" therefore ends up in the first catch, with that
                        // exception's text.
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }


    /**
     * Creates a post with no file parts. It sends the same text fields as addPostApi, with
     * textJson in the post-type position and a fixed "0" as an extra last part. The reply goes to
     * onResponseAddTextPost, or an error goes to onFailure. The same success and error handling as
     * addPostApi applies.
     */
    fun addTextPostApi(
        textJson: String,
        title: String, location: String, latitude: String,
        longitude: String, communityId: String, description: String, country: String, countryCode: String,
        fullAddress: String, city: String, pinCode: String,
        callback: PostModelDelegate
    ) {

        // textJson is sent exactly as given. Unlike the media type string in addPostApi, it is not
        // passed through removeExtraString and does not have its spaces removed.
        val postTypeParam: RequestBody = textJson.toRequestBody("text/plain".toMediaTypeOrNull())
        val postTitleParam: RequestBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLocationParam: RequestBody = location.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLatitudeParam: RequestBody = latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLongitudeParam: RequestBody = longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCommunityParam: RequestBody = communityId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postDescriptionParam: RequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryParam: RequestBody = country.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryShortNameParam: RequestBody = countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val postFullAddressParam: RequestBody = fullAddress.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCityParam: RequestBody = city.toRequestBody("text/plain".toMediaTypeOrNull())
        val postPinCodeParam: RequestBody = pinCode.toRequestBody("text/plain".toMediaTypeOrNull())
        // The same "0" is sent on every call, and callers have no parameter to change it.
        val postTextParam: RequestBody = "0".toRequestBody("text/plain".toMediaTypeOrNull())

        // Bound by position to ApiInterface.addTextPostApi's 13 parameters. Here the type part
        // comes first, not after the pin code as in addPostApi, so each call's order must follow
        // its own interface method.
        mApi.addTextPostApi(
            postTypeParam,
            postTitleParam,
            postLocationParam,
            postLatitudeParam,
            postLongitudeParam,
            postCommunityParam,
            postDescriptionParam,
            postCountryParam,
            postCountryShortNameParam,
            postFullAddressParam,
            postCityParam,
            postPinCodeParam,
            postTextParam
        ).enqueue(object : Callback<DataResponse<PostResponse>> {
            // A transport failure with no HTTP reply; the Throwable's localized message is the
            // failure text.
            override fun onFailure(call: Call<DataResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostResponse>>,
                response: Response<DataResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseAddTextPost(response.body()!!)
                } else {
                    // A non-2xx reply is read once, parsed as JSON and reduced to its "message"
                    // field. A non-JSON body or a missing key is reported through the exception's
                    // text instead.
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Updates the post identified by postId. It sends the id as an extra first text part and
     * otherwise builds the same parts as addPostApi. The same null-path, missing-file and
     * thumbnail-type rules therefore apply, including null placeholders and a thumbList that can
     * be shorter than mediaList. The reply goes to onResponseEditPost.
     */
    fun editPostApi(
        postId: String, pathArray: ArrayList<AlbumFile>?, title: String, location: String, latitude: String,
        longitude: String, communityId: String, description: String, country: String, countryCode: String,
        fullAddress: String, city: String, pinCode: String,
        callback: PostModelDelegate) {

        val mediaList: MutableList<MultipartBody.Part?> = ArrayList()
        val thumbList: MutableList<MultipartBody.Part?> = ArrayList()

        // pathArray must not be null here either; the !! throws NullPointerException before
        // anything is sent. An empty list sends no media or thumbnail parts.
        for (i in pathArray!!.indices) {
            if (pathArray[i].path != null) {
                val path: String = pathArray[i].path
                val file: File = File(path)
                var multipartBody: MultipartBody.Part? = null
                if (file.exists()) {
                    val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                    multipartBody = MultipartBody.Part.createFormData("media", file.name, requestBody)
                }

                mediaList.add(multipartBody)
            }
            // As in addPostApi, only types 1 and 2 get a thumbnail part, under "imageThumbnail"
            // and "videoThumbnail" respectively.
            if (pathArray[i].mediaType == 1) {
                if (pathArray[i].thumbPath != null) {
                    val thumbPath: String = pathArray[i].thumbPath
                    val thumbFile: File = File(thumbPath)

                    var multipartThumbBody: MultipartBody.Part? = null
                    if (thumbFile.exists()) {
                        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), thumbFile)
                        multipartThumbBody = MultipartBody.Part.createFormData("imageThumbnail", thumbFile.name, requestBody)
                    }

                    thumbList.add(multipartThumbBody)
                }
            } else if (pathArray[i].mediaType == 2) {
                if (pathArray[i].thumbPath != null) {
                    val thumbPath: String = pathArray[i].thumbPath
                    val thumbFile: File = File(thumbPath)

                    var multipartThumbBody: MultipartBody.Part? = null
                    if (thumbFile.exists()) {
                        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), thumbFile)
                        multipartThumbBody = MultipartBody.Part.createFormData("videoThumbnail", thumbFile.name, requestBody)
                    }

                    thumbList.add(multipartThumbBody)
                }
            }
        }

        // One entry per item in pathArray, whatever its path, so the joined type string has as
        // many values as the list has items.
        val mediaTypeList: MutableList<String> = ArrayList()
        mediaTypeList.clear()
        for (j in pathArray.indices) {
            if (pathArray[j].mediaType == 1) {
                mediaTypeList.add(pathArray[j].mediaType.toString())
            } else {
                mediaTypeList.add(pathArray[j].mediaType.toString())
            }
        }

        // Produces "[1, 2]" for two items of types 1 and 2, before removeExtraString and the
        // removal of spaces.
        val bracketedMediaTypes: String = mediaTypeList.toString()
        val mediaTypeString: String = CommonMethods.removeExtraString(bracketedMediaTypes)
        // Removes every space, so a value such as "1, 2" is sent as "1,2".
        val mediaTypeNewString: String = mediaTypeString.trim().replace(" ", "")

        // The id travels as a text/plain part like every other field, not in the URL. The server
        // receives it exactly as passed.
        val postIdParam: RequestBody = postId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postTypeParam: RequestBody = mediaTypeNewString.toRequestBody("text/plain".toMediaTypeOrNull())
        val postTitleParam: RequestBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLocationParam: RequestBody = location.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLatitudeParam: RequestBody = latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLongitudeParam: RequestBody = longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCommunityParam: RequestBody = communityId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postDescriptionParam: RequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryParam: RequestBody = country.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryShortNameParam: RequestBody = countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val postFullAddressParam: RequestBody = fullAddress.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCityParam: RequestBody = city.toRequestBody("text/plain".toMediaTypeOrNull())
        val postPinCodeParam: RequestBody = pinCode.toRequestBody("text/plain".toMediaTypeOrNull())

        // Bound by position to ApiInterface.editPostApi's 15 parameters: the id first, then the
        // same order as addPostApi, with the type after the pin code and the file lists last.
        mApi.editPostApi(
            postIdParam,
            postTitleParam,
            postLocationParam,
            postLatitudeParam,
            postLongitudeParam,
            postCommunityParam,
            postDescriptionParam,
            postCountryParam,
            postCountryShortNameParam,
            postFullAddressParam,
            postCityParam,
            postPinCodeParam,
            postTypeParam,
            mediaList,
            thumbList
        ).enqueue(object : Callback<DataResponse<PostResponse>> {
            override fun onFailure(call: Call<DataResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostResponse>>,
                response: Response<DataResponse<PostResponse>>
            ) {
                // A 2xx status hands the updated post wrapper to onResponseEditPost; anything else
                // goes through the error-body path below.
                if (response.isSuccessful) {
                    callback.onResponseEditPost(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }


    /**
     * Updates a post without file parts. It sends postId, then textJson unmodified in the
     * post-type position, the text fields, and the same fixed "0" as addTextPostApi. The reply
     * goes to onResponseEditTextPost.
     */
    fun editTextPostApi(
        postId: String, textJson: String, title: String, location: String, latitude: String,
        longitude: String, communityId: String, description: String, country: String, countryCode: String,
        fullAddress: String, city: String, pinCode: String,
        callback: PostModelDelegate
    ) {

        val postIdParam: RequestBody = postId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postTypeParam: RequestBody = textJson.toRequestBody("text/plain".toMediaTypeOrNull())
        val postTitleParam: RequestBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLocationParam: RequestBody = location.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLatitudeParam: RequestBody = latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postLongitudeParam: RequestBody = longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCommunityParam: RequestBody = communityId.toRequestBody("text/plain".toMediaTypeOrNull())
        val postDescriptionParam: RequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryParam: RequestBody = country.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCountryShortNameParam: RequestBody = countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val postFullAddressParam: RequestBody = fullAddress.toRequestBody("text/plain".toMediaTypeOrNull())
        val postCityParam: RequestBody = city.toRequestBody("text/plain".toMediaTypeOrNull())
        val postPinCodeParam: RequestBody = pinCode.toRequestBody("text/plain".toMediaTypeOrNull())
        // The same constant as in addTextPostApi; it is not taken from any argument.
        val postTextParam: RequestBody = "0".toRequestBody("text/plain".toMediaTypeOrNull())

        // Bound by position to ApiInterface.editTextPostApi's 14 parameters: the id first, then
        // the type part, the fields, and the constant last.
        mApi.editTextPostApi(
            postIdParam,
            postTypeParam,
            postTitleParam,
            postLocationParam,
            postLatitudeParam,
            postLongitudeParam,
            postCommunityParam,
            postDescriptionParam,
            postCountryParam,
            postCountryShortNameParam,
            postFullAddressParam,
            postCityParam,
            postPinCodeParam,
            postTextParam
        ).enqueue(object : Callback<DataResponse<PostResponse>> {
            override fun onFailure(call: Call<DataResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostResponse>>,
                response: Response<DataResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseEditTextPost(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Sends only the post id; no like or dislike flag is passed from here. The reply is a bare
     * BaseResponse, delivered to onResponsePostLikeDislike, so the delegate gets no updated like
     * count from this call.
     */
    fun postLikeDislikeApi(postId: String, callback: PostModelDelegate) {
        mApi.postLikeDislikeApi(postId).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // A 2xx status counts as success. Any other status is reduced to the server's
                // "message" text below.
                if (response.isSuccessful) {
                    callback.onResponsePostLikeDislike(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Sends only the post id. Success hands a bare BaseResponse to onResponseDeletePost, with no
     * post data.
     */
    fun deletePostApi(postId: String, callback: PostModelDelegate) {
        mApi.deletePostApi(postId).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // A non-2xx status, such as a refusal to delete, is reported through onFailure
                // with the server's "message" text.
                if (response.isSuccessful) {
                    callback.onResponseDeletePost(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Fetches one post by id and passes the parsed reply to onResponsePostDetail.
     */
    fun postDetailApi(postId: String, callback: PostModelDelegate) {
        mApi.postDetailApi(postId).enqueue(object : Callback<DataResponse<PostResponse>> {
            override fun onFailure(call: Call<DataResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostResponse>>,
                response: Response<DataResponse<PostResponse>>
            ) {
                // A non-2xx reply, such as for an unknown id, goes to the error branch, so the
                // delegate gets onFailure with the server's message rather than an empty post.
                if (response.isSuccessful) {
                    callback.onResponsePostDetail(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Takes no arguments besides the delegate. The full community list arrives in
     * onResponseCommunityListing.
     */
    fun communityListingApi(callback: PostModelDelegate) {
        mApi.communityListingApi().enqueue(object : Callback<ListResponse<CommunityResponse>> {
            override fun onFailure(call: Call<ListResponse<CommunityResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<CommunityResponse>>,
                response: Response<ListResponse<CommunityResponse>>
            ) {
                // The whole ListResponse wrapper is passed on; this class does no filtering or
                // sorting of its own.
                if (response.isSuccessful) {
                    callback.onResponseCommunityListing(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * userId is passed through unchanged; nothing here checks it for emptiness or format.
     */
    fun userPostsApi(userId: String, callback: PostModelDelegate) {
        mApi.userPostsApi(userId).enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseUserPosts(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Fetches who liked the given post. The list arrives in onResponseLikesListing as
     * ListResponse<LikesResponse>.
     */
    fun likesListingApi(postId: String, callback: PostModelDelegate) {
        mApi.likesListingApi(postId).enqueue(object : Callback<ListResponse<LikesResponse>> {
            override fun onFailure(call: Call<ListResponse<LikesResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<LikesResponse>>,
                response: Response<ListResponse<LikesResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseLikesListing(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * postId and the comment text are passed straight through. There is no trimming or empty check
     * here, so a blank comment still reaches the server, which decides whether to accept it.
     */
    fun addPostCommentApi(postId: String, comment: String, callback: PostModelDelegate) {
        mApi.addPostCommentApi(postId, comment).enqueue(object : Callback<DataResponse<PostComment>> {
            override fun onFailure(call: Call<DataResponse<PostComment>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<PostComment>>,
                response: Response<DataResponse<PostComment>>
            ) {
                // On success the delegate receives the created comment as a
                // DataResponse<PostComment>.
                if (response.isSuccessful) {
                    callback.onResponseAddPostComment(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * The rating travels as a String and is not range-checked here, so values such as "4.5" or
     * "10" reach the server unchanged. The name says add or update; this code sends the same
     * request in both cases.
     */
    fun addUpdatePostRatingApi(postId: String, rating: String, callback: PostModelDelegate) {
        mApi.addUpdatePostRatingApi(postId, rating).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    callback.onResponseAddUpdatePostRating(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }


    /**
     * The reason text is forwarded verbatim alongside the post id. The reply is a bare
     * BaseResponse for onResponseReportPost.
     */
    fun reportPostApi(postId: String, reason: String, callback: PostModelDelegate) {
        mApi.reportPostApi(postId, reason).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    callback.onResponseReportPost(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

        })
    }


    /**
     * Lists posts for one community, narrowed by the country string. Both values are sent
     * unchanged.
     */
    fun postsBasedOnCommunityApi(communityId: String, country: String, callback: PostModelDelegate) {
        mApi.postsBasedOnCommunityApi(communityId, country).enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                // The list goes to onResponsePostsBasedOnCommunity, separately from the other post
                // lists that share the same type.
                if (response.isSuccessful) {
                    callback.onResponsePostsBasedOnCommunity(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Takes no arguments; the journal list arrives in onResponseJournalListing.
     * friendsJournalListingApi returns the same type through a different member.
     */
    fun journalListingApi(callback: PostModelDelegate) {
        mApi.journalListingApi().enqueue(object : Callback<ListResponse<JournalListingResponse>> {
            override fun onFailure(call: Call<ListResponse<JournalListingResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<JournalListingResponse>>,
                response: Response<ListResponse<JournalListingResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseJournalListing(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Fetches one journal by id. The reply type is JournalDetailResponse, richer than the listing
     * type used elsewhere for journals.
     */
    fun journalDetailApi(journalId: String, callback: PostModelDelegate) {
        mApi.journalDetailApi(journalId).enqueue(object : Callback<DataResponse<JournalDetailResponse>> {
            override fun onFailure(call: Call<DataResponse<JournalDetailResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<JournalDetailResponse>>,
                response: Response<DataResponse<JournalDetailResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseJournalDetail(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * Ends the journal with the given id. Success delivers a DataResponse<JournalListingResponse>,
     * the listing type, to onResponseEndJournal.
     */
    fun endJournalApi(journalId: String, callback: PostModelDelegate) {
        mApi.endJournalApi(journalId).enqueue(object : Callback<DataResponse<JournalListingResponse>> {
            override fun onFailure(call: Call<DataResponse<JournalListingResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<JournalListingResponse>>,
                response: Response<DataResponse<JournalListingResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseEndJournal(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * Takes no arguments. The statistics wrapper arrives in onResponseTravelStats.
     */
    fun travelStatsApi(callback: PostModelDelegate) {
        mApi.travelStatsApi().enqueue(object : Callback<DataResponse<TravelStatsResponse>> {
            override fun onFailure(call: Call<DataResponse<TravelStatsResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<TravelStatsResponse>>,
                response: Response<DataResponse<TravelStatsResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseTravelStats(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Fetches tags for a community and country pair; both strings are passed through unchanged.
     */
    fun getTagsApi(communityId: String, country: String, callback: PostModelDelegate) {
        mApi.getTagsApi(communityId, country).enqueue(object : Callback<ListResponse<TagsResponse>> {
            override fun onFailure(call: Call<ListResponse<TagsResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<TagsResponse>>,
                response: Response<ListResponse<TagsResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseGetTags(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * Lists posts for one tag id within a country. The reply shares its type with the other post
     * lists but goes only to onResponseTagBasedPosts.
     */
    fun tagBasedPostsApi(tagId: String, country: String, callback: PostModelDelegate) {
        mApi.tagBasedPostsApi(tagId, country).enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseTagBasedPosts(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Each call sends its own request and nothing here cancels earlier ones. If calls are made as
     * the keyword changes, an older keyword's reply can reach onResponseTagSuggestion after a
     * newer one's.
     */
    fun tagSuggestionApi(keyword: String, callback: PostModelDelegate) {
        mApi.tagSuggestionApi(keyword).enqueue(object : Callback<ListResponse<TagsResponse>> {
            override fun onFailure(call: Call<ListResponse<TagsResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<TagsResponse>>,
                response: Response<ListResponse<TagsResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseTagSuggestion(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Takes no arguments; the list arrives in onResponsePopularPostListing.
     */
    fun popularPostListingApi(callback: PostModelDelegate) {
        mApi.popularPostListingApi().enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponsePopularPostListing(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Takes no arguments and returns the same JournalListingResponse list type as
     * journalListingApi, but through onResponseFriendsJournalListing.
     */
    fun friendsJournalListingApi(callback: PostModelDelegate) {
        mApi.friendsJournalListingApi().enqueue(object : Callback<ListResponse<JournalListingResponse>> {
            override fun onFailure(call: Call<ListResponse<JournalListingResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<JournalListingResponse>>,
                response: Response<ListResponse<JournalListingResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseFriendsJournalListing(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Sends community id, country and city, in that order, to
     * ApiInterface.communityBasedPostFoldersApi. The reply is a single
     * DataResponse<FolderResponse>, not a list wrapper.
     */
    fun communityBasedPostFoldersApi(communityId: String, country: String, city: String, callback: PostModelDelegate) {
        mApi.communityBasedPostFoldersApi(communityId, country, city).enqueue(object : Callback<DataResponse<FolderResponse>> {
            override fun onFailure(call: Call<DataResponse<FolderResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<DataResponse<FolderResponse>>,
                response: Response<DataResponse<FolderResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseCommunityBasedPostFolders(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * latitude, longitude and range are sent as strings without parsing. A value such as "abc" is
     * not caught here, and any rejection comes back from the server through onFailure.
     */
    fun cityBasedRadiusPostsApi(city: String, latitude: String, longitude: String, range: String, callback: PostModelDelegate) {
        mApi.cityBasedRadiusPostsApi(city, latitude, longitude, range).enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }

            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                if (response.isSuccessful) {
                    // On a 2xx status the post list is handed to onResponseCityBasedRadiusPosts as
                    // converted.
                    callback.onResponseCityBasedRadiusPosts(response.body()!!)
                } else {
                    try {
                        val errorBodyStr: String = response.errorBody()!!.string()
                        val errObj: JSONObject = JSONObject(errorBodyStr)
                        val strError: String = errObj.getString("message")
                        Log.e(mTAG, "error:: $strError")
                        callback.onFailure(strError)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }
        })
    }

}
