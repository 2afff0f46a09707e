/*
 * Loads the home post listing and the notification listing from the injected ApiInterface, and
 * reports each outcome through HomeModelDelegate. Each method enqueues its Retrofit call. An HTTP
 * success passes the parsed body to that listing's own delegate method. A non-success response has
 * its error body read as JSON, and the extracted text goes to onFailure. Parse errors, read errors
 * and transport failures also end in onFailure, carrying the exception's message, so one failure
 * path serves both requests.
 */
package com.garrenor.ui.home.homeModel

import android.util.Log
import com.garrenor.data.model.notificationResponse.NotificationResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.Injector
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeModel {
    private val mTAG: String = HomeModel::class.java.name
    /**
     * Obtained once per HomeModel instance; both listing methods enqueue their calls on this same
     * API object.
     */
    private var mApi: ApiInterface = Injector.provideApi()

    fun homePostListingApi(callback: HomeModelDelegate) {
        // enqueue runs the request asynchronously, and on Android Retrofit delivers these
        // callbacks on the main thread, which lets the delegate set LiveData values directly.
        mApi.homePostListingApi().enqueue(object : Callback<ListResponse<PostResponse>> {
            override fun onResponse(
                call: Call<ListResponse<PostResponse>>,
                response: Response<ListResponse<PostResponse>>
            ) {
                // isSuccessful means an HTTP status from 200 to 299; the body is then assumed to
                // be non-null.
                if (response.isSuccessful)
                    callback.onResponseHomePostListing(response.body()!!)
                else {
                    // Error bodies carry the server message under "message"
                    try {
                        // string() consumes the error body stream, so it can be read only once,
                        // and reading it may throw the IOException caught below.
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val error: String = jObjError.getString("message")
                        Log.e(mTAG, "error:: $error")

                        callback.onFailure(error)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }

                }
            }

            // Called when no HTTP response arrived at all, such as on a connection timeout or a
            // cancelled call.
            override fun onFailure(call: Call<ListResponse<PostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    fun notificationListingApi(callback: HomeModelDelegate) {
        // Uses the same success and error handling as the post listing, but hands the body to
        // onResponseNotificationListing.
        mApi.notificationListingApi().enqueue(object : Callback<ListResponse<NotificationResponse>> {
            override fun onResponse(
                call: Call<ListResponse<NotificationResponse>>,
                response: Response<ListResponse<NotificationResponse>>
            ) {
                if (response.isSuccessful)
                    callback.onResponseNotificationListing(response.body()!!)
                else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val error: String = jObjError.getString("message")
                        Log.e(mTAG, "error:: $error")

                        callback.onFailure(error)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }

                }
            }

            override fun onFailure(call: Call<ListResponse<NotificationResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage!!)
            }
        })
    }

    /**
     * Gives each listing its own success method but one shared onFailure, so the implementer
     * cannot tell from the callback alone which request failed.
     */
    interface HomeModelDelegate {
        fun onResponseHomePostListing(response: ListResponse<PostResponse>)

        fun onResponseNotificationListing(response: ListResponse<NotificationResponse>)

        fun onFailure(error: String)
    }
}
