/*
 * Tracks work that must avoid roaming. It blocks matched work unless the network state tracker
 * reports a connection that is not roaming.
 */
package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} which listens to changes to the device's {@link NetworkState}, and
 * notifies registered callbacks.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

  public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(@NonNull WorkSpec workSpec) {
    // Matches only NetworkType.NOT_ROAMING requirements.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState networkState) {
    // Both conditions must hold for work to run. A disconnected state is constrained even when it
    // reports not roaming.
    return !networkState.isConnected() || !networkState.isNotRoaming();
  }
}
