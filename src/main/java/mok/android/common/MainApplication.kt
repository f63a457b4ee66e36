package mok.android.common

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The program's one Application: Hilt's root for the sub-app.
 */
@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MainApplication
            private set
    }
}
