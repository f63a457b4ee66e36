/*
 * Shows this process's logcat output in a scrolling text view. onCreate calls getLogTextView,
 * which posts a task that runs "logcat -d" (dump the log, then exit), keeps the lines containing
 * the process id, shows them in logView and scrolls the enclosing ScrollView to the bottom. getLog
 * reads the log the same way into a new buffer and returns it. Both close the reader and the
 * process through closeLogcat.
 */
package mok.android.selviza;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mok.android.R;

public class GPLogcatActivity extends Activity {
	/**
	 * Replaced with a new builder on each run, so the view shows only the latest dump.
	 */
	StringBuilder logBuffer = new StringBuilder();
	TextView logView = null;
	/**
	 * Sets the delay: 0 ms while true, 1000 ms for calls made after the first run has cleared it.
	 */
	boolean firstLoad = true;

	public StringBuilder getLog() {
		int pid = android.os.Process.myPid();
		String pidStr = Integer.toString(pid);
		String line;

		StringBuilder buf = new StringBuilder();
		Process p = null;
		BufferedReader reader = null;

		try {
			String[] command = { "logcat", "-d", "-v", "threadtime"};
			p = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));


			while ((line = reader.readLine()) != null) {
				// Substring match, so for pid 123 a line with "1234" anywhere in it is also kept.
				if (line.contains(pidStr)) {
					buf.append(line).append('\n');
				}
			}

		} catch (IOException e) {
			Log.e("test", "getLog failed", e);
		} finally {
			// Runs on failure as well, so a partial buffer is returned after an IOException.
			closeLogcat(reader, p);
		}
		return buf;
	}

	/**
	 * Each argument may be null when exec or the reader creation failed, hence the separate
	 * checks.
	 */
	private static void closeLogcat(BufferedReader reader, Process p) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				Log.e("test", "close failed", e);
			}
		}
		if (p != null) {
			p.destroy();
		}
	}

	public void getLogTextView(final TextView logView) {
		// Bound to the calling thread's looper; called from onCreate, the task runs on the UI
		// thread, where setText is allowed.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstLoad = false;
				int pid = android.os.Process.myPid();
				String pidStr = Integer.toString(pid);
				String line;
				logBuffer = null;
				logBuffer = new StringBuilder();
				String[] command = { "logcat", "-d", "-v", "threadtime"};
				Process p = null;
				BufferedReader reader = null;

				try {
					p = Runtime.getRuntime().exec(command);
					reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

					while ((line = reader.readLine()) != null) {
						if (line.contains(pidStr)) {
							logBuffer.append(line+"\n");
						}
					}

				} catch (IOException e) {
					Log.e("test", "getLog failed", e);
				} finally {
					closeLogcat(reader, p);
				}

				logView.setText(logBuffer);
				// Expects logView to sit directly inside a ScrollView in the layout; any other
				// parent makes this cast throw.
				final ScrollView scrollView = (ScrollView) logView.getParent();
				// Posted so the scroll happens after the new text has been laid out and the full
				// height is known.
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});


			}
		}, firstLoad?0:1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logcat);

		logView = (TextView) findViewById(R.id.logcatText);
		logView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the text view's own handling.
				return false;
			}
		});

		getLogTextView(logView);
	}
}
