/*
 * Counts shakes from sensor events whose acceleration exceeds 2.3 g and publishes each counted
 * shake as a ShakeModel, with shake settings read from preferences, on the LiveData held in
 * ShakeState. ShakeState carries the last shake time and count between events.
 */
package app.auth

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.MutableLiveData
import app.prefs.PrefsStore
import mok.android.model.ShakeModel
import shake.ShakeState
import kotlin.math.sqrt

class ShakeDetector(private val shakeState: ShakeState) : SensorEventListener {


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * Reads the first three values, so each event must carry at least three axes.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // gForce will be close to 1 when there is no movement.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

        if (gForce > 2.3f) {
            val now = System.currentTimeMillis()
            // A shake within 500 ms of the last is skipped without moving lastShakeTime; a gap
            // over 1000 ms restarts the count. After a shake at 0 ms with count 1, one at 300 ms
            // is skipped, one at 700 ms makes 2, one at 2000 ms resets to 1.
            if ((shakeState.lastShakeTime + 500) > now) {
                return
            }

            if ((shakeState.lastShakeTime + 1000) < now) {
                shakeState.shakeCount = 0
            }

            shakeState.lastShakeTime = now
            shakeState.shakeCount++

            val iVal = shakeState.shakeCount
            val store = shakeState.prefsStore as PrefsStore
            val prefs = store.prefs
            val otp = prefs.getString("shakeOnOff", "N") ?: ""

            val model = ShakeModel(
                otp,
                store.getString("shakeAction", ""),
                prefs.getString("shakeActionFunc", "") ?: "",
                iVal
            )
            @Suppress("UNCHECKED_CAST")
            (shakeState.liveData as MutableLiveData<ShakeModel>).setValue(model)
        }
    }

}
