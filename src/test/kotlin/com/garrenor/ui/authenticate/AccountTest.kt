/*
 * Robolectric tests that drive the account screens the way a user does: they launch activities,
 * type into fields, tap views and follow each started intent, then check the messages on screen,
 * the users the test backend keeps and the strings the app stores through AppController.
 * BergenGeocoder gives every location lookup the same answer, so the stored address is known in
 * advance. dropOnce makes one request to a path lose its connection and then restores normal
 * answers, so a test can show the error and then repeat the same action successfully.
 */
package com.garrenor.ui.authenticate

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.ui.authenticate.activity.ChangePasswordActivity
import com.garrenor.ui.authenticate.activity.LoginActivity
import com.garrenor.ui.authenticate.activity.SignupActivity
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.util.others.AppController
import com.google.android.libraries.places.widget.PlaceEntryActivity
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.location.Geocoder
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** Sign-up, terms and privacy policy, change password, logout and delete account. */
@Config(shadows = [AccountTest.BergenGeocoder::class])
class AccountTest : AppTest() {

    /** The device's Geocoder answers every point with Bergen. */
    @Implements(Geocoder::class)
    class BergenGeocoder {
        /**
         * Robolectric uses this in place of Geocoder.getFromLocation for any point; sign-up stores
         * its locality "Bergen", not the place name "Bryggen" that the place screen returns.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { locality = "Bergen"; countryName = "Norway"; countryCode = "NO"; setAddressLine(0, "Bryggen, Bergen") })
    }

    private val prefs get() = AppController.mInstance

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    private fun Activity.type(id: Int, text: String) = v<EditText>(id).setText(text)

    private fun tap(a: Activity, id: Int) = a.v<View>(id).performClick()

    /**
     * Writes an 80 by 60 RGB JPEG into the cache folder and returns its path; each call overwrites
     * the same file.
     */
    private fun photo(): String = File(RuntimeEnvironment.getApplication().cacheDir, "me.jpg").also {
        ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.path

    /** Taps the photo, and Album hands back a photo; the app compresses it. */
    private fun pickPhoto(a: SignupActivity) {
        a.v<View>(R.id.image_layout).performClick()
        waitForStart(a, AlbumActivity::class.java)
        // Calls Album's static result callback directly, as the picker would after the user chose
        // this one image.
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { mediaType = AlbumFile.TYPE_IMAGE; path = photo() }))
        // The photo counts as picked only once imagePath points at the compressed copy, whose path
        // contains "compressor".
        waitFor("compression") { "compressor" in a.imagePath }
    }

    @Test
    fun signUpSendsTheFormAndOpensTerms() {
        val login = launch(LoginActivity::class.java).get()
        login.v<View>(R.id.signup).performClick()
        // Launching with the intent the login screen started keeps its extras, as a real start
        // would.
        val a = launch(SignupActivity::class.java, waitForStart(login, SignupActivity::class.java)).get()
        pickPhoto(a)
        a.v<View>(R.id.tv_location).performClick()
        val place = waitForStart(a, PlaceEntryActivity::class.java)
        // receiveResult hands the screen the place screen's answer; its coordinates are what the
        // server stores.
        shadowOf(a).receiveResult(place, Activity.RESULT_OK, Intent().putExtra("places.name", "Bryggen")
            .putExtra("places.latitude", 60.397).putExtra("places.longitude", 5.324))
        // Phone code 46 is what the server stores as countryCode.
        a.v<CountryCodePicker>(R.id.country_code).setCountryForPhoneCode(46)
        a.type(R.id.et_name, "Eva Berg")
        a.type(R.id.et_email, "eva@example.com")
        a.type(R.id.et_phone, "7012345")
        a.type(R.id.et_password, "travel123")
        a.type(R.id.et_confirm_password, "travel123")
        a.v<View>(R.id.checkbox).performClick()
        a.v<View>(R.id.signup).performClick()
        val terms = waitForStart(a, TermsConditionActivity::class.java)
        assertEquals("3", terms.getStringExtra("type"))
        val user = backend.userByEmail("eva@example.com")!!
        assertEquals(listOf("Eva Berg", "46", "7012345", "Bergen", "60.397", "5.324", "travel123"),
            listOf(user.name, user.countryCode, user.phone, user.address, user.latitude, user.longitude, user.password))
        assertNotNull(user.image)
        // A successful sign-up also logs the user in: the backend's id and a non-empty token are
        // stored.
        assertEquals(user.id.toString(), prefs.getString("id"))
        assertNotEquals("", prefs.getString("authorization_key"))
    }

