// Out of the build: the library members R8 merged into MultiCallback (trigger registry dispose, transport upload, value supplier, in-app-messaging contextual triggers and test-device check, trigger match), as the first commit had them; no app caller uses them, and they need obfuscated library types (app.registry, app.uploader, billing.TriggerManager, …).
package app.analytics2

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.g0_2
import app.auth.LocationTracker
import app.auth.PermissionModel
import app.auth.PermissionRequester
import app.callback.ActivityCallback
import app.camera.FunctionalAdapter
import app.config.EventConfig
import app.functions.ErrorCallback
import app.functions.ReadyCallback
import app.handlers.ActionHandler
import app.inject.SupplierCallback
import app.inject.ValueSupplier
import app.logging.Logger
import app.observers.BinaryFunction
import app.registry.TriggerRegistry
import app.results.PermissionCallback
import app.tasks.OnCompleteListener
import app.tasks.OnFailureListener
import app.tasks.OnSuccessListener
import app.tasks.Task
import app.transport.PayloadSender
import app.transport.ResponseCallback
import app.triggers.Trigger
import app.upload.Encoding
import app.upload.UploadRequest
import app.uploader.Uploader
import billing.TestDeviceChecker
import billing.TriggerManager
import billing.ValueHolder
import org.apache.commons.lang3.reflect.b_2

/**
 * Shared callback; [kind] selects the behaviour where one interface is served in more than one way.
 */
class MultiCallback(val target: Any, val kind: Int) :
    PayloadSender, ResponseCallback, ReadyCallback<Any>, ErrorCallback<Any>,
    SupplierCallback, OnCompleteListener<Any?>, OnSuccessListener<Any>,
    OnFailureListener, PermissionCallback {

    override fun dispose() {
        val observer = target as BinaryFunction
        // The read and the write happen under the registry lock, so a concurrent change between
        // them is not lost.
        synchronized(TriggerRegistry.lock) {
            // Replaces the registered list with a copy lacking the first occurrence of this observer
            TriggerRegistry.observers = TriggerRegistry.observers - observer
        }
    }

    override fun sendPayload(bytes: ByteArray) { (target as Uploader).upload(UploadRequest(bytes, Encoding.DEFAULT), FunctionalAdapter(16)) }
    override fun setFromSupplier(supplier: ValueSupplier) { (target as ValueHolder).value = supplier.get() }
    // onSuccess, the permission result, onFailure and onComplete stand in MultiCallback.kt, which is built.

    override fun accept(value: Any) {
        when (kind) {
            2 -> {
                // Collects the analytics event names used as contextual triggers
                val triggerManager = target as TriggerManager
                val eventConfig = value as EventConfig
                // A set, so a name used by several rules or triggers is kept once. Empty names are
                // dropped.
                val eventNames = HashSet<String>()
                for (triggerEntry in eventConfig.triggers) {
                    for (rule in triggerEntry.rules) {
                        if (!TextUtils.isEmpty(rule.event.name)) {
                            eventNames.add(rule.event.name)
                        }
                    }
                }
                if (eventNames.size > 50) {
                    Logger.warn("Too many contextual triggers defined - limiting to 50")
                }
                Logger.debug("Updating contextual triggers for the following analytics events: $eventNames")
                triggerManager.store.update(eventNames)
            }
            else -> {
                // Marks the device as a test device once a foreground trigger is received
                val testDeviceChecker = target as TestDeviceChecker
                val eventConfig = value as EventConfig
                val preferences = testDeviceChecker.prefs
                // Once the device is a test device, neither the install count nor the trigger scan
                // runs again.
                if (!testDeviceChecker.isTestDevice) {
                    // Each config received while a fresh install is pending counts once. On the
                    // fifth, the flag is cleared in memory and in preferences.
                    if (testDeviceChecker.freshInstallPending) {
                        testDeviceChecker.freshInstallCount++
                        if (testDeviceChecker.freshInstallCount >= 5) {
                            testDeviceChecker.freshInstallPending = false
                            preferences.put("fresh_install", false)
                        }
                    }
                    // The first foreground trigger marks the device and returns, so later triggers
                    // are not checked.
                    for (triggerEntry in eventConfig.triggers) {
                        if (triggerEntry.isForeground) {
                            testDeviceChecker.isTestDevice = true
                            preferences.put("test_device", true)
                            Logger.warn("Setting this device as a test device")
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells whether the trigger matches the event name held in [target].
     */
    override fun test(value: Any): Boolean {
        val eventName = target as String
        val trigger = value as Trigger
        // ON_FOREGROUND matches any foreground trigger without looking at its rules.
        if (eventName == "ON_FOREGROUND" && trigger.isForeground) {
            return true
        }
        for (rule in trigger.rules) {
            // A rule matches on either its trigger's string form or its event name, and the first
            // match ends the search.
            if (rule.trigger.toString() == eventName || rule.event.name == eventName) {
                Logger.debug("The event $eventName is contained in the list of triggers")
                return true
            }
        }
        return false
    }
}
