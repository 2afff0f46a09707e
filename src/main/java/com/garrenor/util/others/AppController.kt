/*
 * Sets up app-wide services when the process starts and acts as a static key-value store for the
 * rest of the app. onCreate publishes the instance through the companion's mInstance, installs
 * MultiDex, opens two SharedPreferences files and configures the Album library. The default file
 * holds session and profile data, and a separate private file holds the device token. onCreate
 * also registers a lifecycle handler. Every getter and setter depends on those lateinit preference
 * fields, so none may run before onCreate finishes. Login and sign-up responses are copied into
 * the default file, onLogout blanks those values again, and the network checks query
 * ConnectivityManager.
 */
package com.garrenor.util.others

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager

import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.model.signUpResponse.SignUpResponse
import com.garrenor.ui.authenticate.activity.LoginActivity
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig

import java.util.Locale

/**
 * Implements the lifecycle delegate interface so that AppLifecycleHandler can report foreground
 * and background transitions back to this object.
 */
class AppController : Application(), AppLifecycleHandler.AppLifecycleDelegates {
    // Name of the preference file holding the device token
    private val mPrefToken = "GarreNor"

    companion object {
        /**
         * JvmStatic lets Java callers reach the field as a static on AppController; reading it
         * before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var mInstance: AppController

    }

    /**
     * The synchronized getter only serializes the read of mInstance and returns the same object as
     * the companion field.
     */
    @get:Synchronized
    val instance: AppController
        get() = mInstance

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so code that reaches the application through mInstance
        // during initialization finds it already set.
        mInstance = this

        // For MultiDex
        MultiDex.install(this)

        // For SharedPreferences
        initializePreferences()
        // Both preference initializers must run here, before any activity can call the getters or
        // setters, because the fields they fill are lateinit.
        initializePreferencesToken()

        // Media loader for the Album library

        val config = AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .setLocale(Locale.getDefault())
            .build()
        // The config passes MediaLoader for loading images and the device's current default
        // locale.
        Album.initialize(config)

        // Foreground/background callbacks (onAppForegrounded/onAppBackgrounded)
        val lifecycleHandler = AppLifecycleHandler(this)
        // The same handler object is registered for both activity lifecycle and component
        // callbacks, and it reports back through onAppForegrounded and onAppBackgrounded.
        registerActivityLifecycleCallbacks(lifecycleHandler)
        registerComponentCallbacks(lifecycleHandler)
    }

    /**
     * Delegates to isNetworkAvailable on the shared instance, which only reports whether an active
     * network exists and is connected.
     */
    fun hasNetwork(): Boolean {
        return mInstance.isNetworkAvailable
    }

    //TODO:-----------------------------------------------------------------------------
    // Local Data Preferences
    //TODO:-----------------------------------------------------------------------------

    private lateinit var preferences: SharedPreferences
    /**
     * A single Editor is kept and reused by every setter; each put is followed by commit, which
     * writes synchronously and returns only after the disk write.
     */
    private lateinit var editor: SharedPreferences.Editor