    @Test
    fun signUpMessagesForEachWrongFieldAndServerError() {
        // An account with this e-mail already exists, so the final, fully valid submission fails
        // on the server.
        signUp("Eva Berg", "eva@example.com")
        val a = launch(SignupActivity::class.java).get()
        // Each tap shows the message for the first field still wrong, so filling one field at a
        // time walks the form's checks in order; shows waits until each snackbar is fully in.
        tap(a, R.id.signup); shows(a, R.string.error_image)
        pickPhoto(a)
        tap(a, R.id.signup); shows(a, R.string.error_name)
        a.type(R.id.et_name, "Eva Berg")
        tap(a, R.id.signup); shows(a, R.string.error_email)
        // Without an @ the e-mail fails the address pattern.
        a.type(R.id.et_email, "eva.example.com")
        tap(a, R.id.signup); shows(a, R.string.error_valid_email)
        a.type(R.id.et_email, "eva@example.com")
        tap(a, R.id.signup); shows(a, R.string.enter_phone_number)
        a.type(R.id.et_phone, "7012345")
        tap(a, R.id.signup); shows(a, R.string.enter_location)
        // Setting the location text directly skips the place screen.
        a.v<TextView>(R.id.tv_location).text = "Bergen"
        tap(a, R.id.signup); shows(a, R.string.error_password)
        // Six letters and no digit fail the password rule; travel123 passes it.
        a.type(R.id.et_password, "travel")
        tap(a, R.id.signup); shows(a, R.string.password_validation)
        a.type(R.id.et_password, "travel123")
        tap(a, R.id.signup); shows(a, R.string.re_enter_password)
        a.type(R.id.et_confirm_password, "travel124")
        tap(a, R.id.signup); shows(a, R.string.confirm_pass)
        a.type(R.id.et_confirm_password, "travel123")
        tap(a, R.id.signup); shows(a, R.string.accept_terms_conditions)
        a.v<View>(R.id.checkbox).performClick()
        a.v<View>(R.id.signup).performClick()
        // The server's error text comes back as a toast; no second user is made and the screen
        // stays open.
        waitFor("server's message") { lastToast() == "This e-mail is already registered" }
        assertEquals(1, backend.users.size)
        assertFalse(a.isFinishing)
    }

    /**
     * Clicks the clickable span at index in the text and returns the intent of the terms screen it
     * starts.
     */
    private fun spanTarget(from: Activity, text: TextView, index: Int): Intent {
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[index].onClick(text)
        return waitForStart(from, TermsConditionActivity::class.java)
    }

    @Test
    fun termsAndPrivacyShowTheServerText() {
        val login = launch(LoginActivity::class.java).get()
        // Tapping iv_fb shows a dialog whose message holds links; its first link opens the terms
        // with type "0".
        login.v<View>(R.id.iv_fb).performClick()
        val message = findSpanned(ShadowDialog.getLatestDialog().window!!.decorView)!!
        assertEquals("0", spanTarget(login, message, 0).getStringExtra("type"))
        val signup = launch(SignupActivity::class.java).get()
        // On the sign-up screen the second link of the accept text opens the privacy policy, type
        // "1".
        val privacy = spanTarget(signup, signup.v(R.id.i_accept), 1)
        assertEquals("1", privacy.getStringExtra("type"))

        val terms = launch(TermsConditionActivity::class.java, Intent().putExtra("type", "0")).get()
        waitFor("terms") { terms.v<TextView>(R.id.tvDescription).text.contains("Share only photos, videos and texts that you own.") }
        // Opened as plain terms, the screen hides its accept view.
        assertEquals(View.GONE, terms.v<View>(R.id.tv_accept).visibility)
        // The privacy intent is reused, so the screen loads the text for type "1".
        val policy = launch(TermsConditionActivity::class.java, privacy).get()
        waitFor("privacy policy") { policy.v<TextView>(R.id.tvDescription).text.contains("Your posts are shown to the audience") }
    }

