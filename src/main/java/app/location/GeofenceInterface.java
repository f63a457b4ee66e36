/*
 * Marker binder interface for the geofence service, adding no methods to IInterface.
 */
package app.location;

import android.os.IInterface;

public interface GeofenceInterface extends IInterface
{
}
