/*
 * Tracks work that requires a metered network. It uses the network state tracker and, on older
 * platform versions, falls back to checking only for a connection.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} which listens to changes to the device's {@link
 * NetworkState}, and notifies registered callbacks.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

  public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(@NonNull WorkSpec workSpec) {
    // Matches only NetworkType.METERED requirements.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState networkState) {
    // Below API 26, meteredness is not checked, and a warning is logged on every evaluation, so
    // any connection lets the work run.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Logger.get().warning(TAG, "Metered network constraint is not supported before API 26, "
          + "only checking for connected state.");
      return !networkState.isConnected();
    } else {
      // On API 26 and above, both a connection and a metered network are needed. A connected
      // unmetered network therefore counts as constrained.
      return !networkState.isConnected() || !networkState.isMetered();
    }
  }
}
