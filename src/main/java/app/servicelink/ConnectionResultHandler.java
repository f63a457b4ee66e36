/*
 * Forwards the outcome of a service connection to the client's callbacks through
 * onConnectionResult. A failure passes its ConnectionResult through unchanged, and a success
 * passes ConnectionResult.e and reports true.
 */
package app.servicelink;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultHandler extends BaseCallback
	{
	public final ServiceClient client;

public ConnectionResultHandler(ServiceClient client, int i)
	{
    super(client, i, null);
    this.client = client;
	}

@Override
public final void deliverFailure(ConnectionResult connectionResult)
	{
client.callbacks.onConnectionResult(connectionResult);
System.currentTimeMillis();
	}

@Override
public final boolean deliverSuccess()
	{
client.callbacks.onConnectionResult(ConnectionResult.e);
return true;
	}
}
