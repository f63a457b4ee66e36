/*
 * One controller class serving several work constraints, selected by kind. Kinds 0 and 1 and the
 * default match the charging, battery-not-low and storage-not-low flags and read a Boolean state
 * that blocks work when false. Kind 2 matches network type 2 and needs a connection. Kind 3
 * matches type 3, or 6 from API 30, and needs a connected, unmetered network. The cast in
 * isConstrained fails if the tracker's state type does not fit the kind.
 */
package work.constraint;

import android.os.Build;

import model.AppContextWrapper;
import monitor.NetworkState;
import trackers.StateTracker;

public final class FlaggedConstraintController extends ConstraintController
{
	public final int kind;

	public FlaggedConstraintController(final StateTracker tracker, final int constraintKind)
	{
		super(tracker);
		kind = constraintKind;
	}

	@Override
	public boolean matchesWorkSpec(AppContextWrapper spec)
	{
		switch (kind)
		{
			case 0:
				return spec.constraints.requiresCharging;
			case 1:
				return spec.constraints.requiresBatteryNotLow;
			case 2:
				return spec.constraints.networkType == 2;
			case 3:
			{
				// Network type 6 only counts from API 30 on
				int networkType = spec.constraints.networkType;
				return networkType == 3 || Build.VERSION.SDK_INT >= 30 && networkType == 6;
			}
			default:
				return spec.constraints.requiresStorageNotLow;
		}
	}

	@Override
	public boolean isConstrained(final Object state)
	{
		switch (kind)
		{
			case 0:
				return !(Boolean) state;
			case 1:
				return !(Boolean) state;
			case 2:
			{
				NetworkState network = (NetworkState) state;
				// From API 26 a connection counts only once it is validated; on earlier versions
				// being connected is enough.
				boolean constrained = true;
				if (Build.VERSION.SDK_INT >= 26)
				{
					if (network.isConnected && network.isValidated)
					{
						constrained = false;
					}
				}
				else
				{
					constrained = !network.isConnected;
				}
				return constrained;
			}
			case 3:
			{
				NetworkState network = (NetworkState) state;
				return !network.isConnected || network.isMetered;
			}
			default:
				return !(Boolean) state;
		}
	}
}
