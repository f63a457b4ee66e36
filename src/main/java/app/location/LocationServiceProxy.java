/*
 * Binder proxy for the location service, built entirely by the AuthService constructor.
 */
package app.location;

import android.os.IBinder;

import binder.AuthService;

public final class LocationServiceProxy extends AuthService implements LocationServiceInterface
	{
	public LocationServiceProxy(IBinder remote, String descriptor, int code) {
    super(remote, descriptor, code);
	}
}
