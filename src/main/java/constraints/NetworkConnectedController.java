/*
 * Tracks work that needs any connected network. It reads the shared network state tracker and
 * reports matched work as not met when the state is unsuitable. The required quality depends on
 * the platform version.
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
public class NetworkConnectedController extends ConstraintController<NetworkState> {

  public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(@NonNull WorkSpec workSpec) {
    // Only NetworkType.CONNECTED is matched, so work requesting metered, unmetered or not-roaming
    // networks is left to the other network controllers.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState networkStateState) {
    // On API 26 and above, a connection must also be validated. For example, a state that is
    // connected but not validated counts as constrained on API 28 but not on API 24.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return !networkStateState.isConnected() || !networkStateState.isValidated();
    } else {
      return !networkStateState.isConnected();
    }
  }
}
