/*
 * Binder proxy for the geofence service, built entirely by the AuthService constructor.
 */
package app.location;

import android.os.IBinder;

import binder.AuthService;

public final class GeofenceProxy extends AuthService implements GeofenceInterface
{
public GeofenceProxy(IBinder remote, String descriptor, int code) {
super(remote, descriptor, code);
}
}
