/*
 * Static wrappers that return the scaled minimum and maximum fling velocity from
 * ViewConfiguration. The three ints pass through in order, and the platform reads them as input
 * device id, motion axis and input source, whatever the parameter names say.
 */
package view.config;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationFlingCompat
{
	public static int getMinFlingVelocity(final ViewConfiguration config,
										  final int viewHeight,
										  final int touchSource,
										  final int stackDepth)
	{
		return config.getScaledMinimumFlingVelocity(viewHeight, touchSource, stackDepth);
	}

	public static int getMaxFlingVelocity(final ViewConfiguration config,
										  final int viewHeight,
										  final int touchSource,
										  final int stackDepth)
	{
		return config.getScaledMaximumFlingVelocity(viewHeight, touchSource, stackDepth);
	}
}
