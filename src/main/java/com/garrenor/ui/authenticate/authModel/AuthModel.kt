/*
 * Sends authentication and account requests to the backend through the injected ApiInterface and
 * reports each outcome to an AuthModelDelegate. Every public method builds a Retrofit Call,
 * enqueues it so that the request runs asynchronously, and returns at once without a result. A 2xx
 * reply hands the converted body to the delegate method that matches that request. A non-2xx reply
 * has its error body parsed as JSON, and the "message" field is passed to onFailure. Read errors,
 * parse errors and transport failures also go to onFailure, as the generic some_error string or as
 * an exception message depending on the method. The only state the methods share is the log tag
 * and the API instance created with the model.
 */
package com.garrenor.ui.authenticate.authModel

import android.util.Log
import com.garrenor.R
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.model.signUpResponse.SignUpResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.AppController
import com.garrenor.util.others.Injector
import java.io.File
import java.io.IOException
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
 * Each instance gets its ApiInterface from Injector when it is constructed and keeps no
 * per-request state. One model can therefore run several requests at once, each reporting to the
 * delegate passed with it.
 */
class AuthModel {
    /**
     * The fully qualified class name, used as the log tag when a server error message is logged.
     */
    private val mTAG = AuthModel::class.java.name
    /**
     * Fetched once at construction, and every request below goes through this instance; nothing in
     * this class reassigns it.
     */
    private var mApi: ApiInterface = Injector.provideApi()


