/*
 * Tracks work that requires an unmetered network, or a temporarily unmetered one on newer platform
 * versions. It blocks matched work while the network state tracker reports no connection or a
 * metered one.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} which listens to changes to the device's {@link
 * NetworkState}, and notifies registered callbacks.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

  public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(@NonNull WorkSpec workSpec) {
    // Because && binds tighter than ||, this reads as UNMETERED, or (API 30 or later and
    // TEMPORARILY_UNMETERED). A TEMPORARILY_UNMETERED request on API 29 is therefore not matched
    // here.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
           || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
              && (workSpec.constraints.getRequiredNetworkType()
                  == NetworkType.TEMPORARILY_UNMETERED);
  }

  @Override
  boolean isConstrained(@NonNull NetworkState networkStateState) {
    // Any metered network blocks the work, as does no connection. Only a connected, unmetered
    // state lets it run.
    return !networkStateState.isConnected() || networkStateState.isMetered();
  }
}
