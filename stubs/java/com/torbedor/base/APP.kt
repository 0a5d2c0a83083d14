/*
 * Stand-in for the host app's application class (com.torbedor.base.APP), which is not part of
 * this plug-in. Only what the plug-in calls: posting to the main thread and the resources.
 */
package com.torbedor.base

import android.app.Application
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

open class APP : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: APP

        fun runOnUiThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).post(runnable)
        }

        fun getResources(): Resources = instance.resources
    }
}
