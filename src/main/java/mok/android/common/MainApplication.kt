/*
 * Sets the static instance and starts Koin once per process in onCreate. The twelve Module
 * properties are built when the object is constructed, before onCreate runs. Each one is built by
 * running ModuleDefinitions for its kind inside Koin's module builder.
 */
package mok.android.common

import android.app.Application
import app.handlers.ActionHandler
import app.handlers.ModuleDefinitions
import dagger.hilt.android.HiltAndroidApp
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The program's one Application: Hilt's root for the sub-app; Koin's for the shell (ActionHandler kind 1
 * registers the modules below, one per ModuleDefinitions kind).
 */
@HiltAndroidApp(Application::class)
open class MainApplication : Hilt_MainApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set before startKoin so code run while Koin starts can already read instance; reading it
        // before onCreate throws, since it is lateinit.
        instance = this
        startKoin { ActionHandler(this@MainApplication, 1).invoke(this) }
    }

    val layoutContainer: Module = definitions(0)
    val textContainer: Module = definitions(1)
    val networkContainer: Module = definitions(2)
    val contentContainer: Module = definitions(3)
    val metricsContainer: Module = definitions(4)
    val statsContainer: Module = definitions(5)
    val storageContainer: Module = definitions(6)
    val bridgeContainer: Module = definitions(7)
    val pullRefreshContainer: Module = definitions(8)
    val tabModule: Module = definitions(9)
    val overscrollModule: Module = definitions(10)
    val syncModule: Module = definitions(11)

    /**
     * Each call makes a new Module, so every property holds its own object even when two kinds
     * define the same things.
     */
    private fun definitions(kind: Int): Module = module { ModuleDefinitions(kind).invoke(this) }

    companion object {
        lateinit var instance: MainApplication
            private set
    }
}
