package com.garrenor

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import backend.Backend
import host.AndroidHost
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.util.interfaces.ApiInterface
import com.garrenor.util.others.AppController
import com.garrenor.util.others.Injector
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Base of the job tests: the backend stand-in runs on localhost for each test and the app's base-URL and flag-server
 * settings point at it; AppController is the application, as the manifest says.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        AndroidHost.useAndroidPlatform()
        // As with a spoken-feedback service on, snackbars come and go without animation: each message shows at once
        val accessibility = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java)
        shadowOf(accessibility).setEnabledAccessibilityServiceList(
            listOf(AccessibilityServiceInfo().apply { feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN }))
        backend = Backend()
        System.setProperty("garrenor.baseUrl", backend.start())
        System.setProperty("garrenor.flagServer", backend.server.url("/").toString())
    }

    @After
    fun stopBackend() {
        System.clearProperty("garrenor.baseUrl")
        System.clearProperty("garrenor.flagServer")
        backend.stop()
    }

    val api: ApiInterface get() = Injector.provideApi()

    fun part(value: String) = value.toRequestBody("text/plain".toMediaType())

    /** Runs calls of the app's API as the user with this token ("" for none), then puts the app's own login back. */
    fun <T> asUser(token: String, call: ApiInterface.() -> T): T {
        val saved = AppController.mInstance.getString("authorization_key")
        AppController.mInstance.setString("authorization_key", token)
        try {
            return api.call()
        } finally {
            AppController.mInstance.setString("authorization_key", saved)
        }
    }

    /** Has the server answer this call with the given response; the backend stand-in answers every other call. */
    fun serve(call: String, response: MockResponse) {
        val real = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.endsWith("/$call")) response else real.dispatch(request)
        }
    }

    /** Makes an account through the server's sign-up call and returns its login data. */
    fun signUp(name: String, email: String, password: String = "secret1"): LoginResponse = asUser("") {
        signupApi(part(name), part(email), part(password), part("47"), part("5550100"), part("Oslo, Norway"),
            part("59.91"), part("10.75"), part("0"), part("device-token"), null).execute()
        loginAPI("0", email, password, "device-token").execute().body()!!.data!!
    }

    /** Signs a user up and leaves the app logged in as that user, as a successful login does. */
    fun logIn(name: String = "Ann Traveller", email: String = "ann@example.com"): LoginResponse =
        signUp(name, email).also { AppController.mInstance.saveLoginData(it) }

    /** Runs the main looper until the condition holds (server answers arrive on the main thread). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        assertTrue("timed out waiting for $what", condition())
    }

    /** Waits until the activity starts the given screen (other started intents are passed over) and returns its intent. */
    fun waitForStart(from: Activity, screen: Class<out Activity>): Intent {
        var started: Intent? = null
        waitFor(screen.simpleName) {
            var next = shadowOf(from).nextStartedActivity
            while (next != null && next.component?.className != screen.name) next = shadowOf(from).nextStartedActivity
            started = next
            next != null
        }
        return started!!
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The texts that a view tree shows on the screen. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun screenTexts(activity: Activity) = texts(activity.window.decorView)

    /** Every text in the tree, shown or still coming in (a snackbar animates in). */
    private fun allTexts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Lets time pass until the message is on the screen (a snackbar comes in once the last one has gone), then lets
     * it settle in, so that the next one starts from a snackbar that is fully shown.
     */
    fun shows(activity: Activity, message: Int) {
        val text = activity.getString(message)
        repeat(50) {
            if (text in allTexts(activity.window.decorView)) {
                ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
                return
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        throw AssertionError(text + " not in " + allTexts(activity.window.decorView))
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
