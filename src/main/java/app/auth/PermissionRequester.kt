/*
 * Checks and requests runtime permissions for a BaseActivity and reports a PermissionModel to an
 * Observer. The activity constructor registers a multiple-permissions launcher whose result goes
 * to a MultiCallback holding this instance. requestPermissions stores the observer in extra, then
 * either answers at once from checkPermissions or launches the request.
 */
package app.auth

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics2.MultiCallback
import mok.android.ui.activity.base.BaseActivity

/**
 * Runtime permissions of a BaseActivity: host is the activity, target the launcher, extra the
 * observer of the pending request. The library classes R8 had merged into this one are gone.
 */
open class PermissionRequester {

    var extra: Any? = null
    var host: Any? = null
    var target: Any? = null


    constructor()

    constructor(host: Any?, extra: Any?, target: Any?) {
        this.host = host
        this.extra = extra
        this.target = target
    }


    /**
     * The Activity Result API requires this registration to happen before the activity reaches
     * STARTED, so this constructor must run early in the activity's life.
     */
    constructor(activity: BaseActivity) {
        this.host = activity

        val permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            MultiCallback(this, 10)
        )
        this.target = permissionLauncher
    }


    fun requestPermissions(permissions: Array<String>, onResult: Observer<*>?) {
        extra = onResult

        val check = checkPermissions(permissions)
        // For example, if the second of three permissions is denied but shows a rationale, the
        // observer gets (false, true, that permission) and nothing is launched.
        if (check.isAllGranted || check.isRationale) {
            @Suppress("UNCHECKED_CAST")
            (extra as Observer<PermissionModel>?)?.onChanged(
                PermissionModel(check.isAllGranted, check.isRationale, check.deniedPermission)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            (target as ActivityResultLauncher<Array<String>>).launch(permissions)
        }
    }

    fun checkPermissions(permissions: Array<String>): PermissionModel {
        val activity = host as BaseActivity
        // The loop stops at the first permission that is not granted. An empty array yields all
        // granted with an empty name.
        for (perm in permissions) {
            when {
                ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED -> continue
                ActivityCompat.shouldShowRequestPermissionRationale(activity, perm) -> {
                    return PermissionModel(false, true, perm)
                }
                else -> {
                    return PermissionModel(false, false, perm)
                }
            }
        }
        return PermissionModel(true, false, "")
    }

    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(host as BaseActivity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun getCurrent(): Any? {
        return target
    }
}
