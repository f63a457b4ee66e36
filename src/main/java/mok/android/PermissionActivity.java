/*
 * Shows the permission explanation layout; a tap on the confirm button records the agreement and
 * requests the phone permissions not yet granted. Either way the screen finishes with RESULT_OK,
 * at once when nothing is missing, or after the permission dialog returns.
 */
package mok.android;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mok.android.common.PermissionHelper;

/**
 * Tells why the phone permission is needed and asks for it. Confirming stores
 * "permissionAgreePopupYsno" in "introAdPref", which IntroSwitchActivity reads; the screen
 * closes with the answer and IntroSwitchActivity checks the permission again.
 */
public class PermissionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);
		findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement is saved before any request, so it stays recorded even if the user
				// then denies the permissions.
				getSharedPreferences("introAdPref", MODE_PRIVATE).edit().putBoolean("permissionAgreePopupYsno", true).apply();
				List<String> permissions = new ArrayList<String>();
				if (!PermissionHelper.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE)) {
					permissions.add(Manifest.permission.READ_PHONE_STATE);
				}
				// READ_PHONE_NUMBERS is requested only on Android 11 (API 30) and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
						&& !PermissionHelper.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_NUMBERS)) {
					permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
				}
				if (permissions.isEmpty()) {
					setResult(RESULT_OK);
					finish();
				} else {
					PermissionHelper.checkPermission(PermissionActivity.this, 10004, permissions);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Grants and denials end alike with RESULT_OK, so the result says nothing about which
		// permissions were granted.
		setResult(RESULT_OK);
		finish();
	}
}
