package app.handlers

import mok.android.R
import util.getMainApplication

object AppConfig {
    /**
     * The value is read from resources once, on first access to AppConfig, so the main application
     * must already exist at that point.
     */
    @JvmField
    val playerUrl : String = getMainApplication(
        ).getApplicationContext().getString(R.string.player_url)

    /**
     * Starts empty until assigned.
     */
    @JvmField
    var tabTitles : Array<String> = arrayOf()
    @JvmField
    var tabUrls : Array<String> = arrayOf()
    @JvmField
    var tabIcons : Array<String> = arrayOf()

}
