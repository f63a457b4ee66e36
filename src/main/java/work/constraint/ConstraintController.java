package work.constraint;

import model.AppContextWrapper;
import monitor.ConstraintsCallback;
import monitor.ConstraintsTracker;
import trackers.StateTracker;

import java.util.ArrayList;
import java.util.Iterator;

import logging.CustomExceptionSettings;

public abstract class ConstraintController
{
	public final StateTracker tracker;
	// Ids of the tracked items this controller's constraint applies to.
	public final ArrayList<String> matchingIds;
	public ConstraintListener callback;
	public Object currentState;

	public ConstraintController(StateTracker thisArg)
	{
		matchingIds = new ArrayList<>();
		tracker = thisArg;
	}

	// Set the list of work for this constraint.
	public final void track(Iterable<AppContextWrapper> configs)
	{
		matchingIds.clear();
		Iterator<AppContextWrapper> iterator = configs.iterator();

		while (iterator.hasNext())
		{
			AppContextWrapper config = iterator.next();
			if (matchesWorkSpec(config))
			{
				matchingIds.add(config.id);
			}
		}

		if (matchingIds.isEmpty())
		{
			tracker.removeListener(this);
		}
		else
		{
			synchronized (tracker.lock)
			{
				if (tracker.listeners.add(this))
				{
					if (tracker.listeners.size() == 1)
					{
						tracker.currentState = tracker.readInitialState();
						CustomExceptionSettings.get().debug(StateTracker.TAG,
							String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
						tracker.startTracking();
					}

					currentState = tracker.currentState;
					notifyCallback(callback, currentState);
				}
			}
		}

		notifyCallback(callback, currentState);
	}

	/**
	 * Notifies the callback either with the ids whose constraints are all met or with the ids
	 * whose constraint is not met.
	 *
	 * @param callback The listener to notify.
	 * @param state    The current tracked state.
	 */
	public final void notifyCallback(ConstraintListener callback, Object state)
	{
		if (!matchingIds.isEmpty() && callback != null)
		{
			if (state != null && !isConstrained(state))
			{
				ConstraintsTracker constraintsTracker = (ConstraintsTracker) callback;
				synchronized (constraintsTracker.lock)
				{
					ArrayList<String> metIds = new ArrayList<>();
					for (String id : matchingIds)
					{
						if (constraintsTracker.areAllConstraintsMet(id))
						{
							CustomExceptionSettings.get().debug(ConstraintsTracker.TAG, "Constraints met for " + id);
							metIds.add(id);
						}
					}

					ConstraintsCallback constraintsCallback = constraintsTracker.callback;
					if (constraintsCallback != null)
					{
						constraintsCallback.onAllConstraintsMet(metIds);
					}
				}
			}
			else
			{
				((ConstraintsTracker) callback).onConstraintNotMet(matchingIds);
			}
		}
	}

	// Returns true just if the current state indicates that work must not run.
	public abstract boolean isConstrained(final Object obj);

	// Returns true if the provided AppContextWrapper is constrained by this controller's constraint.
	public abstract boolean matchesWorkSpec(final AppContextWrapper var);
}
