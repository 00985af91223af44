/*
 * Tracks work that requires the device to be charging. It feeds the charging tracker's Boolean
 * into the shared ConstraintController logic, which reports matched work as not met whenever the
 * value is false.
 */
package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} which listens to changes to the device's battery state.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

  public BatteryChargingController(Context context,
      TaskExecutor taskExecutor) {
    // The tracker is taken from Trackers.getInstance for this context and executor.
    super(Trackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
  }

  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.requiresCharging();
  }

  @Override
  boolean isConstrained(@NonNull Boolean value) {
    // A tracker value of true lets matched work run, while false blocks it. Before the first value
    // arrives, the base class treats the state as constrained.
    return !value;
  }
}
