/*
 * Tests for the More tab's screens: settings, journals, journal sharing, the journal globe and map
 * path, travel stats, nearby posts, currency and accommodation. Each test logs in, seeds posts
 * through the posting call, opens a screen and checks its views, the extras of the intents it
 * starts, or the backend's users and journals after a click. rows lays a list out at a tall fixed
 * size and returns one view per adapter position. fromMore reaches a screen the way a user does
 * and returns the started intent, which the test launches itself. globeOf opens a journal's globe
 * through its detail screen and reads the globe controller by reflection, so markers can be
 * counted and selected. serve swaps in canned answers without data to check how screens handle
 * them.
 */
package com.garrenor.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.authenticate.activity.ChangePasswordActivity
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.ui.globe.activity.CountryListingActivity
import com.garrenor.ui.globe.activity.GlobeViewActivity
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.privacy.activity.PrivacyActivity
import com.garrenor.ui.setting.activity.AccommodationDetailsActivity
import com.garrenor.ui.setting.activity.CityBasedRadiusPostsActivity
import com.garrenor.ui.setting.activity.CurrencyConverterActivity
import com.garrenor.ui.setting.activity.JournalActivity
import com.garrenor.ui.setting.activity.JournalDetailActivity
import com.garrenor.ui.setting.activity.MapPathActivity
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.ui.setting.activity.ShareJournalActivity
import com.garrenor.ui.setting.activity.TravelStatusActivity
import com.garrenor.util.others.AnimCheckBox
import com.garrenor.util.others.AppController
import com.mousebird.maply.GlobeController
import com.mousebird.maply.GlobeMapFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class SettingTest : AppTest() {

    /** Adds a text post as the user with the given token; a user's posts form a journal until it is ended. */
    private fun addPost(token: String, city: String, country: String, lat: String, lng: String, code: String = "") {
        // Every post goes to community 2 under the title "Trip", with the city as its text. The
        // country code, when given, is the ninth part.
        asUser(token) {
            addTextPostApi(part("{\"text\":\"$city\"}"), part("Trip"), part("$city, $country"), part(lat), part(lng),
                part("2"), part(""), part(country), part(code), part(""), part(city), part(""), part("0")).execute()
        }
    }

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        // One view per adapter position. The !! fails the test if any position was not laid out by
        // the 20000-pixel measure.
        return (0 until (rv.adapter?.itemCount ?: 0)).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun rows(activity: Activity, id: Int) = rows(activity.findViewById<RecyclerView>(id))

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The dashboard's More tab is opened and the wait lasts until the row's view exists. The
     * intent the row starts is returned for the caller to launch.
     */
    private fun fromMore(row: Int, screen: Class<out Activity>): Intent {
        val dashboard = launch(DashboardActivity::class.java).get()
        dashboard.findViewById<View>(R.id.more).performClick()
        waitFor("More tab") { dashboard.findViewById<View>(row) != null }
        dashboard.findViewById<View>(row).performClick()
        return waitForStart(dashboard, screen)
    }

    /**
     * Equal constant states mean the view's background was loaded from round_outline_brown; the
     * tests use this to tell the chosen tab.
     */
    private fun selected(view: View) =
        view.background.constantState == ContextCompat.getDrawable(view.context, R.drawable.round_outline_brown)!!.constantState

    /**
     * The !! means the journal must still be in the backend when the model is built, so callers
     * build it before removing journals.
     */
    private fun journalModel(id: Int) = JournalListingResponse().also { it.id = id; it.userId = backend.journals[id]!!.userId; it.isEnded = 0 }

    /** Ann's open journal with a stop in Rome and one in Paris (or Milan), with their country codes as a picked place has them. */
    private fun twoStopJournal(token: String, secondCountry: String = "France"): Int {
        // Both stops carry a country code, as posts from a picked place do; the globe uses the
        // codes for the countries' flags.
        addPost(token, "Rome", "Italy", "41.9", "12.5", "IT")
        if (secondCountry == "France") addPost(token, "Paris", "France", "48.8", "2.3", "FR")
        else addPost(token, "Milan", "Italy", "45.4", "9.1", "IT")
        // The last key of backend.journals is taken as the journal these posts formed.
        return backend.journals.keys.last()
    }

    /**
     * Opens the two-stop journal's globe from its detail screen and waits for a marker per stop. Time passes meanwhile:
     * each marker waits for its country's flag, which the image loader hands over in timed batches.
     */
    private fun globeOf(journal: Int): Pair<GlobeViewActivity, GlobeController> {
        val detail = launch(JournalDetailActivity::class.java, Intent().putExtra("journalModel", journalModel(journal))).get()
        waitFor("stops") { rows(detail, R.id.route_recycle).size == 2 }
        detail.findViewById<View>(R.id.iv_globe).performClick()
        val globe = launch(GlobeViewActivity::class.java, waitForStart(detail, GlobeViewActivity::class.java)).get()
        val fragment = globe.supportFragmentManager.findFragmentById(R.id.frame_content_globe)!!
        // globeControl is read by reflection from the fragment, so the test can count and select
        // markers the way a tap would.
        val control = GlobeMapFragment::class.java.getDeclaredField("globeControl").apply { isAccessible = true }.get(fragment) as GlobeController
        // Each wait round advances the main looper by 100 ms, letting the timed flag batches
        // arrive until both markers exist.
        waitFor("markers") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); control.screenMarkers.size == 2 }
        return globe to control
    }

    @Test
    fun settingsSwitchTogglesNotificationsAndOpensItsScreens() {
        val ann = logIn()
        val activity = launch(SettingActivity::class.java, fromMore(R.id.settings, SettingActivity::class.java)).get()
        val box = activity.findViewById<AnimCheckBox>(R.id.checkBox)
        // Notifications start on for a new login.
        assertTrue(box.isChecked)
        box.performClick()
        // One click must change both the backend user's setting and the locally stored
        // "notification" value to 0.
        waitFor("notifications off") { backend.users[ann.id!!]!!.notifications == 0 && AppController.mInstance.getString("notification") == "0" }
        assertFalse(box.isChecked)
        // Toggling must leave the stored token and user id untouched.
        assertEquals(ann.token, AppController.mInstance.getString("authorization_key"))
        assertEquals(ann.id.toString(), AppController.mInstance.getString("id"))
        // The next answer reports success but carries no data.
        serve("notificationsOnOff", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"Notifications updated"}"""))
        box.performClick()
        val answers = ViewModelProvider(activity).get(AuthViewModel::class.java).notificationsOnOffData()
        waitFor("an answer without data") { answers.value!!.data == null }
        // A reply without data leaves the stored setting at "0", even though the box was clicked
        // back.
        assertEquals("0", AppController.mInstance.getString("notification"))
        activity.findViewById<View>(R.id.change_password).performClick()
        waitForStart(activity, ChangePasswordActivity::class.java)
        activity.findViewById<View>(R.id.privacy).performClick()
        waitForStart(activity, PrivacyActivity::class.java)
    }

    @Test
    fun journalsListMineAndSharedOpenDetailAndShareAndReload() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        addPost(ann.token!!, "Rome", "Italy", "41.9", "12.5")
        addPost(bob.token!!, "Oslo", "Norway", "59.9", "10.7")
        // Bob's post formed his own journal, which is then shared with Ann, so it should appear
        // only under the friend tab.
        backend.journals.values.first { it.userId == bob.id }.sharedWith.add(ann.id!!)
        val activity = launch(JournalActivity::class.java, fromMore(R.id.journal, JournalActivity::class.java)).get()
        waitFor("my journal") { rows(activity, R.id.rv_journal).map { texts(it) }.any { "Rome, Italy" in it } }
        assertTrue(selected(activity.findViewById(R.id.tv_me)))

        // Row 0 is Ann's only journal.
        val mine = rows(activity, R.id.rv_journal)[0]
        mine.findViewById<View>(R.id.tv_view_detail).performClick()
        val detail = waitForStart(activity, JournalDetailActivity::class.java)
        assertEquals(backend.journals.values.first { it.userId == ann.id }.id, (detail.getSerializableExtra("journalModel") as JournalListingResponse).id)
        mine.findViewById<View>(R.id.tv_share).performClick()
        val share = waitForStart(activity, ShareJournalActivity::class.java)

        // The name is changed on the backend while the share screen is open. The reload after the
        // cancelled result must show it, which proves the list is fetched again on return.
        backend.journals.values.first { it.userId == ann.id }.name = "Rome again"
        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null)
        waitFor("reloaded") { texts(rows(activity, R.id.rv_journal)[0]).contains("Rome again") }

        activity.findViewById<View>(R.id.tv_friend).performClick()
        waitFor("shared journal") { rows(activity, R.id.rv_journal).map { texts(it) }.any { "Oslo, Norway" in it } }
        assertTrue(selected(activity.findViewById(R.id.tv_friend)))
        assertFalse(selected(activity.findViewById(R.id.tv_me)))
    }

    @Test
    fun journalsShowNoDataWhenEmptyAndErrorsAsToast() {
        val ann = logIn()
        val activity = launch(JournalActivity::class.java).get()
        // With no posts, Ann has no journal, so only the no-data label shows.
        waitFor("no journals of mine") { shown(activity, R.id.tv_noData) && !shown(activity, R.id.rv_journal) }
        activity.findViewById<View>(R.id.tv_friend).performClick()
        waitFor("none shared") { selected(activity.findViewById(R.id.tv_friend)) && shown(activity, R.id.tv_noData) }
        addPost(ann.token!!, "Rome", "Italy", "41.9", "12.5")
        // The model is built while the journal exists, then every journal is removed, so the
        // detail request fails on the server.
        val gone = journalModel(backend.journals.keys.first()).also { backend.journals.clear() }
        launch(JournalDetailActivity::class.java, Intent().putExtra("journalModel", gone))
        waitFor("server's error as a toast") { lastToast() == "Journal not found" }
        // The canned answer has no body, which the detail screen must treat as no data.
        serve("journalDetail", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"Journal"}"""))
        val detail = launch(JournalDetailActivity::class.java, Intent().putExtra("journalModel", gone)).get()
        waitFor("an answer without data") { shown(detail, R.id.tv_noData) }
    }

    @Test
    fun journalDetailShowsStepsEndsJournalAndOpensGlobe() {
        val ann = logIn()
        val id = twoStopJournal(ann.token!!)
        val activity = launch(JournalDetailActivity::class.java,
            Intent().putExtra("journalModel", journalModel(id))).get()
        waitFor("stops") { rows(activity, R.id.route_recycle).size == 2 }
        // created is in seconds, so it is multiplied by 1000 for Date. Both posts are expected to
        // fall on the same day.
        val day = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date(backend.posts.values.first().created * 1000))
        // Stops are numbered from 1 in posting order, each with its location and the day it was
        // posted.
        assertEquals(listOf(listOf("Step 1", "Rome, Italy", day), listOf("Step 2", "Paris, France", day)),
            rows(activity, R.id.route_recycle).map { row -> listOf(R.id.tv_stop, R.id.tv_country_name, R.id.tv_time).map { row.findViewById<TextView>(it).text.toString() } })

        activity.findViewById<View>(R.id.iv_globe).performClick()
        val globe = waitForStart(activity, GlobeViewActivity::class.java)
        assertEquals(2, (globe.getSerializableExtra("globeStopsAdapterList") as ArrayList<*>).size)
        // The globe receives the countries in stop order.
        assertEquals(listOf("Italy", "France"), (globe.getSerializableExtra("journalModel") as JournalDetailResponse).countryList)

        // The owner of an open journal sees the end button. After ending, the backend flags the
        // journal and the button hides.
        assertTrue(shown(activity, R.id.tv_end_journal))
        activity.findViewById<View>(R.id.tv_end_journal).performClick()
        waitFor("ended") { backend.journals[id]!!.isEnded == 1 && !shown(activity, R.id.tv_end_journal) }
    }

    @Test
    fun sharedJournalHasNoEndButton() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        addPost(bob.token!!, "Oslo", "Norway", "59.9", "10.7")
        val journal = backend.journals.values.first().also { it.sharedWith.add(ann.id!!) }
        val activity = launch(JournalDetailActivity::class.java, Intent().putExtra("journalModel", journalModel(journal.id))).get()
        waitFor("stop") { rows(activity, R.id.route_recycle).size == 1 }
        // The journal belongs to Bob, so Ann, who only has it shared, gets no end button.
        assertFalse(shown(activity, R.id.tv_end_journal))
    }

    @Test
    fun shareJournalWithChosenFollowers() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        val carl = signUp("Carl Hiker", "carl@example.com")
        backend.users[ann.id!!]!!.followers.addAll(listOf(bob.id!!, carl.id!!))
        addPost(ann.token!!, "Rome", "Italy", "41.9", "12.5")
        val journal = backend.journals.values.first()
        val activity = launch(ShareJournalActivity::class.java, Intent().putExtra("journalModel", journalModel(journal.id))).get()
        waitFor("followers") { rows(activity, R.id.rv_participants).size == 2 }
        // The next button stays hidden until at least one follower is picked.
        assertFalse(shown(activity, R.id.tv_next))
        // Checking both followers adds one chip each to the added list.
        rows(activity, R.id.rv_participants).forEach { it.findViewById<CheckBox>(R.id.check_box).performClick() }
        assertEquals(2, rows(activity, R.id.rv_added_participants).size)
        assertTrue(shown(activity, R.id.tv_next))

        // Removing the second chip, Carl's, must also uncheck his box in the followers list.
        rows(activity, R.id.rv_added_participants)[1].findViewById<View>(R.id.imageView_cross).performClick()
        waitFor("chip removed") { rows(activity, R.id.rv_added_participants).size == 1 }
        assertFalse(rows(activity, R.id.rv_participants)[1].findViewById<CheckBox>(R.id.check_box).isChecked)

        activity.findViewById<View>(R.id.tv_next).performClick()
        waitFor("shared") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_msg) != null }
        // Only Bob remains chosen, so the journal is shared with him alone.
        assertEquals(setOf(bob.id), journal.sharedWith)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Journal shared with 1 follower(s)", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        dialog.findViewById<View>(R.id.done).performClick()
        assertTrue(activity.isFinishing)
        // Switching the stored token to Bob's lets the test ask the API, as Bob, which journals
        // are shared with him.
        AppController.mInstance.setString("authorization_key", bob.token!!)
        assertEquals(listOf(journal.id), api.friendsJournalListingApi().execute().body()!!.data!!.map { it.id })
    }

    @Test
    fun journalOnTheGlobeLeadsToCountriesAndMapPath() {
        val ann = logIn()
        val (globe, control) = globeOf(twoStopJournal(ann.token!!))
        // With two countries on the globe, selecting a marker opens the country listing instead of
        // a map path.
        control.selectMarker(control.screenMarkers[1])
        val countries = launch(CountryListingActivity::class.java, waitForStart(globe, CountryListingActivity::class.java)).get()
        val countryRows = rows(countries, R.id.country_recycle)
        assertEquals(listOf("Italy", "France"), countryRows.map { it.findViewById<TextView>(R.id.tv_country_name).text.toString() })
        // Picking France opens a map path of that country's stops only, so Paris is renumbered as
        // Step 1.
        countryRows[1].performClick()
        val path = waitForStart(countries, MapPathActivity::class.java)
        val map = launch(MapPathActivity::class.java, path).get()
        assertEquals(listOf(listOf("Step 1", "Paris, France")), rows(map, R.id.route_recycle).map { row ->
            listOf(R.id.tv_stop, R.id.tv_country_name).map { row.findViewById<TextView>(it).text.toString() } })
    }

    @Test
    fun globeOfOneCountryOpensMapPathWithAllStops() {
        val ann = logIn()
        // Both stops are in Italy. With a single country, a marker leads straight to the map path
        // with every stop.
        val (globe, control) = globeOf(twoStopJournal(ann.token!!, "Italy"))
        control.selectMarker(control.screenMarkers[0])
        val map = launch(MapPathActivity::class.java, waitForStart(globe, MapPathActivity::class.java)).get()
        assertEquals(listOf("Rome, Italy", "Milan, Italy"), rows(map, R.id.route_recycle).map { it.findViewById<TextView>(R.id.tv_country_name).text.toString() })
    }

    @Test
    fun globeLeftBeforeItsMarkersComeDoesNotCrash() {
        val ann = logIn()
        // The globe screen is torn down before its markers can arrive.
        val detail = launch(JournalDetailActivity::class.java, Intent().putExtra("journalModel", journalModel(twoStopJournal(ann.token!!)))).get()
        waitFor("stops") { rows(detail, R.id.route_recycle).size == 2 }
        detail.findViewById<View>(R.id.iv_globe).performClick()
        val globe = launch(GlobeViewActivity::class.java, waitForStart(detail, GlobeViewActivity::class.java))
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Work still running off the main thread could throw after the screen is gone. The default
        // handler records any such crash during the second of real time, and finally puts the old
        // handler back.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            globe.pause().stop().destroy()
            Thread.sleep(1000)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun travelStatsShowRatiosAndCountriesVisited() {
        val ann = logIn()
        addPost(ann.token!!, "Rome", "Italy", "41.9", "12.5", "IT")
        addPost(ann.token!!, "Milan", "Italy", "45.4", "9.1", "IT")
        addPost(ann.token!!, "Tokyo", "Japan", "35.6", "139.6", "JP")
        val activity = launch(TravelStatusActivity::class.java, fromMore(R.id.travel_stats, TravelStatusActivity::class.java)).get()
        waitFor("ratios") { shown(activity, R.id.ns_scrollView) }
        val ratios = activity.findViewById<TextView>(R.id.tv_country_count).text.toString()
        // Two countries are visited; the total on the right of the slash is not checked.
        assertTrue(ratios, ratios.startsWith("2/"))
        // Rome, Milan and Tokyo give three cities.
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_city_count).text.toString())
        // Two of seven continents is 2 * 100 / 7 = 28.57, shown as 28%.
        assertEquals("2/7(28%)", activity.findViewById<TextView>(R.id.tv_continents_count).text.toString())
        assertEquals(2, rows(activity, R.id.rv_continents).size)
        activity.findViewById<View>(R.id.rl_country_visited).performClick()
        // Choosing the countries-visited tab hides the stats scroll view and shows the per-country
        // list.
        assertFalse(shown(activity, R.id.ns_scrollView))
        // Italy is counted once, with both of its posts falling on a single day.
        assertEquals(listOf(listOf("Italy", "1 Days"), listOf("Japan", "1 Days")), rows(activity, R.id.travel_recycle).map { row ->
            listOf(R.id.tv_country_name, R.id.tv_days).map { row.findViewById<TextView>(it).text.toString() } })
    }

    @Test
    fun travelStatsWithoutTripsShowNoData() {
        logIn()
        val activity = launch(TravelStatusActivity::class.java).get()
        // A user with no trips gets the no-data label on both tabs.
        waitFor("no data") { shown(activity, R.id.tv_noData) }
        activity.findViewById<View>(R.id.rl_country_visited).performClick()
        assertTrue(shown(activity, R.id.tv_noData))
    }

    @Test
    fun nearbyPostsAroundAPostOpenThePost() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        // Rome and Vatican lie about 0.05 degrees apart, while Milan is several degrees away.
        addPost(bob.token!!, "Rome", "Italy", "41.90", "12.50")
        addPost(bob.token!!, "Vatican", "Italy", "41.95", "12.45")
        addPost(bob.token!!, "Milan", "Italy", "45.46", "9.19")
        AppController.mInstance.setString("authorization_key", ann.token!!)
        // The first post, Rome, is fetched as Ann, so the screen gets the detail model the app
        // itself would pass.
        val post = api.postDetailApi(backend.posts.keys.first().toString()).execute().body()!!.data!!
        val activity = launch(CityBasedRadiusPostsActivity::class.java, Intent().putExtra("postModel", post)).get()
        // Two tiles show, Rome and Vatican; Milan falls outside the radius.
        waitFor("nearby tiles") { rows(activity, R.id.gallery_recycle).size == 2 }
        rows(activity, R.id.gallery_recycle)[1].performClick()
        val opened = waitForStart(activity, ViewPostActivity::class.java)
        assertTrue((opened.getSerializableExtra("postModel") as PostResponse).location in setOf("Rome, Italy", "Vatican, Italy"))
        // Ostia is added near Rome before the result arrives, so the reload must show a third
        // tile.
        addPost(bob.token!!, "Ostia", "Italy", "41.75", "12.40")
        // Result code 115 from the opened post is what makes the screen fetch its tiles again.
        shadowOf(activity).receiveResult(opened, 115, null)
        waitFor("reloaded") { rows(activity, R.id.gallery_recycle).size == 3 }
    }

    @Test
    fun currencyAndAccommodationScreensOpenAndGoBack() {
        logIn()
        // Each screen's back button finishes it.
        val currency = launch(CurrencyConverterActivity::class.java, fromMore(R.id.currency, CurrencyConverterActivity::class.java)).get()
        currency.findViewById<View>(R.id.back).performClick()
        assertTrue(currency.isFinishing)
        val accommodation = launch(AccommodationDetailsActivity::class.java).get()
        accommodation.findViewById<View>(R.id.back).performClick()
        assertTrue(accommodation.isFinishing)
    }
}
