/*
 * Watches a service binding for a ServiceClient and reports the binding through the client's
 * handler. On connect it stores a broker for the binder in the client and posts message 7 carrying
 * a ConnectionResultHandler. On disconnect it clears the broker and posts message 6. A null binder
 * is handed to ServiceClient.handleNullBinder, and no message is posted.
 */
package app.servicelink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ClientConnection implements ServiceConnection
{
	public final ServiceClient client;
	public final int requestId;

/**
 * The requestId is fixed at construction and sent as arg1 of every message this connection posts.
 */
public ClientConnection(ServiceClient client, int i)
	{
	this.client = client;
	this.requestId = i;
}

@Override
public final void onServiceConnected(ComponentName name, IBinder service)
	{
if (service == null) {
			ServiceClient.handleNullBinder(this.client);
			return;
		}

synchronized(this.client.lock)
		{
ServiceClient serviceClient = this.client;
			// use the local broker object when the binder lives in this process
			IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
			// The broker is written while holding client.lock. The handler message is posted only
			// after the lock is released, so the handler never runs inside this lock.
			serviceClient.serviceBroker = (queryLocalInterface != null && queryLocalInterface instanceof ServiceBrokerProxy) ? (ServiceBrokerProxy) queryLocalInterface : new ServiceBrokerProxy(service);
		}

int i = this.requestId;
		ConnectionResultHandler resultHandler = new ConnectionResultHandler(this.client, 0);
ServiceClient connectedClient = this.client;
Handler handler = connectedClient.handler;
handler.sendMessage(handler.obtainMessage(7, i, -1, resultHandler));
	}

@Override
public final void onServiceDisconnected(ComponentName name)
	{
synchronized(this.client.lock)
		{
this.client.serviceBroker = null;
		}

int i = this.requestId;
ServiceClient serviceClient = this.client;
Handler handler = serviceClient.handler;
// The disconnect message sets arg2 to 1 and carries no object, unlike the connect message, which
// sets arg2 to -1 and carries the result handler.
handler.sendMessage(handler.obtainMessage(6, i, 1));

}
}
