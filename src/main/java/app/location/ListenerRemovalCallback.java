/*
 * Receives results from a remote location call and settles tasks from them. onStatus settles the
 * task source given at construction, with a null result or with an exception built from the
 * returned Status. onComplete works on the four-slot ConfigStore instead, whose slots must hold,
 * in order, a LocationClient, a g0_2, a LocationListener and a TaskHolder whose target is a
 * TaskCompletionSource; other types fail with ClassCastException.
 */
package app.location;

import androidx.appcompat.app.g0_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaa;

import app.servicelink.ApiUtils;

import stubs.CallbackStub;

import app.tasks.TaskCompletionSource;

import holders.TaskHolder;

import config.ConfigStore;

public final class ListenerRemovalCallback extends CallbackStub
	{
	public final TaskCompletionSource taskSource;
public final ConfigStore holder;

public ListenerRemovalCallback(TaskCompletionSource taskSource, ConfigStore configStore)
	{
	this.taskSource = taskSource;
this.holder = configStore;
	}

@Override
public final void onComplete()
	{
ConfigStore configStore = this.holder;
        LocationClient locationClient = (LocationClient) configStore.first;
        g0_2 locationListenerCallback = (g0_2) configStore.second;
        LocationListener locationListener = (LocationListener) configStore.third;
        TaskHolder taskHolder = (TaskHolder) configStore.fourth;
        locationListenerCallback.a = false;
        // The listener is added back through LocationClient.addListener, which only posts a
        // registration message, so the held task below is settled before that registration
        // finishes.
        locationClient.addListener(locationListener);
        ((TaskCompletionSource) taskHolder.target).trySetResult(null);

	}

@Override
public final void onStatus(zzaa result)
	{
Status status = result.a;



if (status.V())
{
this.taskSource.setResult(null);
return;
}


// Any status for which V() is false fails the task with the ApiException built by
// ApiUtils.toApiException.
taskSource.setException(ApiUtils.toApiException(status));
	}
}
