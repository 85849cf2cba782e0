/*
 * Logs activity lifecycle events under the tag MyApplication, with starts and stops ignored. As an
 * object it is one shared instance, registered from the application's onCreate.
 */
package com.obranix.music062024kotlin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

object AppLifecycleObserver:Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("MyApplication", "onActivityCreated")
    }

    /**
     * Left empty, so starts and stops leave no log.
     */
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("MyApplication", "onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d("MyApplication", "onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d("MyApplication", "onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("MyApplication", "onActivityDestroyed")
    }
}
