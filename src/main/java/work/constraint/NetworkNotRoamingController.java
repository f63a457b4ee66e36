/*
 * Constraint controller for work whose network type is 4. Such work may run only on a connected
 * network that is not roaming. Before API 24, being connected is enough, and each check logs a
 * debug line saying so.
 */
package work.constraint;

import android.os.Build;

import model.AppContextWrapper;
import monitor.NetworkState;
import trackers.StateTracker;

import logging.CustomExceptionSettings;

public final class NetworkNotRoamingController extends ConstraintController
{
	/**
	 * Log tag built with the logging helper's shared prefix.
	 */
	public static final String TAG = CustomExceptionSettings.tagWithPrefix("NetworkNotRoamingCtrlr");

	public NetworkNotRoamingController(StateTracker tracker)
	{
		super(tracker);
	}

	@Override
	public boolean matchesWorkSpec(AppContextWrapper wrapper)
	{
		return wrapper.constraints.networkType == 4;
	}

	@Override
	public boolean isConstrained(Object state)
	{
		NetworkState network = (NetworkState) state;
		if (Build.VERSION.SDK_INT < 24)
		{
			CustomExceptionSettings.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.", new Throwable[0]);
			return !network.isConnected;
		}
		else
		{
			return !network.isConnected || !network.isNotRoaming;
		}
	}
}
