/*
 * Reports whether device location is switched on and hands a single fix to a latitude/longitude
 * callback. A caller sets onLocation and raises pending. dispatchLocation then invokes the
 * callback once and clears the flag, so later fixes are ignored until pending is set again.
 */
package app.auth

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class LocationTracker(val context: Context) {

    init {
        // The request is built but not kept.
        LocationRequest.create().apply {
            interval = 60000L
            fastestInterval = 15000L
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    lateinit var onLocation: (Double, Double) -> Unit

    var pending = false

    val locationProvider: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context) }


    fun isLocationEnabled2(): Boolean {
        val ctx = context

        // API 28 and up ask LocationManager directly. Older releases read the secure LOCATION_MODE
        // setting, which counts as off when it is absent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val mode = Settings.Secure.getInt(
                ctx.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            mode != Settings.Secure.LOCATION_MODE_OFF
        }

    }

    fun dispatchLocation(location: Location?) {
        if (!pending) return
        // A null location is reported as 0.0, 0.0.
        onLocation.invoke(location?.latitude ?: 0.00, location?.longitude ?: 0.00)
        pending = false
    }

}
