/*
 * Wraps five search-related REST calls on an ApiInterface from Injector, enqueuing each one
 * through Retrofit and reporting the outcome to a SearchModelDelegate. All five methods follow the
 * same path. A transport failure reports the throwable's message. A 2xx response hands the body to
 * the delegate method for that request. Any other status has its error body parsed as JSON, and
 * its "message" field goes to onFailure. When no message is available, the string resource
 * some_error is used; the only state shared across requests is the API instance and the log tag.
 */
package com.garrenor.ui.search.searchModel

import android.util.Log

import com.garrenor.R
import com.garrenor.data.model.searchPostResponse.SearchPostResponse
import com.garrenor.data.model.searchResponse.SearchResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.AppController
import com.garrenor.util.others.Injector

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchModel {
    private val mTAG = SearchModel::class.java.name
    /**
     * Fetched once when the model is constructed and reused by every request, so all five calls go
     * through the same ApiInterface instance.
     */
    private var mApi: ApiInterface = Injector.provideApi()

    /**
     * Each request method has its own success callback, but they all share onFailure, which
     * receives only a String. A caller running several requests at once therefore cannot tell from
     * onFailure alone which request failed.
     */
    interface SearchModelDelegate {
        fun onResponseSearchUser(response: ListResponse<SearchUserResponse>)
        fun onResponseRecentSearchedUsers(response: ListResponse<SearchUserResponse>)
        fun onResponseClearRecentSearchedUsers(response: BaseResponse)

        fun onResponseSearch(response: DataResponse<SearchResponse>)
        fun onResponseSearchPost(response: DataResponse<SearchPostResponse>)
        fun onFailure(error: String)
    }

    /**
     * The keyword is passed to the API unchanged, and this method returns right away. The result
     * arrives later through onResponseSearchUser or onFailure.
     */
    fun searchUserApi(keyWord: String, callback: SearchModelDelegate) {
        mApi.searchUserApi(keyWord).enqueue(object : Callback<ListResponse<SearchUserResponse>> {
            override fun onFailure(call: Call<ListResponse<SearchUserResponse>>, t: Throwable) {
                // A Throwable's localizedMessage can be null, for example when an exception is
                // built without a message, so the generic some_error text stands in for it.
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }

            override fun onResponse(
                call: Call<ListResponse<SearchUserResponse>>,
                response: Response<ListResponse<SearchUserResponse>>
            ) {
                // Retrofit's isSuccessful holds only for HTTP codes 200 to 299. A 404 or 500, for
                // instance, falls to the else branch and never reaches onResponseSearchUser.
                if (response.isSuccessful) {
                    callback.onResponseSearchUser(response.body()!!)
                } else {
                    try {
                        // string() consumes the error body stream, so it is read once into errorText
                        // and parsed from there.
                        var errorText = response.errorBody()!!.string()
                        // Expects a JSON object error body. If the body is not JSON, such as an
                        // HTML error page, the constructor throws JSONException.
                        val jsonObject = JSONObject(errorText)
                        // getString throws JSONException when the key is missing. For example, a
                        // body of {"message":"User not found"} ends in onFailure("User not
                        // found"), but {"error":"x"} goes to the catch below.
                        errorText = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $errorText")
                        callback.onFailure(errorText)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Takes no parameters, so the server decides whose recent searches to return. The result is
     * delivered as a list through onResponseRecentSearchedUsers.
     */
    fun recentSearchedUsersApi (callback: SearchModelDelegate) {
        mApi.recentSearchedUsersApi().enqueue(object : Callback<ListResponse<SearchUserResponse>> {
            override fun onFailure(call: Call<ListResponse<SearchUserResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }

            override fun onResponse(
                call: Call<ListResponse<SearchUserResponse>>,
                response: Response<ListResponse<SearchUserResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseRecentSearchedUsers(response.body()!!)
                } else {
                    try {
                        // Same error handling as in searchUserApi: the body is read once and then
                        // its "message" field is extracted.
                        var errorText = response.errorBody()!!.string()
                        val jsonObject = JSONObject(errorText)
                        errorText = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $errorText")
                        callback.onFailure(errorText)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * The response type is BaseResponse, with no payload, so success tells the caller only that
     * the server accepted the clear request.
     */
    fun clearRecentSearchedUsersApi(callback: SearchModelDelegate) {
        mApi.clearRecentSearchedUsersApi().enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }

            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful) {
                    // Any refresh of a displayed recent-searches list after clearing is left to
                    // the delegate, since this model keeps no copy of the list.
                    callback.onResponseClearRecentSearchedUsers(response.body()!!)
                } else {
                    try {
                        var errorText = response.errorBody()!!.string()
                        val jsonObject = JSONObject(errorText)
                        errorText = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $errorText")
                        callback.onFailure(errorText)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Unlike searchUserApi, the result is a DataResponse wrapping one SearchResponse object rather
     * than a ListResponse.
     */
    fun searchApi(keyWord: String, callback: SearchModelDelegate) {
        mApi.searchApi(keyWord).enqueue(object : Callback<DataResponse<SearchResponse>> {
            override fun onFailure(call: Call<DataResponse<SearchResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }

            override fun onResponse(
                call: Call<DataResponse<SearchResponse>>,
                response: Response<DataResponse<SearchResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseSearch(response.body()!!)
                } else {
                    try {
                        // Error handling is the same as in the other methods, so the message shown
                        // on failure comes from the server's "message" field when it is present.
                        var errorText = response.errorBody()!!.string()
                        val jsonObject = JSONObject(errorText)
                        errorText = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $errorText")
                        callback.onFailure(errorText)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Uses the same keyword handling as searchApi but a separate endpoint and response type.
     * Success is reported only through onResponseSearchPost.
     */
    fun searchPostApi(keyWord: String, callback: SearchModelDelegate) {
        mApi.searchPostApi(keyWord).enqueue(object : Callback<DataResponse<SearchPostResponse>> {
            override fun onFailure(call: Call<DataResponse<SearchPostResponse>>, t: Throwable) {
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }

            override fun onResponse(
                call: Call<DataResponse<SearchPostResponse>>,
                response: Response<DataResponse<SearchPostResponse>>
            ) {
                if (response.isSuccessful) {
                    callback.onResponseSearchPost(response.body()!!)
                } else {
                    try {
                        // The error body is consumed here, so it cannot be read again after this
                        // call. Any further inspection has to use errorText.
                        var errorText = response.errorBody()!!.string()
                        val jsonObject = JSONObject(errorText)
                        errorText = jsonObject.getString("message")
                        Log.e(mTAG, "error:: $errorText")
                        callback.onFailure(errorText)
                    } catch (e: JSONException) {
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        // As in every method here, a failure while reading the error body ends in
                        // onFailure.
                        callback.onFailure(e.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

        })
    }
}
