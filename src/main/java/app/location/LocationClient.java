/*
 * Issues one-shot location requests and registers location listeners against the location API.
 * getCurrentLocation builds a LocationRequest with a 30-second expiry, wraps it in a zzba and
 * submits it through submitCall with a required feature. addListener wraps the listener in a
 * ListenerHolder and posts a registration message to the ApiManager's handler. Results arrive on
 * tasks whose follow-up work runs on the worker executor.
 */
package app.location;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.auth.j_2;
import com.google.android.gms.internal.location.zzba;
import com.google.android.gms.location.LocationRequest;

import apiclient.ClientBase;
import apiclient.ClientSettings;
import apimanager.ApiManager;
import apimanager.ConnectionListener;
import apimanager.ListenerHolder;
import apimanager.ListenerRegistration;
import apimanager.ListenerRegistrationRequest;
import apimanager.RegistrationBuilder;

import app.servicelink.ApiUtils;

import tasks.Task;
import app.tasks.TaskCompletionSource;
import app.tasks.TaskExecutors;

import analytics.AnalyticsEvent;

import listeners.DeleteListener;

import cancellation.CancellationToken;

public final class LocationClient extends ClientBase
{
	/**
	 * Returns the submitted call's task, or, when a token is given, a separate task created from
	 * the token and completed by a DeleteListener once the call finishes.
	 */
	public final Task getCurrentLocation(CancellationToken cancellationToken)
		{
    LocationRequest locationRequest = new LocationRequest();
    locationRequest.i = true;
    locationRequest.a = 100;
    LocationRequest.V(0L);
    locationRequest.b = 0L;
    if (!locationRequest.d) {
      // With an interval b of 0 this is 0 / 6.0, giving 0. The flag d is then set and c forced to
      // 0 anyway.
      locationRequest.c = ((long)(0L / 6.0));
    }
    LocationRequest.V(0L);
    locationRequest.d = true;
    locationRequest.c = 0L;
    // expire 30 seconds from now, capped so the sum cannot overflow
    long l = SystemClock.elapsedRealtime();
    long l2 = Long.MAX_VALUE;
    // For example, with elapsedRealtime at 5,000 ms the expiry is 35,000; it stays at
    // Long.MAX_VALUE only when the clock exceeds Long.MAX_VALUE minus 30,000.
    if (30000L <= Long.MAX_VALUE - l) {
      l2 = l + 30000L;
    }
    locationRequest.e = l2;
    if (locationRequest.e < 0L) {
      locationRequest.e = 0L;
    }
    zzba zzba2 = new zzba(locationRequest, zzba.l, null, false, false, false, null, false, false, null, Long.MAX_VALUE);



    zzba2.i = true;
    long l4 = locationRequest.h;
    long l6 = locationRequest.b;
    // l4 is raised to at least b, so the check below throws only when h was already greater than
    // b. With b at 0, any positive h throws.
    if (l4 < l6) {
      l4 = l6;
    }
    // a max age cannot be combined with a max wait time above the interval
    if (l4 > l6) {
      throw new IllegalArgumentException("could not set max age when location batching is requested, interval=" + l6 + "maxWaitTime=" + l4);
    }
    zzba2.k = 10000L;

    AnalyticsEvent methodInvocation = new AnalyticsEvent(this, cancellationToken, zzba2, 11);
    RegistrationBuilder builder = new RegistrationBuilder();
    builder.autoResolve = true;
    builder.registrationCall = methodInvocation;
    // The call declares LocationFeatures.currentLocation as a required feature, alongside
    // autoResolve and request code 2415.
    builder.features = new Feature[]{LocationFeatures.currentLocation};
    builder.requestCode = 2415;
    Task task = submitCall(0, builder.build());

    if (cancellationToken != null)
    {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource(cancellationToken);
        DeleteListener onCompleteListener = new DeleteListener(taskCompletionSource, 17);
        task.addOnCompleteListener(TaskExecutors.workerExecutor, onCompleteListener);
        return taskCompletionSource.task;
    }


    return task;
	}
	
	public final void addListener(LocationListener listener) 
	{
  // Every listener added here shares one type key, the simple name of LocationListener.
  String simpleName = LocationListener.class.getSimpleName();

  ApiUtils.checkNotNull(listener, "Listener must not be null");
  ApiUtils.checkNotEmpty(simpleName, "Listener type must not be empty");
  ListenerHolder listenerHolder = new ListenerHolder(listener, simpleName);


  ApiManager apiManager = this.apiManager;

  TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
  // The same task source is both registered with the ApiManager and carried in the
  // ListenerRegistration, so the posted registration and the continuation below watch one task.
  apiManager.register(taskCompletionSource, 0, this);


  ListenerRegistration ListenerRegistration = new ListenerRegistration(listenerHolder, taskCompletionSource);
  Handler handler = apiManager.handler;
  ListenerRegistrationRequest ListenerRegistrationRequest = new ListenerRegistrationRequest(ListenerRegistration, apiManager.requestIds.get(), this);
  // Message 13 is handled on the ApiManager handler, so registration happens asynchronously and
  // this method returns before it completes.
  handler.sendMessage(handler.obtainMessage(13, ListenerRegistrationRequest));



  ConnectionListener ConnectionListener = new ConnectionListener();
  Task task = taskCompletionSource.task;
  // No task is returned to the caller. Completion is observed only by the ConnectionListener
  // continuation on the worker executor.
  task.continueWith(TaskExecutors.workerExecutor, ConnectionListener);
	}

public LocationClient(Context context, j_2 api, ClientSettings clientSettings, ConnectionListener listener)
	{
super(context, api, clientSettings, listener);
	}
}
