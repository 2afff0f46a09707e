/*
 * Hosts five bottom tabs (home, search, profile, globe, more), each of which highlights itself and
 * swaps a new fragment into R.id.container. On creation it asks CheckLocation for location
 * permission and stores the current coordinates in AppController as strings. It then binds the tab
 * views and wires their listeners before simulating a tap on home, so home is the first screen.
 * currentFragment holds the shown tab's name, which stops a tab from being reloaded by tapping it
 * again. Back returns to home from any other tab, and on home a second press within three seconds
 * exits. OK results for request code 115 are passed on to any attached HomeFragment.
 */
package com.garrenor.ui.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garrenor.R
import com.garrenor.ui.home.fragment.GlobeFragment
import com.garrenor.ui.home.fragment.HomeFragment
import com.garrenor.ui.home.fragment.MoreFragment
import com.garrenor.ui.profile.fragment.ProfileFragment
import com.garrenor.ui.search.fragment.SearchFragment
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation

open class DashboardActivity : CheckLocation() {
    private var home: RelativeLayout? = null
    private var search: RelativeLayout? = null
    private var profile: RelativeLayout? = null
    private var globe: RelativeLayout? = null
    private var more: RelativeLayout? = null
    /**
     * Set to true by the first back press on home and reset after 3000 ms. A back press while it
     * is true finishes the activity.
     */
    private var isExit = false
    /**
     * Copies of getLatitude/getLongitude, written under the keys "currentLatitude" and
     * "currentLongitude".
     */
    private var currentLatitude = ""
    private var currentLongitude = ""
    /**
     * Empty at start, so the first simulated home tap passes the listener's guard.
     */
    private var currentFragment = ""
    private var fromActivity = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        // This must follow listeners(), or the click has no handler and no fragment is shown.
        home!!.performClick()
    }

    private fun initView() {
        // The coordinates read right after the permission check may come before permission is
        // granted. onPermissionGranted reads and stores them again.
        checkPermissionLocation()
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)

        more = findViewById(R.id.more)
        globe = findViewById(R.id.globe)
        profile = findViewById(R.id.profile)
        search = findViewById(R.id.search)
        home = findViewById(R.id.home)

        // Any non-empty value opens SettingActivity with "fromActivity" set to "groupSuccessApi".
        // The incoming value itself is not forwarded. The local intent shadows the activity's
        // intent.
        if(intent.getStringExtra("fromActivity")!=null){
            fromActivity=intent.getStringExtra("fromActivity")!!
            if(fromActivity!=""){
                val intent= Intent(this, SettingActivity::class.java)
                intent.putExtra("fromActivity","groupSuccessApi")
                startActivity(intent)
            }
        }

    }

    private fun listeners() {
        home!!.setOnClickListener {
            // Each switch builds a new fragment instance, so the previous tab's fragment state is
            // not kept.
            if (currentFragment != "home") {
                currentFragment = "home"
                backgroundChange(home, search, profile, globe, more)
                switchFragment(HomeFragment())
            }
        }
        search!!.setOnClickListener {
            if (currentFragment != "search") {
                currentFragment = "search"
                backgroundChange(search, home, profile, globe, more)
                switchFragment(SearchFragment())
            }
        }
        profile!!.setOnClickListener {
            if (currentFragment != "profile") {
                currentFragment = "profile"
                backgroundChange(profile, home, search, globe, more)
                switchFragment(ProfileFragment())
            }
        }
        globe!!.setOnClickListener {
            if (currentFragment != "globe") {
                currentFragment = "globe"
                backgroundChange(globe, home, search, profile, more)
                switchFragment(GlobeFragment())
            }
        }
        more!!.setOnClickListener {
            if (currentFragment != "more") {
                currentFragment = "more"
                backgroundChange(more, home, search, profile, globe)
                switchFragment(MoreFragment())
            }
        }
    }

    /**
     * selectedTab gets the selected drawable and the other four get the transparent one, so callers
     * must pass the tapped tab first.
     */
    private fun backgroundChange(
        selectedTab: RelativeLayout?,
        otherTab1: RelativeLayout?,
        otherTab2: RelativeLayout?,
        otherTab3: RelativeLayout?,
        otherTab4: RelativeLayout?
    ) {
        selectedTab!!.background = ContextCompat.getDrawable(
            this, R.drawable.shape_selector
        )

        otherTab1!!.background = ContextCompat.getDrawable(
            this, R.drawable.shape_selector_trans
        )

        otherTab2!!.background = ContextCompat.getDrawable(
            this, R.drawable.shape_selector_trans
        )

        otherTab3!!.background = ContextCompat.getDrawable(
            this, R.drawable.shape_selector_trans
        )

        otherTab4!!.background = ContextCompat.getDrawable(
            this, R.drawable.shape_selector_trans
        )
    }

    private fun switchFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace drops whatever fragment is in the container. The commit is scheduled, not
        // applied immediately.
        transaction.replace(R.id.container, fragment!!)
        transaction.commit()
    }

    /**
     * Repeats initView's storing, so the AppController values reflect the location read once
     * permission is granted.
     */
    override fun onPermissionGranted() {
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
    }

    override fun getContentId(): Int {
        return R.layout.activity_dashboard
    }

    override fun onBackPressed() {
        if (isExit) {
            finish()
        } else {
            // Back from search, profile, globe or more behaves like tapping home.
            if (currentFragment != "home") {
                currentFragment = "home"
                backgroundChange(home, search, profile, globe, more)
                switchFragment(HomeFragment())
            } else {
                Toast.makeText(applicationContext, "press again to exit", Toast.LENGTH_LONG).show()
                isExit = true

                // Handler() binds to the calling thread's looper, which here is the main thread.
                // The flag resets 3 seconds after the first press.
                Handler().postDelayed({ isExit = false }, 3000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only results with RESULT_OK and request code 115 are forwarded, and only to
            // HomeFragment instances currently in the manager. data must be non-null in that case,
            // or the !! throws.
            if (requestCode == 115) {
                val fm = supportFragmentManager
                val fragments = fm.fragments
                for (f in fragments) {
                    if (f is HomeFragment) {
                        f.onActivityResult(requestCode, resultCode, data!!)
                    }
                }
            }
        }

    }
}
