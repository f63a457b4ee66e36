package mok.android.selviza;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

/**
 * Holds a download that waits for the storage permission and starts it once the permission is
 * granted (MainActivity's request 10011).
 */
public class DownloadRetryManager {

	private static final DownloadRetryManager instance = new DownloadRetryManager();

	/** The download waiting for the permission, or null. */
	public DownloadManager.Request pendingRequest;

	private DownloadRetryManager() {
	}

	public static DownloadRetryManager sharedManager() {
		return instance;
	}

	public void retryDownload(Activity activity) {
		if (pendingRequest != null) {
			((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(pendingRequest);
			pendingRequest = null;
		}
	}
}
