/*
 * Marker binder interface for the location service, adding no methods to IInterface.
 */
package app.location;

import android.os.IInterface;

public interface LocationServiceInterface extends IInterface
	{
}
