/*
 * Constraint controller for work whose network type is 5. Such work may run only on a connected
 * network that is metered. Before API 26, being connected is enough, and each check logs a debug
 * line saying so.
 */
package work.constraint;

import android.os.Build;

import model.AppContextWrapper;
import monitor.NetworkState;
import trackers.StateTracker;

import logging.CustomExceptionSettings;

public final class NetworkMeteredController extends ConstraintController
{
	/**
	 * Log tag built with the logging helper's shared prefix.
	 */
	public static final String TAG = CustomExceptionSettings.tagWithPrefix("NetworkMeteredCtrlr");

	public NetworkMeteredController(StateTracker tracker)
	{
		super(tracker);
	}

	@Override
	public boolean matchesWorkSpec(AppContextWrapper workSpec)
	{
		return workSpec.constraints.networkType == 5;
	}

	@Override
	public boolean isConstrained(Object state)
	{
		NetworkState network = (NetworkState) state;
		if (Build.VERSION.SDK_INT < 26)
		{
			CustomExceptionSettings.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
			return !network.isConnected;
		}
		else
		{
			return !network.isConnected || !network.isMetered;
		}
	}
}
