/*
 * Drives the login, forgot-password and change-password screens under Robolectric, and checks the
 * screens they start, the toasts, the preferences held by AppController.mInstance and what the
 * backend recorded. Each test launches an activity, fills fields and clicks views, then idles the
 * main looper or polls with waitFor until the expected result appears. The helpers v, type, signIn
 * and acceptSocial wrap the view lookups and clicks, and idle the looper so work posted to it has
 * run before any assertion. Social logins must pass a terms dialog before the provider's result is
 * handed back by hand. The push and location tests call the service and permission callbacks
 * directly and inspect the system-service shadows.
 */
package com.garrenor.ui.authenticate

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.ui.authenticate.activity.ChangePasswordActivity
import com.garrenor.ui.authenticate.activity.ForgotPasswordActivity
import com.garrenor.ui.authenticate.activity.LoginActivity
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.util.fcm.MyFirebaseMessagingService
import com.garrenor.util.others.AppController
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** E-mail, Facebook and Google login, remember-me, forgot password, session expiry, push and the device location. */
class LoginTest : AppTest() {

    /**
     * A getter, so every use reads AppController.mInstance again instead of keeping the instance
     * seen when the test object was built.
     */
    private val prefs get() = AppController.mInstance

    /**
     * T comes from the call site, as in v<EditText>(id), so one helper serves every view type.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * setText replaces the field's whole content, so repeated signIn calls on one screen never add
     * to earlier input.
     */
    private fun Activity.type(id: Int, text: String) = v<EditText>(id).setText(text)

    /** Fills the login form and taps Sign in. */
    private fun signIn(a: Activity, email: String, password: String) {
        // Empty strings are allowed here so the tests can drive the form's own validation.
        a.type(R.id.et_email, email)
        a.type(R.id.et_password, password)
        a.v<View>(R.id.tv_sign_in).performClick()
        // Runs whatever the click posted to the main thread, such as error text and toasts. A
        // server reply may arrive later, so tests that need one poll with waitFor as well.
        ShadowLooper.idleMainLooper()
    }

