/*
 * Gates android.util.Log output: info, error and debug pass a non-null message on only while
 * loggable or debugEnabled is set, and logException prints the stack trace under the same
 * condition. A separate synchronized StringBuffer collects appended text, created on first append
 * and dropped by clearBuffer.
 */
package app.log;

import android.util.Log;

import app.core2.StringDecoder;

public abstract class DebugLog
{
	static
	{
		StringDecoder.decodeString("");
	}

	/**
	 * Both flags start off, so nothing is logged until one is set.
	 */
	public static boolean loggable = false;
	public static StringBuffer buffer;

	public static boolean debugEnabled = false;

	public static synchronized void setDebugEnabled(boolean enabled)
	{
		debugEnabled = enabled;
	}

	public static synchronized void appendToBuffer(String msg)
	{
		if (buffer == null)
		{
			buffer = new StringBuffer(StringDecoder.decodeString(""));
		}

		buffer.append(msg);
	}

	// Function clearBuffer: Flush log buffer
	public static synchronized void clearBuffer()
	{
		buffer = null;
	}

	public static void info(String object, String msg)
	{
		if (msg != null && (loggable || debugEnabled)) {
			Log.i(object, msg);
		}
	}

	public static void error(String object, String msg)
	{
		if (msg != null && (loggable || debugEnabled)) {
			Log.e(object, msg);
		}
	}

	public static void debug(String object, String msg)
	{
		if (msg != null && (loggable || debugEnabled)) {
			Log.d(object, msg);
		}
	}

	public static void logException(Exception paramException)
	{
		if (loggable || debugEnabled) {
			paramException.printStackTrace();
		}
	}
}