    /**
     * Depth-first search for the first TextView that holds a clickable span.
     */
    private fun findSpanned(view: View): TextView? = when {
        view is TextView && view.text is Spanned && (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).isNotEmpty() -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findSpanned(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun changePasswordFromSettings() {
        // logIn signs up with the default password secret1, which the old password is checked
        // against.
        logIn()
        val settings = launch(SettingActivity::class.java).get()
        settings.v<View>(R.id.change_password).performClick()
        val a = launch(ChangePasswordActivity::class.java, waitForStart(settings, ChangePasswordActivity::class.java)).get()
        tap(a, R.id.tv_update); shows(a, R.string.please_enter_the_old_password)
        // A wrong but well-formed old password passes the screen's own checks and is rejected only
        // by the server.
        a.type(R.id.et_originalPass, "wrong99")
        tap(a, R.id.tv_update); shows(a, R.string.please_enter_the_new_password)
        a.type(R.id.et_newPassword, "secret2")
        tap(a, R.id.tv_update); shows(a, R.string.please_re_enter_the_new_password)
        a.type(R.id.et_confirmPassword, "secret3")
        tap(a, R.id.tv_update); shows(a, R.string.confirm_pass)
        a.type(R.id.et_confirmPassword, "secret2")
        a.v<View>(R.id.tv_update).performClick()
        waitFor("server's message") { lastToast() == "Old password is incorrect" }
        assertFalse(a.isFinishing)
        a.type(R.id.et_originalPass, "secret1")
        // The first update with the right password loses its connection: a generic error shows and
        // the stored password stays secret1.
        dropOnce("/api/changePassword")
        a.v<View>(R.id.tv_update).performClick()
        waitFor("dropped connection") { lastToast() == a.getString(R.string.some_error) }
        assertEquals("secret1", backend.userByEmail("ann@example.com")!!.password)
        // dropOnce has restored the normal answers, so the same tap now changes the password.
        a.v<View>(R.id.tv_update).performClick()
        waitFor("success") { "Change password successfully" in screenTexts(a) }
        assertEquals("secret2", backend.userByEmail("ann@example.com")!!.password)
        // The screen closes on its own after a delay; three seconds of main-looper time are enough
        // for it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(a.isFinishing)
    }

    /** The next call to the path gets the answer's headers, then the connection drops before its body. */
    private fun dropOnce(path: String) {
        val real = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path != path) return real.dispatch(request)
                // The real dispatcher is put back before answering, so only the first matching
                // request is dropped; the path must match exactly.
                backend.server.dispatcher = real
                return MockResponse().removeHeader("Content-Length").setHeader("Transfer-Encoding", "chunked")
                    .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
            }
        }
    }

    /** Opens the More tab and answers Yes to the confirm dialog of the given row. */
    private fun confirmOnMoreTab(row: Int, a: DashboardActivity = launch(DashboardActivity::class.java).get()): DashboardActivity {
        a.v<View>(R.id.more).performClick()
        // Idling the main looper runs what the tab click posted before the row is tapped.
        ShadowLooper.idleMainLooper()
        a.v<View>(row).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return a
    }

    /** The request of the row's confirm loses its connection: the spinner goes, the message shows, the user stays in. */
    private fun dropped(row: Int, path: String): DashboardActivity {
        dropOnce(path)
        val a = confirmOnMoreTab(row)
        waitFor("dropped connection") { lastToast() == a.getString(R.string.some_error) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotEquals("", prefs.getString("authorization_key"))
        return a
    }

    /**
     * Takes the recorded requests in order until one has this path, waiting up to a second for
     * each; a timeout makes !! fail the test.
     */
    private fun request(path: String): RecordedRequest {
        while (true) {
            val r = backend.server.takeRequest(1, TimeUnit.SECONDS)!!
            if (r.path == path) return r
        }
    }

    @Test
    fun logoutReachesServerThenOpensLogin() {
        val user = logIn()
        // A stored role lets the later check show that logout clears it.
        prefs.setString("role", "2")
        // The first confirm loses its connection; a second confirm on the same dashboard then
        // reaches the server.
        val a = confirmOnMoreTab(R.id.logout, dropped(R.id.logout, "/api/logout"))
        val login = waitForStart(a, LoginActivity::class.java)
        // CLEAR_TASK means no screen of the logged-out user stays behind the login screen.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The server got the user's own token as a Bearer authorization header.
        assertEquals("Bearer ${user.token}", request("/api/logout").getHeader("authorization"))
        assertEquals("", prefs.getString("authorization_key"))
        assertEquals("", prefs.getString("id"))
        // nothing of this user's account is left for the next one who signs up here
        assertEquals(listOf("", "", "", ""), listOf("role", "privacy", "privacyGroupId", "notification").map { prefs.getString(it) })
    }

    @Test
    fun deleteAccountRemovesTheUserThenOpensLogin() {
        val user = logIn()
        val a = confirmOnMoreTab(R.id.deleteAccount, dropped(R.id.deleteAccount, "/api/deleteAccount"))
        // After the dropped request the account still exists on the server; only the retried one
        // removes it.
        assertTrue(backend.users.containsKey(user.id!!))
        val login = waitForStart(a, LoginActivity::class.java)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(backend.users.containsKey(user.id!!))
        assertEquals("Bearer ${user.token}", request("/api/deleteAccount").getHeader("authorization"))
        assertEquals("", prefs.getString("authorization_key"))
    }
}
