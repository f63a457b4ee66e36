/*
 * Turns a location service reply into the outcome of one task. A Status with code 0 completes the
 * task with Boolean.TRUE. A null Status fails it with a status-8 ApiException, and any other code
 * fails it through ApiUtils.toApiException.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaa;

import app.servicelink.ApiUtils;

import stubs.CallbackStub;

import app.tasks.TaskCompletionSource;

public final class LocationRequestCallback extends CallbackStub
	{
	public final TaskCompletionSource taskSource;

public LocationRequestCallback(TaskCompletionSource taskSource)
	{
    super();
    this.taskSource = taskSource;
	}

@Override
public final void onStatus(zzaa result)
	{
    Status status = result.a;
    TaskCompletionSource taskCompletionSource = this.taskSource;
    // A missing status is reported as a failure rather than left to throw a NullPointerException
    // on status.a.
    if (status == null) {
      taskCompletionSource.trySetException(new ApiException(new Status(8, "Got null status from location service", null, null)));
      return;
    }
    if (status.a == 0) {
      taskCompletionSource.setResult(Boolean.TRUE);
      return;
    }
    taskCompletionSource.trySetException(ApiUtils.toApiException(status));
	}

/**
 * This callback does nothing on completion, so only onStatus settles the task.
 */
@Override
public final void onComplete()
	{


	}
}
