/*
 * Runs a bare Activity whose content is one empty full-screen LinearLayout. It can also give one
 * 300 ms vibration when the launching Intent carries the boolean extra named by vibrateExtraKey.
 * onCreate handles the first Intent and onNewIntent repeats the same steps for each later one
 * delivered to the running instance. The Activity finishes itself as soon as it stops, so it never
 * stays in the background.
 */
package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririra.util.LogUtil;

import ocs.StringCipher;
import ocs.TextCodec;

public class LauncherView extends Activity {
	/**
	 * Public and static so a sender can put the same extra name into the Intent that this Activity
	 * reads.
	 */
	public static String vibrateExtraKey = TextCodec.decode("");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TextCodec.decode(""), StringCipher.decode(""));
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(params);
		setContentView(layout);
		
		// A missing extra counts as false, so no vibration.
		boolean vibrate = getIntent().getBooleanExtra(vibrateExtraKey, false);
		if(vibrate) {
			Vibrator vibrator = (Vibrator)getSystemService(TextCodec.decode(""));
			try {
				// VibrationEffect exists only from API 26; on older releases the vibrate flag is
				// accepted but nothing happens.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
					VibrationEffect vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
					vibrator.vibrate(vibrationEffect);
					LogUtil.d(StringCipher.decode(""), TextCodec.decode(""));
				}
			} catch(Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		// Uses the Intent passed in, not getIntent(), which would still return the original launch
		// Intent.
		super.onNewIntent(intent);
		LogUtil.d(StringCipher.decode(""), TextCodec.decode(""));
		
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(params);
		setContentView(layout);
		
		boolean vibrate = intent.getBooleanExtra(vibrateExtraKey, false);
		if(vibrate) {
			Vibrator vibrator = (Vibrator)getSystemService(StringCipher.decode(""));
			try {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
					VibrationEffect vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
					vibrator.vibrate(vibrationEffect);
					LogUtil.d(TextCodec.decode(""), StringCipher.decode(""));
				}
			} catch(Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    // Finishing on stop means the next launch builds a fresh instance, unless this one is
	    // still in the foreground and receives onNewIntent.
	    finish();
	}
}
