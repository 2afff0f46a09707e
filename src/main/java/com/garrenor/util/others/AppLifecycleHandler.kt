package com.garrenor.util.others

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

/**
 * Tells the delegate when the app comes to the foreground (an activity resumes after the UI was
 * hidden) and when it goes to the background (the UI is hidden). Register it both as activity
 * lifecycle callbacks and as component callbacks.
 */
class AppLifecycleHandler(private val lifecycleDelegate: AppLifecycleDelegates) :
    Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    interface AppLifecycleDelegates {
        fun onAppForegrounded()
        fun onAppBackgrounded()
    }

    private var appInForeground = false

    override fun onActivityResumed(activity: Activity) {
        if (!appInForeground) {
            appInForeground = true
            lifecycleDelegate.onAppForegrounded()
        }
    }

    override fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false
            lifecycleDelegate.onAppBackgrounded()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}
}
