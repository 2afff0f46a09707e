/*
 * Drives the login screen: email and password sign-in, Facebook or Google sign-in after a terms
 * dialog, and an optional "remember me" that fills the form on the next visit. onCreate runs
 * initView, then listeners, then getMVVMData. That order matters because initView creates the view
 * model and finds the views that the other two use. Every sign-in path ends in an AuthViewModel
 * call, and the answer comes back through the LiveData observers registered in getMVVMData. Those
 * observers store the session through AppController and then open the next screen. The social
 * fields and coordinates are shared state: the sign-in callbacks fill them, and socialLoginApi
 * reads them.
 */
package com.garrenor.ui.authenticate.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.garrenor.R
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.util.others.AnimCheckBox
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.Constants
import com.garrenor.util.others.FacebookHelper
import com.garrenor.util.others.Validator

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : CheckLocation(), FacebookHelper.FacebookHelperCallback, AnimCheckBox.OnCheckedChangeListener {

    // Marked lateinit, so it must be assigned before initView touches it, or Kotlin throws
    // UninitializedPropertyAccessException.
    @BindView(R.id.checkbox)
    lateinit var checkBox: AnimCheckBox
    private var signIn: TextView? = null
    private var forgotPassword: TextView? = null
    private var signUp: TextView? = null
    // Mirrors the checkbox. onChange updates it, and the login observer reads it to decide whether
    // to keep the credentials.
    private var isChecked: Boolean = false

    //Social...
    private lateinit var mFbModule: FacebookHelper
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var googleSignInOptions: GoogleSignInOptions
    // Request code for the Google sign-in intent. onActivityResult sends every other request code
    // to the Facebook helper, so this value must not clash with the codes Facebook uses.
    private var mRcSignIn = 0
    private lateinit var mViewModel: AuthViewModel //ViewModel Class..

    // The social profile fields are filled by onSuccessFacebook or updateUI just before
    // socialLoginApi runs. profilePic is read from this field rather than passed in as a
    // parameter.
    private var socialId = ""
    private var socialUserName = ""
    private var socialEmail = ""
    private var profilePic = ""
    private var socialType = ""
    // Kept as strings because they go straight into AppController and the social login request.
    private var currentLatitude = ""
    private var currentLongitude = ""

    override fun getContentId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    /**
     * listenr at MVVM Listener ..
     */
    private fun getMVVMData() {
        // Email login result. Only a successful response hides the progress dialog, saves the
        // session and moves on to DashboardActivity, finishing this screen so Back does not return
        // to it.
        mViewModel.loginData()
                .observe(this, Observer { response: DataResponse<LoginResponse> ->
                    if (response.isSuccessful) {
                        CommonMethods.hideProgress()
                        AppController.mInstance.saveLoginData(response.data!!)
                        // When remember-me is ticked, the typed email and password are stored
                        // under "email" and "password". Otherwise only the password is blanked, so
                        // a stored email stays.
                        if (isChecked) {
                            isChecked = true
                            checkBox.isChecked = true
                            AppController.mInstance.setBoolean("isRememberMe", true)
                            var email = et_email.text.toString()
                            AppController.mInstance.setString("email", email)
                            var password = et_password.text.toString()
                            AppController.mInstance.setString("password", password)

                        } else {
                            isChecked = false
                            checkBox.isChecked = false
                            AppController.mInstance.setBoolean("isRememberMe", false)
                            AppController.mInstance.setString("password", "")
                        }
                        val intent = Intent(this, DashboardActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                })

        // Social login result. Here the progress dialog is hidden before the success check, so it
        // closes whether or not the call succeeded.
        mViewModel.socialLoginData()
                .observe(this, Observer { response: DataResponse<LoginResponse> ->
                    CommonMethods.hideProgress()
                    if (response.isSuccessful) {
                        // Each `!!` on token, image, name, latitude and longitude throws a
                        // NullPointerException if the server leaves that field null.
                        AppController.mInstance.saveLoginData(response.data!!)
                        AppController.mInstance.setString("id", "${response.data!!.id}")
                        AppController.mInstance.setString("email", "${response.data!!.email}")
                        AppController.mInstance.setString("authorization_key", response.data!!.token!!)
                        AppController.mInstance.setString("photos", response.data!!.image!!)
                        AppController.mInstance.setString("name", response.data!!.name!!)
                        AppController.mInstance.setString("currentLatitude", response.data!!.latitude!!)
                        AppController.mInstance.setString("currentLongitude", response.data!!.longitude!!)
                        AppController.mInstance.setString("privacy", "${response.data!!.privacy}")
                        AppController.mInstance.setString("privacyGroupId", "${response.data!!.privacyGroupId}")
                        AppController.mInstance.setString("notification", "${response.data!!.notifications}")

                        // This screen stays open after a social login. TermsConditionActivity is
                        // started on top with type "3".
                        val intent = Intent(this, TermsConditionActivity::class.java)
                        intent.putExtra("type", "3")
                        startActivity(intent)
                    }
                })
    }


    /**
     * init view Class..
     */
    private fun initView() {
        // Must run before getMVVMData, which observes LiveData taken from this view model.
        mViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        checkPermissionLocation()
        // Reads the coordinates right after the permission check. If the permission arrives later,
        // onPermissionGranted reads them again and stores the newer values.
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()

        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)

        signIn = findViewById(R.id.tv_sign_in)
        forgotPassword = findViewById(R.id.forgot_password)
        signUp = findViewById(R.id.signup)
        mFbModule = FacebookHelper(this, this)
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        googleSignInOptions = gso
        // The client requests the email, which updateUI later copies into socialEmail.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)


        checkBox.setOnCheckedChangeListener(this)
        // Restores remember-me. The stored email and password are put into the fields and then
        // written back unchanged. If the flag is off, the saved password is cleared at once.
        if (AppController.mInstance.getBoolean("isRememberMe")) {
            isChecked = true
            checkBox.isChecked = true
            AppController.mInstance.setBoolean("isRememberMe", true)
            et_email.setText(AppController.mInstance.getString("email"))
            et_password.setText(AppController.mInstance.getString("password"))
            var email = et_email.text.toString()
            AppController.mInstance.setString("email", email)
            var password = et_password.text.toString()
            AppController.mInstance.setString("password", password)
        } else {
            isChecked = false
            checkBox.isChecked = false
            AppController.mInstance.setBoolean("isRememberMe", false)
            AppController.mInstance.setString("password", "")
        }
    }

    /**
     * setOnClickListener listener Class..
     */
    private fun listeners() {
        // Login runs only when Validator accepts the typed email and password. The root content
        // view is passed in, presumably so the validator can show its message there.
        signIn!!.setOnClickListener {
            var email: String = et_email.text.toString()
            var password: String = et_password.text.toString()
            val view: View = this.window.decorView.findViewById(android.R.id.content)
            if (Validator.loginValidator(email, password, view)) {
                hideKeyboard(currentFocus)
                loginApi()
            }
        }
        forgotPassword!!.setOnClickListener {
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            startActivity(intent)
        }
        signUp!!.setOnClickListener {
            val intent = Intent(this, SignupActivity::class.java)
            startActivity(intent)
        }
        // Both social buttons first show the terms dialog. "1" picks Facebook, and any other value
        // picks Google.
        iv_fb.setOnClickListener { AcceptAlert("1") }
        iv_google.setOnClickListener { AcceptAlert("2") }
    }


    // Builds a dialog whose message is two tappable phrases joined by a space. Tapping a phrase
    // opens TermsConditionActivity with type "0" for the terms or "1" for privacy. Only the Accept
    // button starts the chosen social sign-in. The dialog cannot be dismissed by tapping outside
    // it.
    private fun AcceptAlert(type: String) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setTitle("GarreNor App")

        val spannableString = SpannableStringBuilder()
        val tv = TextView(this)
        val termsSpannable = Spannable.Factory.getInstance().newSpannable("Confirm accepting Terms and Conditions")
        val privacySpannable = Spannable.Factory.getInstance().newSpannable("& Privacy Policy")
        val termsClick = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(this@LoginActivity, TermsConditionActivity::class.java)
                intent.putExtra("type", "0")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the links black with no underline, so they look like normal text.
                ds.color = resources.getColor(R.color.black)
                // set to false to remove underlining
                ds.isUnderlineText = false
            }
        }
        val privacyClick = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(this@LoginActivity, TermsConditionActivity::class.java)
                intent.putExtra("type", "1")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.black)
                // set to false to remove underlining
                ds.isUnderlineText = false
            }
        }

        // Each span covers its whole string, so any tap on either phrase counts as a link tap.
        termsSpannable.setSpan(
                termsClick, 0, termsSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacySpannable.setSpan(
                privacyClick, 0, privacySpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.append(termsSpannable).append(" ").append(privacySpannable)
        tv.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv.movementMethod = LinkMovementMethod.getInstance()
        builder.setCancelable(false)
                .setPositiveButton("Accept") { dialog, id ->
                    dialog.cancel()
                    if (type == "1") {
                        mFbModule.login(this)
                    } else {
                        signIn()
                    }
                }
                .setNegativeButton("Cancel") { dialog, id -> dialog.cancel() }
        val alertDialog = builder.setView(tv, 40, 30, 40, 0).create()
        alertDialog.show()
    }

    /**
     * login API Class..
     */
    private fun loginApi() {
        // The progress dialog shown here is hidden by the loginData observer.
        CommonMethods.showProgress(this)
        var email: String = et_email.text.toString()
        var password: String = et_password.text.toString()
        // The stored device token is sent along with the device type constant.
        var deviceToken: String = AppController.mInstance.deviceToken
        mViewModel.loginApi(Constants.DEVICE_TYPE, email, password, deviceToken)
    }


    /**
     * social login
     */
    private fun signIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        // The result comes back in onActivityResult with this request code.
        startActivityForResult(signInIntent, mRcSignIn)
    }

    // Facebook success path. The helper session is logged out first, and then the profile is read
    // from the bundle. A missing id, first_name, last_name or profile_pic makes `!!` throw, and
    // that exception is not caught here.
    override fun onSuccessFacebook(bundle: Bundle?) {
        mFbModule.logout()
        socialType = "1"
        socialId = bundle!!.getString("idFacebook")!!
        val firstName = bundle.getString("first_name")!!
        val lastName = bundle.getString("last_name")!!
        socialUserName = firstName + " " + lastName
        socialEmail = try {
            bundle.getString("email")!!
        } catch (e: Exception) {
            bundle.getString("idFacebook")!! + "@gmail.com"
        }
        profilePic = bundle.getString("profile_pic")!!
        socialLoginApi(socialType, socialId, socialUserName, socialEmail)

    }

    // Facebook errors and cancellations are ignored, so no progress dialog or message is shown.
    override fun onErrorFacebook(e: FacebookException?) {}

    override fun onCancelFacebook() {}

    // Every result whose code is not mRcSignIn goes to the Facebook helper, because Facebook login
    // also returns through this callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == mRcSignIn) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)

        } else {
            mFbModule.onResult(requestCode, resultCode, data)
        }
    }

    // getResult throws ApiException when sign-in failed. That failure is only logged, so the user
    // stays on this screen.
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            updateUI(completedTask.getResult(ApiException::class.java))
        } catch (e: ApiException) {
            Log.w("ContentValues", "signInResult:failed code=" + e.statusCode)
        }
    }

    // The string templates turn a null display name, email or photo URL into the text "null"
    // rather than failing. The `!!` on account throws if the task produced no account.
    private fun updateUI(account: GoogleSignInAccount?) {
        socialId = "${account!!.id}"

        socialUserName = "${account.displayName}"
        socialEmail = "${account.email}"
        profilePic = "${account.photoUrl}"
        // Signs out of the Google client straight after reading the profile, so the next tap shows
        // the account chooser again.
        signOut()
        socialType = "2"
        socialLoginApi("2", socialId, socialUserName, socialEmail)
    }

    private fun signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this) { Log.w("ContentValues", "successfully logged out=" + it.isSuccessful) }
    }

    //Social Api
    private fun socialLoginApi(socialType: String, socialId: String, socialUserName: String, socialEmail: String) {
        CommonMethods.showProgress(this)
        mViewModel.socialLoginApi(Constants.DEVICE_TYPE, socialId, socialType, socialUserName, socialEmail, profilePic, AppController.mInstance.deviceToken, currentLatitude, currentLongitude)

    }

    // Clears both social sessions each time the screen comes back. onActivityResult runs before
    // onResume, so the Google profile has already been read by this point.
    override fun onResume() {
        super.onResume()
        disconnectFromFacebook()
        signOut()
    }

    // Deletes the app's Facebook permissions through the Graph API, and logs out of LoginManager
    // only when that request answers. With no current token there is nothing to revoke, so it
    // returns early.
    private fun disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return  // already logged out
        }
        GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                GraphRequest.Callback { LoginManager.getInstance().logOut() })
                .executeAsync()
    }

    // Called once location permission is granted. It re-reads the coordinates taken in initView
    // and stores them again.
    override fun onPermissionGranted() {
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
    }

    // Only the view with id R.id.checkbox updates the remember-me flag. A null view makes `!!`
    // throw.
    override fun onChange(view: AnimCheckBox?, isChecked: Boolean) {
        when (view!!.id) {
            R.id.checkbox -> {
                this.isChecked = isChecked
            }
        }
    }
}
