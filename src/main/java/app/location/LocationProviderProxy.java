/*
 * Binder proxy for the location provider service, built entirely by the AuthService constructor.
 */
package app.location;

import android.os.IBinder;

import binder.AuthService;

public final class LocationProviderProxy extends AuthService implements LocationProviderInterface
	{
public LocationProviderProxy(IBinder remote, String descriptor, int code)
{
super(remote, descriptor, code);
}

}
