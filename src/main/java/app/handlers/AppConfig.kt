package app.handlers

import app.core2.UrlPayloadRouter
import app.prefs.PrefsStore
import mok.android.R
import mok.android.common.MainApplication

object AppConfig {
    /**
     * The value is read from resources once, on first access to AppConfig, so the main application
     * must already exist at that point.
     */
    @JvmField
    val playerUrl : String = MainApplication.instance.getApplicationContext().getString(R.string.player_url)

    /**
     * Starts empty until assigned.
     */
    @JvmField
    var tabTitles : Array<String> = arrayOf()
    @JvmField
    var tabUrls : Array<String> = arrayOf()
    @JvmField
    var tabIcons : Array<String> = arrayOf()

    /** The debug server list read from resources, filled on first use. */
    @JvmField
    var debugServerUrls : Array<String> = arrayOf()

    /** The start page: `config_main_path` on the `server_url` setting, else the welcome URL. */
    @JvmStatic
    fun getMainUrl(): String {
        val context = MainApplication.instance.applicationContext
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        val server = PrefsStore.instance!!.getString("server_url", "")
        return if (server.isEmpty()) UrlPayloadRouter.welcomeUrl else server + context.getString(R.string.config_main_path)
    }

    @JvmStatic
    fun getHostPrefix(): String = UrlPayloadRouter.hostPrefix

}