    /** Taps the social icon and accepts the terms dialog that comes first. */
    private fun acceptSocial(a: Activity, icon: Int) {
        // The social icon opens an AlertDialog first, and the provider flow only starts once its
        // positive button is pressed.
        a.v<View>(icon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun emailLoginOpensDashboard() {
        // signUp returns the created user, whose id and name the stored session must match.
        val user = signUp("Ann Traveller", "ann@example.com", "secret1")
        val activity = launch(LoginActivity::class.java).get()
        activity.findViewById<EditText>(R.id.et_email).setText("ann@example.com")
        activity.findViewById<EditText>(R.id.et_password).setText("secret1")
        activity.findViewById<android.view.View>(R.id.tv_sign_in).performClick()
        // Polls until the activity has started DashboardActivity. A valid login needs a server
        // round trip, so a single looper idle is not enough.
        waitForStart(activity, DashboardActivity::class.java)
        assertEquals(user.id.toString(), AppController.mInstance.getString("id"))
        assertEquals(user.name, prefs.getString("name"))
        // The login screen finishes itself, so pressing back from the dashboard does not return to
        // it.
        assertTrue(activity.isFinishing)
        // the password sent and the token received stay out of the device log
        val token = prefs.getString("authorization_key")
        // ShadowLog captures every android.util.Log call made in the test, and each message is
        // searched for both values.
        assertTrue(ShadowLog.getLogs().map { "${it.msg}" }.none { "secret1" in it || token in it })
    }

    @Test
    fun loginFormMessagesAndWrongPassword() {
        signUp("Ann Traveller", "ann@example.com", "secret1")
        val a = launch(LoginActivity::class.java).get()
        // Request count taken before the three invalid attempts. Checking it again afterwards
        // shows that each of them was rejected on the device, with no call to the server.
        val requests = backend.server.requestCount
        signIn(a, "", "secret1")
        shows(a, R.string.error_email)
        // An address with no dot after the @ passes the empty check but fails the format check, so
        // it shows the second message.
        signIn(a, "ann@example", "secret1")
        shows(a, R.string.error_valid_email)
        signIn(a, "ann@example.com", "")
        shows(a, R.string.error_password)
        assertEquals(requests, backend.server.requestCount)
        signIn(a, "ann@example.com", "wrong1")
        // The toast text comes from the server's reply, not from the app's resources.
        waitFor("server's message") { lastToast() == "Invalid e-mail or password" }
        // generateSequence pops started intents until none is left, so this looks at every screen
        // started, not only the last one.
        assertFalse(generateSequence { shadowOf(a).nextStartedActivity }.any { it.component?.className == DashboardActivity::class.java.name })
        // The key reads as empty, so the failed login stored no session.
        assertEquals("", prefs.getString("authorization_key"))
    }

    @Test
    fun rememberMeFillsTheFormAtNextStart() {
        signUp("Ann Traveller", "ann@example.com", "secret1")
        var a = launch(LoginActivity::class.java).get()
        // One click switches remember-me on before signing in.
        a.v<View>(R.id.checkbox).performClick()
        signIn(a, "ann@example.com", "secret1")
        waitForStart(a, DashboardActivity::class.java)
        // A fresh LoginActivity fills both fields from what the previous login stored.
        a = launch(LoginActivity::class.java).get()
        assertEquals("ann@example.com", a.v<EditText>(R.id.et_email).text.toString())
        assertEquals("secret1", a.v<EditText>(R.id.et_password).text.toString())
        // A second click switches remember-me off, and after the next login the saved password is
        // cleared from the form and from the preferences.
        a.v<View>(R.id.checkbox).performClick()
        signIn(a, "ann@example.com", "secret1")
        waitForStart(a, DashboardActivity::class.java)
        a = launch(LoginActivity::class.java).get()
        assertEquals("", a.v<EditText>(R.id.et_password).text.toString())
        assertEquals("", prefs.getString("password"))
    }

    @Test
    fun facebookLoginSendsSocialLoginThenTerms() {
        val a = launch(LoginActivity::class.java).get()
        acceptSocial(a, R.id.iv_fb)
        // Facebook's package hands its user back to FacebookHelper's callback.
        a.onSuccessFacebook(Bundle().apply {
            // The bundle carries no e-mail, so the account is built from the id and the names
            // alone.
            putString("idFacebook", "fb-77"); putString("first_name", "Ola"); putString("last_name", "Nordmann")
            putString("profile_pic", "https://example.com/ola.jpg")
        })
        // With a new social account the app opens the terms screen rather than the dashboard, and
        // passes a type extra of "3".
        val terms = waitForStart(a, TermsConditionActivity::class.java)
        assertEquals("3", terms.getStringExtra("type"))
        val user = backend.users.values.single()
        assertEquals(listOf("fb-77", "1", "Ola Nordmann", "fb-77@gmail.com"), listOf(user.socialId, user.socialType, user.name, user.email))
        // The session is already stored before the terms are accepted.
        assertEquals(user.id.toString(), prefs.getString("id"))
        assertNotEquals("", prefs.getString("authorization_key"))
    }

    @Test
    fun googleLoginSendsSocialLoginAndTermsLeadToDashboard() {
        val a = launch(LoginActivity::class.java).get()
        acceptSocial(a, R.id.iv_google)
        // The Google sign-in screen is started for a result with request code 0, and its intent is
        // needed to deliver the result below.
        val signIn = shadowOf(a).nextStartedActivityForResult
        assertEquals(0, signIn.requestCode)
        // play-services-auth hands the signed-in account back in the result intent.
        val account = GoogleSignInAccount.zaa("g-42", null, "kari@example.com", "Kari Nordmann", "Kari", "Nordmann",
            null, 0L, "g-42", emptySet())
        // receiveResult calls the activity's onActivityResult as if the sign-in screen had
        // returned RESULT_OK.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        val terms = waitForStart(a, TermsConditionActivity::class.java)
        val user = backend.users.values.single()
        // Unlike Facebook, the e-mail here comes from the account itself.
        assertEquals(listOf("g-42", "2", "Kari Nordmann", "kari@example.com"), listOf(user.socialId, user.socialType, user.name, user.email))
        // The terms screen is launched with the exact intent login started, so it gets the same
        // extras.
        val t = launch(TermsConditionActivity::class.java, terms).get()
        t.v<View>(R.id.tv_accept).performClick()
        val dashboard = waitForStart(t, DashboardActivity::class.java)
        // CLEAR_TASK makes the dashboard the only screen left, so back cannot return to login or
        // terms.
        assertTrue(dashboard.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun forgotPasswordShowsServerMessageAndCloses() {
        // No password is given because only the e-mail matters for a reset.
        signUp("Ann Traveller", "ann@example.com")
        val login = launch(LoginActivity::class.java).get()
        login.v<View>(R.id.forgot_password).performClick()
        // ForgotPasswordActivity is launched from the intent that the login screen started.
        val a = launch(ForgotPasswordActivity::class.java, waitForStart(login, ForgotPasswordActivity::class.java)).get()
        a.v<View>(R.id.send).performClick()
        // Empty-field validation is local, so idling the looper is enough before reading the
        // message.
        ShadowLooper.idleMainLooper()
        shows(a, R.string.error_email)
        a.type(R.id.et_email, "ann@")
        a.v<View>(R.id.send).performClick()
        ShadowLooper.idleMainLooper()
        shows(a, R.string.error_valid_email)
        a.type(R.id.et_email, "bob@example.com")
        a.v<View>(R.id.send).performClick()
        // An unknown address gets the server's error as a toast, and the screen stays open so the
        // user can correct the address.
        waitFor("server's error") { lastToast() == "No account is registered with this e-mail" }
        assertFalse(a.isFinishing)
        a.type(R.id.et_email, "ann@example.com")
        a.v<View>(R.id.send).performClick()
        // On success the message appears on screen as text, not as a toast.
        waitFor("server's message") { "A link to reset your password has been sent to ann@example.com" in screenTexts(a) }
        // Moves the main looper's clock 3 seconds ahead so that the delayed close runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(a.isFinishing)
    }

    @Test
    fun expiredSessionClearsDataButRememberMeAndOpensLogin() {
        logIn()
        // Remember-me and a saved password are set so the test can check what survives the session
        // expiry.
        prefs.setBoolean("isRememberMe", true)
        prefs.setString("password", "secret1")
        // The backend rejects this token, so the change-password request below fails
        // authentication.
        prefs.setString("authorization_key", "expired-token")
        val a = launch(ChangePasswordActivity::class.java).get()
        a.type(R.id.et_originalPass, "secret1")
        a.type(R.id.et_newPassword, "secret2")
        a.type(R.id.et_confirmPassword, "secret2")
        a.v<View>(R.id.tv_update).performClick()
        // The rejected token sends the app back to login, and CLEAR_TASK removes the screens that
        // needed the session.
        val login = waitForStart(a, LoginActivity::class.java)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The session key and id are cleared, while the e-mail and password stay because
        // remember-me is on.
        assertEquals(listOf("", "", "ann@example.com", "secret1"),
            listOf("authorization_key", "id", "email", "password").map { prefs.getString(it) })
        assertTrue(prefs.getBoolean("isRememberMe"))
    }

    /**
     * Builds an incoming message from a bundle holding the notification title and body, with the
     * body also copied under "message".
     */
    private fun push(title: String, message: String) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", message); putString("message", message)
    })

    @Test
    fun pushTokenIsSentAtLoginAndMessagesShowWhenPushIsOn() {
        // setupService creates the service and runs its onCreate, so its callbacks can be called
        // directly.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The token arrives before anyone logs in, so the app must keep it and send it with the
        // next login.
        service.onNewToken("fcm-token-1")
        signUp("Ann Traveller", "ann@example.com", "secret1")
        val a = launch(LoginActivity::class.java).get()
        signIn(a, "ann@example.com", "secret1")
        waitForStart(a, DashboardActivity::class.java)
        assertEquals("fcm-token-1", backend.userByEmail("ann@example.com")!!.deviceToken)

        val manager = shadowOf(a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // With isPushOn false a message creates no notification, and with true it creates exactly
        // one.
        prefs.setBoolean("isPushOn", false)
        service.onMessageReceived(push("New comment", "Bob commented on your post"))
        assertTrue(manager.allNotifications.isEmpty())
        prefs.setBoolean("isPushOn", true)
        service.onMessageReceived(push("New comment", "Bob commented on your post"))
        val n = manager.allNotifications.single()
        // The notification shows the title as its text and the message as its expanded text.
        assertEquals("New comment", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Bob commented on your post", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // Tapping the notification opens the dashboard, and the check requires the PendingIntent
        // to carry FLAG_IMMUTABLE.
        val tap = shadowOf(n.contentIntent)
        assertEquals(DashboardActivity::class.java.name, tap.savedIntent.component!!.className)
        assertTrue(tap.flags and PendingIntent.FLAG_IMMUTABLE != 0)
    }

    @Test
    fun locationIsAskedAndStoredOnceGranted() {
        val a = launch(LoginActivity::class.java).get()
        // The activity asks for location when it starts, so the request is already there right
        // after launch.
        val request = shadowOf(a).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Granting on the application shadow lets the activity's own permission checks pass when
        // it reacts to the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(a.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is given the current time, so it reads as a recent GPS position.
            latitude = 60.39; longitude = 5.32; time = System.currentTimeMillis()
        })
        // Answers every requested permission with PERMISSION_GRANTED. The activity then reads the
        // last known location and stores each coordinate as a string, so 60.39 becomes "60.39".
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { android.content.pm.PackageManager.PERMISSION_GRANTED }.toIntArray())
        assertEquals("60.39", prefs.getString("currentLatitude"))
        assertEquals("5.32", prefs.getString("currentLongitude"))
    }
}