    private fun initializePreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        editor = preferences.edit()
    }


    //TODO:-----------------------------------------------------------------------------
    // For setting Token in preference and getting the Token from preference
    //TODO:-----------------------------------------------------------------------------
    private lateinit var prefToken: SharedPreferences
    private lateinit var editorToken: SharedPreferences.Editor

    /**
     * Opens the separate private file named by mPrefToken; clearData works only on the default
     * file, so it never erases the device token.
     */
    private fun initializePreferencesToken() {
        prefToken = getSharedPreferences(mPrefToken, MODE_PRIVATE)
        editorToken = prefToken.edit()
    }


    //TODO:-----------------------------------------------------------------------------
    //Local Date Storage and Getting from Local Data storage
    //TODO:-----------------------------------------------------------------------------

    fun setString(key: String, value: String) {
        editor.putString(key, value)
        // commit blocks the calling thread until the write finishes, which also applies to setInt,
        // setBoolean and the save methods.
        editor.commit()
    }

    fun getString(key: String): String {
        // The default is an empty string, so a missing key and a stored empty value read the same.
        return preferences.getString(key, "")!!
    }

    fun setInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun getInt(key: String): Int {
        // Absent keys read as 0, and getBoolean below likewise returns false for them.
        return preferences.getInt(key, 0)
    }

    fun setBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun clearData() {
        // Clears every key in the default file; apply writes asynchronously, unlike the commit
        // used by the setters.
        preferences.edit().clear().apply()
    }


    // * Check the state of the application in foreground or background

    override fun onAppForegrounded() {}

    override fun onAppBackgrounded() {}

    fun tokenExpired() {
        // Routing through mInstance lets any caller trigger the return to login without holding an
        // Activity.
        mInstance.onTokenExpired()
    }

    private fun onTokenExpired() {
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK is required because the start comes from the Application context rather than an
        // Activity; CLEAR_TASK drops the existing back stack so Back cannot return to earlier
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }


    //TODO:------------------------------------------------------------------------
    // store the devices token in local variable
    //TODO:------------------------------------------------------------------------
    fun setDeviceToken(value: String) {
        editorToken.putString(Constants.DEVICE_TOKEN, value)
        editorToken.commit()
    }


    fun getDeviceToken(): String {
        return prefToken.getString(Constants.DEVICE_TOKEN, "")!!
    }

    /**
     * The JvmName annotations keep the property's generated accessors from clashing on the JVM
     * with getDeviceToken and setDeviceToken, which have the same signatures.
     */
    var deviceToken: String
        @JvmName("deviceTokenValue") get() = getDeviceToken()
        @JvmName("deviceTokenUpdate") set(value) = setDeviceToken(value)


    //TODO:------------------------------------------------------------------------
    // store the Active user in local variable
    //TODO:------------------------------------------------------------------------
    fun setActiveUser(value: String) {
        editor.putString(Constants.ACTIVE_USER, value)
        editor.commit()
    }

    fun getActiveUser(): String? {
        // Returns an empty string when no active user was saved.
        return preferences.getString(Constants.ACTIVE_USER, "")
    }


    //TODO:------------------------------------------------------------------------
    // this function is to check that net connection is available or not.
    //TODO:------------------------------------------------------------------------
    private val isNetworkAvailable: Boolean
        get() {
            val conManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = conManager.activeNetworkInfo
            // Reports only that the active network is connected, not that it can actually reach
            // the internet.
            return netInfo != null && netInfo.isConnected
        }


    //TODO:-----------------------------------------------------------------------------
    // Function to check internet connection.
    //TODO:-----------------------------------------------------------------------------
    fun isInternetAvailable(context: Context): Boolean {
        // getActiveNetwork needs API 23; older devices check the type of the active NetworkInfo
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 only the type of the active network is checked, Wi-Fi or mobile; its
            // connected state is not consulted.
            val connMgr =
                context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connMgr != null) {
                val networkInfo = connMgr.activeNetworkInfo
                return (networkInfo != null
                        && (networkInfo.type == ConnectivityManager.TYPE_WIFI
                        || networkInfo.type == ConnectivityManager.TYPE_MOBILE))
            } else {
                return false
            }
        } else {
            val connectivityManager =
                context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                // When nothing is active, activeNetwork is null, getNetworkCapabilities returns
                // null, and the method falls through to false.
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (capabilities != null) {
                    // Any one of Wi-Fi, cellular or Ethernet transport is enough; other
                    // transports, such as Bluetooth, fall through to false.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }


    //TODO:-----------------------------------------------------------------------------
    // For removing the values from editor
    //TODO:-----------------------------------------------------------------------------
    fun onLogout() {

        // These keys are removed from the token file while DEVICE_TOKEN stays, so the device token
        // survives logout.
        editorToken.remove(Constants.USER_ID)
        editorToken.remove(Constants.AUTH_KEY)
        editorToken.remove(Constants.PHOTO)
        editorToken.commit()


        // Values are overwritten with empty strings rather than removed, so later reads return an
        // empty string just as for missing keys; EMAIL and ACTIVE_USER are left as they were.
        editor.putString(Constants.USER_ID, "")
        editor.putString(Constants.AUTH_KEY, "")
        editor.putString(Constants.PHOTO, "")
        editor.putString(Constants.USERNAME, "")
        editor.putString(Constants.CURRENT_LATITUDE, "")
        editor.putString(Constants.CURRENT_LONGITUDE, "")
        editor.putString(Constants.PRIVACY, "")
        editor.putString(Constants.PRIVACY_GROUP_ID, "")
        editor.putString(Constants.NOTIFICATION, "")
        editor.putString(Constants.ROLE, "")
        editor.commit()
    }


    //TODO:-----------------------------------------------------------------------------
    //  Use: Save  login data
    //TODO:-----------------------------------------------------------------------------
    fun saveLoginData(userModel: LoginResponse?) {
        if (userModel != null) {
            // A response without a non-empty token saves nothing at all, which leaves any earlier
            // session values in place.
            if (userModel.token != null && !userModel.token.isNullOrEmpty()) {
                editor.putString(Constants.USER_ID, userModel.id.toString())
                editor.putString(Constants.EMAIL, userModel.email.toString())
                editor.putString(Constants.AUTH_KEY, userModel.token)
                editor.putString(Constants.PHOTO, userModel.image)
                editor.putString(Constants.USERNAME, userModel.name)
                editor.putString(Constants.CURRENT_LATITUDE, userModel.latitude)
                editor.putString(Constants.CURRENT_LONGITUDE, userModel.longitude)
                editor.putString(Constants.PRIVACY, userModel.privacy.toString())
                editor.putString(
                    Constants.PRIVACY_GROUP_ID,
                    userModel.privacyGroupId.toString()
                )
                editor.putString(Constants.NOTIFICATION, userModel.notifications.toString())
                // ROLE is written here but not in saveSignUpData, so after sign-up the role keeps
                // whatever value was stored before.
                editor.putString(Constants.ROLE, userModel.role.toString())

                // All eleven values land in one synchronous commit.
                editor.commit()
            }
        }
    }


    //TODO:-----------------------------------------------------------------------------
    //  Use: Save  sign-up data
    //TODO:-----------------------------------------------------------------------------
    fun saveSignUpData(userModel: SignUpResponse?) {
        if (userModel != null) {
            // Same rule as saveLoginData: without a non-empty token nothing is written, and the
            // ten values are otherwise committed together.
            if (userModel.token != null && !userModel.token.isNullOrEmpty()) {
                editor.putString(Constants.USER_ID, userModel.id.toString())
                editor.putString(Constants.EMAIL, userModel.email.toString())
                editor.putString(Constants.AUTH_KEY, userModel.token)
                editor.putString(Constants.PHOTO, userModel.image)
                editor.putString(Constants.USERNAME, userModel.name)
                editor.putString(Constants.CURRENT_LATITUDE, userModel.latitude)
                editor.putString(Constants.CURRENT_LONGITUDE, userModel.longitude)
                editor.putString(Constants.PRIVACY, userModel.privacy.toString())
                editor.putString(
                    Constants.PRIVACY_GROUP_ID,
                    userModel.privacyGroupId.toString()
                )
                editor.putString(Constants.NOTIFICATION, userModel.notifications.toString())

                editor.commit()
            }
        }
    }

}
