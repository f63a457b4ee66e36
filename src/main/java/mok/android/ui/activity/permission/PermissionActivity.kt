package mok.android.ui.activity.permission

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import app.auth.PermissionModel
import mok.android.R
import mok.android.ui.activity.base.BaseActivity

/**
 * Explains the phone permission the start gate needs and asks for it; the intro runs its gate
 * again when this closes.
 */
class PermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        findViewById<Button>(R.id.permission_confirm)!!.setOnClickListener {
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
            } else {
                arrayOf(Manifest.permission.READ_PHONE_STATE)
            }
            permissionRequester.requestPermissions(permissions, Observer<PermissionModel> { model ->
                if (model.isAllGranted) {
                    finish()
                } else {
                    showAlert(getString(R.string.permission_warning_msg), false, model.isRationale, null)
                }
            })
        }
    }
}
