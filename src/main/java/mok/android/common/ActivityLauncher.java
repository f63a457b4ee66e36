package mok.android.common;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Starts an activity of this app, with string extras when a map is given.
 */
public class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void launchActivity(Context context, Class<?> activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}

	public static void launchActivity(Context context, Map<String, String> extras, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		context.startActivity(intent);
	}
}
