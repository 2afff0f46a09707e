/*
 * Runs the account actions (login, social login, sign up, forgot and change password, logout,
 * account deletion and notification toggling) and hands their results to screens through LiveData.
 * For each action, a screen first calls a getter that lazily creates that action's MutableLiveData
 * and observes it, then calls the matching request method. The request method checks connectivity,
 * builds a new AuthModel and passes this ViewModel as its delegate. The model answers through the
 * onResponse callbacks, which publish into those LiveData fields, or through the shared onFailure.
 * The callbacks dereference their field with !!, so the getter must be called before the request
 * completes.
 */
package com.garrenor.ui.authenticate.authViewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrenor.R
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.model.signUpResponse.SignUpResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.authenticate.authModel.AuthModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class AuthViewModel(application: Application) : AndroidViewModel(application),
    AuthModel.AuthModelDelegate {

    /**
     * Replaced by a new AuthModel on every request, so only the most recent request's model stays
     * referenced here.
     */
    private var authModel: AuthModel? = null

    /**
     * Each field stays null until its getter runs, and its callback throws NullPointerException if
     * the response arrives before that. onFailure also uses null to decide which field receives an
     * error.
     */
    private var loginView: MutableLiveData<DataResponse<LoginResponse>>? = null
    private var signUpView: MutableLiveData<DataResponse<SignUpResponse>>? = null
    private var socialLoginView: MutableLiveData<DataResponse<LoginResponse>>? = null
    private var forgotView: MutableLiveData<BaseResponse>? = null
    private var changePasswordView: MutableLiveData<BaseResponse>? = null
    private var logoutView: MutableLiveData<BaseResponse>? = null
    private var notificationsOnOffView: MutableLiveData<DataResponse<LoginResponse>>? = null


    //for login
    fun loginData(): LiveData<DataResponse<LoginResponse>> {
        // Created only once, so later calls return the same instance and existing observers keep
        // receiving values.
        if (loginView == null) {
            loginView = MutableLiveData()
        }
        return loginView!!
    }

    fun loginApi(device_type: String, email: String, password: String, device_token: String) {
        // When offline, no AuthModel is built and the error goes straight through onFailure, which
        // shows a toast and publishes a failed response.
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.loginApi(device_type, email, password, device_token, this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseLogin(response: DataResponse<LoginResponse>) {
        // The flag is forced to true before publishing, while onFailure publishes with false, so
        // observers can tell the two paths apart by this flag.
        response.isSuccessful = true
        // Assigning value goes through LiveData.setValue, which LiveData permits only on the main
        // thread.
        loginView!!.value = response
    }

    //for social login

    fun socialLoginData(): LiveData<DataResponse<LoginResponse>> {
        if (socialLoginView == null) {
            socialLoginView = MutableLiveData()
        }
        return socialLoginView!!
    }

    /**
     * Coordinates and the profile image travel as strings and are forwarded unchanged to
     * AuthModel.socialLogin in this order.
     */
    fun socialLoginApi(
        device_type: String,
        social_id: String,
        social_type: String,
        name: String,
        email: String,
        profileImage: String,
        device_token: String,
        latitude: String,
        longitude: String
    ) {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.socialLogin(
                device_type,
                social_id,
                social_type,
                name,
                email,
                profileImage,
                device_token,
                latitude,
                longitude,
                this
            )
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseSocialLogin(response: DataResponse<LoginResponse>) {
        response.isSuccessful = true
        socialLoginView!!.value = response
    }


    //for sign up
    fun signUpData(): LiveData<DataResponse<SignUpResponse>> {
        if (signUpView == null) {
            signUpView = MutableLiveData()
        }
        return signUpView!!
    }

    fun signUpApi(
        name: String,
        email: String,
        password: String,
        countryCode : String,
        phone: String,
        address: String,
        latitude: String,
        longitude: String,
        deviceType: String,
        deviceToken: String,
        image: String
    ) {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            // Arguments are passed positionally, so the order here must match AuthModel.signUp's
            // parameter order.
            authModel!!.signUp(name, email, password,countryCode, phone, address, latitude, longitude, deviceType, deviceToken, image, this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseSignUp(response: DataResponse<SignUpResponse>) {
        response.isSuccessful = true
        signUpView!!.value = response
    }

    //for forgot password
    fun forgotPassData(): LiveData<BaseResponse> {
        if (forgotView == null) {
            forgotView = MutableLiveData()
        }
        return forgotView!!
    }

    fun forgotPassApi(email: String) {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.forgotPasswordApi(email, this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseForgotPassword(response: BaseResponse) {
        response.isSuccessful = true
        forgotView!!.value = response
    }

    //for change password
    fun changePasswordData(): LiveData<BaseResponse> {
        if (changePasswordView == null) {
            changePasswordView = MutableLiveData()
        }
        return changePasswordView!!
    }

    fun changePasswordApi(old_pass: String, new_pass: String) {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.changePasswordApi(old_pass, new_pass, this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseChangePassword(response: BaseResponse) {
        response.isSuccessful = true
        changePasswordView!!.value = response
    }

    //for logout
    fun logoutData(): LiveData<BaseResponse> {
        if (logoutView == null) {
            logoutView = MutableLiveData()
        }
        return logoutView!!
    }

    fun logoutApi() {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.logoutApi(this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseLogout(response: BaseResponse) {
        response.isSuccessful = true
        logoutView!!.value = response
    }

    //for delete account
    fun deleteAccount() {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            // This request has no getter of its own. Its result is delivered through logoutView,
            // set up by logoutData().
            authModel!!.deleteAccount( this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    /**
     * Publishes into the logout LiveData, so a screen that deletes the account observes
     * logoutData(), and that getter must have been called first.
     */
    override fun onResponseDeleteAccount(response: BaseResponse) {
        response.isSuccessful = true
        logoutView!!.value = response
    }



    //notification on off
    fun notificationsOnOffData(): LiveData<DataResponse<LoginResponse>> {
        if (notificationsOnOffView == null) {
            notificationsOnOffView = MutableLiveData()
        }
        return notificationsOnOffView!!
    }

    /**
     * The type string is passed through to AuthModel untouched, with no checking here.
     */
    fun notificationsOnOffApi(type : String) {
        if (AppController.mInstance.hasNetwork()) {
            authModel = AuthModel()
            authModel!!.notificationsOnOffApi(type,this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseNotificationsOnOff(response: DataResponse<LoginResponse>) {
        response.isSuccessful = true
        notificationsOnOffView!!.value = response
    }


    /**
     * Shared by every request. It hides the progress indicator, shows a toast, then writes the
     * error into the first already-created LiveData in a fixed order: login, social login, forgot,
     * sign up, change password, logout, notifications. For example, if a screen created both
     * forgotView and changePasswordView and a change-password request fails, the error lands in
     * forgotView because it is checked first. If no field exists yet, only the toast appears.
     */
    override fun onFailure(error: String) {
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)
        when {
            loginView != null -> {
                // The failed response carries the error text and false, mirroring the true set by
                // the success callbacks.
                loginView!!.value = DataResponse(error, false)
            }
            socialLoginView != null -> {
                socialLoginView!!.value = DataResponse(error, false)
            }
            forgotView != null -> {
                forgotView!!.value = BaseResponse(error, false)
            }
            signUpView != null -> {
                signUpView!!.value = DataResponse(error, false)
            }
            changePasswordView != null -> {
                changePasswordView!!.value = BaseResponse(error, false)
            }
            logoutView != null -> {
                logoutView!!.value = BaseResponse(error, false)
            }
            // Checked last, so a notification-toggle failure reaches this field only when no
            // earlier field has been created.
            notificationsOnOffView != null -> {
                notificationsOnOffView!!.value = DataResponse(error, false)
            }
        }
    }
}