    /**
     * Sends the credentials with the device type and token unchanged, with no validation here, so
     * an empty email is sent as it is. On success the DataResponse<LoginResponse> body goes to
     * onResponseLogin.
     */
    fun loginApi(
        device_type: String,
        email: String,
        password: String,
        device_token: String,
        callback: AuthModelDelegate
    ) {

        val call = mApi.loginAPI(
            device_type,
            email,
            password,
            device_token
        )

        // enqueue returns immediately, and later Retrofit calls exactly one of the two methods
        // below for this call.
        call.enqueue(object : Callback<DataResponse<LoginResponse>> {
            override fun onResponse(
                call: Call<DataResponse<LoginResponse>>,
                response: Response<DataResponse<LoginResponse>>
            ) {
                // isSuccessful is true only for HTTP codes 200 to 299, so a 401 or 422 reply takes
                // the else branch.
                if (response.isSuccessful) {

                    callback.onResponseLogin(response.body()!!)
                } else {
                    try {
                        // The error body is read as a string and parsed as a JSON object, and its
                        // "message" field becomes the text for onFailure; a body of
                        // {"message":"Invalid password"} yields Invalid password. Calling string()
                        // consumes the body, so it can be read only once.
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        // The server's message is logged at error level under mTAG before it is
                        // reported.
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        // Reached when the error body is not JSON or has no "message" key, for
                        // example a plain-text error page; the user then gets the generic
                        // some_error text.
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        // An IOException here comes from reading the error body stream and is
                        // mapped to the same generic text.
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<LoginResponse>>, t: Throwable) {
                // Transport failures, such as no network, a timeout or a body the converter cannot
                // parse, land here; the Throwable is dropped and only some_error is reported.
                callback.onFailure(AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Sends only the email and passes a 2xx BaseResponse to onResponseForgotPassword. Error
     * mapping matches loginApi, so every failure other than a server "message" yields some_error.
     */
    fun forgotPasswordApi(
        email: String,
        callback: AuthModelDelegate
    ) {

        val call = mApi.forgotPasswordApi(
            email
        )

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful) {

                    callback.onResponseForgotPassword(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Builds a multipart request in which each text value becomes a text/plain part and an
     * existing image file becomes a file part. A path to a missing file is not an error; for
     * example, a path to a deleted photo still sends the sign-up, just without an image.
     */
    fun signUp(
        name: String,
        email: String,
        password: String,
        countryCode: String,
        phone: String,
        address: String,
        latitude: String,
        longitude: String,
        deviceType: String,
        deviceToken: String,
        image: String,
        callback: AuthModelDelegate
    ) {

        val file: File?
        var imagePart: MultipartBody.Part? = null

        // An empty path means no image is attached
        if (image != "") {
            // The string is treated as a local file-system path, so a content URI string does not
            // name an existing file and the image is dropped.
            file = File(image)
        } else {
            file = null
        }

        // A non-empty path that does not exist also leaves imagePart null, the same as an empty
        // path.
        if (file != null) {
            if (file.exists()) {

                // OkHttp streams the file from disk when the request body is written, not at this
                // point, so the file must still exist when the request is actually sent.
                val imageBody: RequestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

                // The server receives the file under the form field "image" with the file's own
                // name; for example, /sdcard/DCIM/a.jpg is uploaded as a.jpg.
                imagePart = MultipartBody.Part.createFormData("image", file.name, imageBody)


            }
        }

        // Every value, including latitude and longitude, stays a string and is sent as its own
        // text/plain part, with no number formatting or checking here.
        val namePart: RequestBody = name.toRequestBody("text/plain".toMediaTypeOrNull())
        val emailPart: RequestBody = email.toRequestBody("text/plain".toMediaTypeOrNull())
        val passwordPart: RequestBody =
            password.toRequestBody("text/plain".toMediaTypeOrNull())
        val countryCodePart: RequestBody =
            countryCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val phonePart: RequestBody =
            phone.toRequestBody("text/plain".toMediaTypeOrNull())
        val addressPart: RequestBody =
            address.toRequestBody("text/plain".toMediaTypeOrNull())
        val latitudePart: RequestBody =
            latitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val longitudePart: RequestBody =
            longitude.toRequestBody("text/plain".toMediaTypeOrNull())
        val deviceTypePart: RequestBody =
            deviceType.toRequestBody("text/plain".toMediaTypeOrNull())
        val deviceTokenPart: RequestBody =
            deviceToken.toRequestBody("text/plain".toMediaTypeOrNull())


        // When imagePart is null, Retrofit leaves the image part out entirely.
        val call = mApi.signupApi(
            namePart, emailPart, passwordPart, countryCodePart, phonePart, addressPart,
            latitudePart, longitudePart, deviceTypePart, deviceTokenPart, imagePart
        )


        // A 2xx reply passes the DataResponse<SignUpResponse> to onResponseSignUp, and failures
        // follow the same mapping as loginApi.
        call.enqueue(object : Callback<DataResponse<SignUpResponse>> {
            override fun onResponse(
                call: Call<DataResponse<SignUpResponse>>,
                response: Response<DataResponse<SignUpResponse>>
            ) {
                if (response.isSuccessful) {

                    callback.onResponseSignUp(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<SignUpResponse>>, t: Throwable) {
                callback.onFailure(AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Sends the social id and type with the profile, device and location values as plain fields.
     * profileImage travels as a string rather than an uploaded file as in signUp. Success goes to
     * onResponseSocialLogin, which receives the same response type as a normal login.
     */
    fun socialLogin(

        deviceType: String,
        socialId: String,
        socialType: String,
        name: String,
        email: String,
        profileImage: String,
        deviceToken: String,
        latitude: String,
        longitude: String,
        callback: AuthModelDelegate
    ) {

        val call = mApi.socialLoginApi(
            deviceType,
            socialId,
            socialType,
            name,
            email,
            profileImage,
            deviceToken,
            latitude,
            longitude
        )


        call.enqueue(object : Callback<DataResponse<LoginResponse>> {
            override fun onResponse(
                call: Call<DataResponse<LoginResponse>>,
                response: Response<DataResponse<LoginResponse>>
            ) {
                // The error mapping below matches loginApi, with every non-server failure reported
                // as some_error.
                if (response.isSuccessful) {

                    callback.onResponseSocialLogin(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<LoginResponse>>, t: Throwable) {
                callback.onFailure(AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Unlike login, sign-up and social login, this method and the logout and delete-account
     * methods report exception messages directly. They substitute the generic some_error text
     * only for a transport failure that has no message.
     */
    fun changePasswordApi(
        old_pass: String,
        new_pass: String,
        callback: AuthModelDelegate
    ) {

        // Both passwords are sent as given; this method does not check that they differ or meet
        // any rule.
        val call = mApi.changePasswordApi(
            old_pass,
            new_pass
        )
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {

                if (response.isSuccessful) {

                    // A 2xx reply goes to onResponseChangePassword.
                    callback.onResponseChangePassword(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        // Here the parser's own text is reported instead of some_error; for a body
                        // without the key, org.json gives a message like No value for message.
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        // An I/O failure while reading the error body reports its own exception
                        // message.
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // On transport failure the Throwable's localized message is delivered, for example
                // a socket or timeout description; a Throwable without one gives some_error.
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Takes no arguments, so nothing that identifies the session is passed from this class.
     * Success goes to onResponseLogout, and this method clears nothing locally.
     */
    fun logoutApi(callback: AuthModelDelegate) {

        val call = mApi.logoutApi()

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful) {

                    callback.onResponseLogout(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        // This catch block and the one below report exception text directly, as in
                        // changePasswordApi.
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(e.localizedMessage!!)
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }
        })

    }

    /**
     * Follows the same flow as logoutApi against the delete-account endpoint and passes a 2xx
     * BaseResponse to onResponseDeleteAccount.
     */
    fun deleteAccount(callback: AuthModelDelegate) {

        val call = mApi.deleteAccount()

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful) {

                    callback.onResponseDeleteAccount(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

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
                callback.onFailure(t.localizedMessage ?: AppController.mInstance.getString(R.string.some_error))
            }
        })

    }

    /**
     * Sends the type string unchanged and, like login, gets back a DataResponse<LoginResponse>.
     * That response is passed to onResponseNotificationsOnOff. Errors map to some_error as in
     * loginApi, not to exception messages.
     */
    fun notificationsOnOffApi(type: String, callback: AuthModelDelegate) {

        val call = mApi.notificationsOnOffApi(
            type
        )
        call.enqueue(object : Callback<DataResponse<LoginResponse>> {
            override fun onResponse(
                call: Call<DataResponse<LoginResponse>>,
                response: Response<DataResponse<LoginResponse>>
            ) {
                if (response.isSuccessful) {

                    callback.onResponseNotificationsOnOff(response.body()!!)
                } else {
                    try {
                        val errorMsg: String =
                            JSONObject(response.errorBody()!!.string()).getString("message")
                        Log.e(mTAG, "error:: $errorMsg")
                        callback.onFailure(errorMsg)

                    } catch (e: JSONException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    } catch (e: IOException) {
                        callback.onFailure(AppController.mInstance.getString(R.string.some_error))
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<LoginResponse>>, t: Throwable) {
                callback.onFailure(AppController.mInstance.getString(R.string.some_error))
            }
        })


    }


    /**
     * Receives the outcome of the requests in AuthModel. Each API method calls its own onResponse
     * method on success, and all of them share onFailure. An implementer must provide all nine
     * methods, even if it only ever starts one kind of request.
     */
    interface AuthModelDelegate {

        fun onResponseLogin(response: DataResponse<LoginResponse>)


        /**
         * Receives either the server's "message" text, an exception message or the generic
         * some_error string. The argument does not show which kind of failure occurred.
         */
        fun onFailure(error: String)
        fun onResponseChangePassword(response: BaseResponse)
        fun onResponseLogout(response: BaseResponse)
        fun onResponseSignUp(response: DataResponse<SignUpResponse>)
        fun onResponseSocialLogin(response: DataResponse<LoginResponse>)
        fun onResponseForgotPassword(response: BaseResponse)
        /**
         * Uses the login response type, matching what notificationsOnOffApi declares for its call.
         */
        fun onResponseNotificationsOnOff(response: DataResponse<LoginResponse>)
        fun onResponseDeleteAccount(response: BaseResponse)
    }


}
