package mok.android.selviza;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * The shell's chrome client base: it keeps the activity its web view lives in.
 */
public class BaseWebChromeClient extends WebChromeClient {

	protected final Activity activity;

	public BaseWebChromeClient(Activity activity) {
		this.activity = activity;
	}
}
