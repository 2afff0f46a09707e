/*
 * Wraps the Facebook login flow in three callbacks. The constructor registers a login callback on
 * a new CallbackManager; login then starts the SDK's login screen, and its result reaches that
 * callback only when the host activity forwards onActivityResult to onResult. On success a Graph
 * request for the user's own profile runs asynchronously, and its answer becomes the Bundle passed
 * to onSuccessFacebook or, when no object comes back, an error.
 */
package com.garrenor.util.others

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import org.json.JSONObject

/**
 * Facebook login: logs in with the public profile and e-mail permissions, then reads the user's
 * id, names, e-mail and picture and hands them to the callback in a Bundle. Initializes the SDK
 * (app id and client token from the manifest) when nothing has yet.
 */
class FacebookHelper(private val callback: FacebookHelperCallback, activity: Activity) {

    /**
     * Each login result ends in one of these: success with the profile Bundle, error with the
     * SDK's exception (null when the Graph answer carries none), or cancel.
     */
    interface FacebookHelperCallback {
        fun onSuccessFacebook(bundle: Bundle?)
        fun onErrorFacebook(e: FacebookException?)
        fun onCancelFacebook()
    }

    private val callbackManager: CallbackManager

    init {
        if (!FacebookSdk.isInitialized()) {
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(activity.applicationContext)
        }
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val request = GraphRequest.newMeRequest(result.accessToken, object : GraphRequest.GraphJSONObjectCallback {
                    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                        if (obj != null) {
                            callback.onSuccessFacebook(getFacebookData(obj))
                        } else {
                            callback.onErrorFacebook(response?.error?.exception)
                        }
                    }
                })
                val parameters = Bundle()
                // Asking for picture.type(large) nests the picture's url under picture.data.url,
                // which getFacebookData reads.
                parameters.putString("fields", "id,first_name,last_name,email,picture.type(large)")
                request.parameters = parameters
                // The answer arrives later through onCompleted, after onSuccess has returned.
                request.executeAsync()
            }

            override fun onCancel() {
                callback.onCancelFacebook()
            }

            override fun onError(error: FacebookException) {
                callback.onErrorFacebook(error)
            }
        })
    }

    fun login(activity: Activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun logout() {
        LoginManager.getInstance().logOut()
    }

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Keys: idFacebook, first_name, last_name, email (only when Facebook gives one), profile_pic.
     */
    private fun getFacebookData(data: JSONObject): Bundle {
        val bundle = Bundle()
        bundle.putString("idFacebook", data.optString("id"))
        bundle.putString("first_name", data.optString("first_name"))
        bundle.putString("last_name", data.optString("last_name"))
        // optString would give "" for a missing e-mail, so the key is left out and the caller can
        // tell that case apart.
        if (data.has("email")) {
            bundle.putString("email", data.optString("email"))
        }
        val picture = data.optJSONObject("picture")?.optJSONObject("data")?.optString("url")
        // When the answer has no picture url, an address built from the user id takes its place.
        bundle.putString("profile_pic", picture ?: "https://graph.facebook.com/${data.optString("id")}/picture?type=large")
        return bundle
    }
}
