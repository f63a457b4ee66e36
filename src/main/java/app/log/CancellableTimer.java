package app.log;

import android.os.CountDownTimer;

import app.call.CallTimerState;
import app.call.MultiTaskTimer;

// Holds a countdown timer and marks it finished when it is cancelled.
public final class CancellableTimer
{
	public MultiTaskTimer timer;

	public CallTimerState listener;

	public boolean finished;

	public int secondsLeft;

	public final void cancel()
	{
		CountDownTimer current = timer;
		if (current == null) return;

		current.cancel();

		finished = true;
	}
}
