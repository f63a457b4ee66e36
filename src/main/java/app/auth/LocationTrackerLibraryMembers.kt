// Out of the build: LocationTracker's locationBuffer member, as the first commit had it; nothing reads it, and it needs the missing R8-merged app.location.DeleteListener.
package app.auth

import android.content.Context
import app.location.DeleteListener

class LocationTracker(val context: Context) {
    // the location request, callbacks and checks stand in LocationTracker.kt, which is built.
    val locationBuffer = DeleteListener(25)
}
