/*
 * Runnable wrapper that, when run, hands control to its TaskHost through executePending.
 * postMessage pairs this runner with a payload in a PostedMessage and queues it as message 1 on a
 * handler bound to the main looper, which is created once and shared by all runners. A static
 * thread pool is kept for running these tasks.
 */
package async.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.c0_2;
import com.android.billingclient.api.r_2;
import com.google.android.gms.internal.measurement.e0_2;

import tasks.TaskHost;
import threading.ExecutorSupport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunner implements Runnable
{
	/**
	 * Up to 5 core threads; extra threads, up to 128, start only once the 10-slot queue is full
	 * and stop after 1 second idle.
	 */
	public static final ThreadPoolExecutor defaultExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), new ExecutorSupport(1));
	/**
	 * Volatile so that every thread sees a replacement executor; it starts as the default one.
	 */
	public static volatile ThreadPoolExecutor activeExecutor = defaultExecutor;
	public static e0_2 mainHandler;
	public final TaskHost callback;
	public final c0_2 resultHandler;
	public final AtomicBoolean cancelled;
	public final AtomicBoolean started;
	public final CountDownLatch readyLatch;
	public final r_2 timeoutTracker;
	public volatile int state;

	public TaskRunner(TaskHost task)
	{
		callback = task;
		state = 1;
		cancelled = new AtomicBoolean();
		started = new AtomicBoolean();
		timeoutTracker = new r_2(this, 8);
		resultHandler = new c0_2(this, timeoutTracker, 2);
		readyLatch = new CountDownLatch(1);
	}

	public final void postMessage(Object message)
	{
		Handler handler;
		// The class lock lets only one caller create the shared handler when several threads post
		// at the same time.
		synchronized (TaskRunner.class)
		{
			if (mainHandler == null)
			{
				mainHandler = new e0_2(Looper.getMainLooper(), 10, false);
			}
			handler = mainHandler;
		}
		handler.obtainMessage(1, new PostedMessage(this, message)).sendToTarget();
	}

	@Override
	public final void run()
	{
		callback.executePending();
	}
}
