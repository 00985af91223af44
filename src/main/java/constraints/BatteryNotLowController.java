/*
 * Tracks work that requires the battery not to be low. The tracker's Boolean passes through
 * ConstraintController, which reports matched work as not met whenever the value is false.
 */
package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} which listens to changes to the device's battery not low value.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

  public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
  }

  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    // Only work whose constraints call for a battery that is not low is matched. Other work is
    // ignored by this controller.
    return workSpec.constraints.requiresBatteryNotLow();
  }

  @Override
  boolean isConstrained(@NonNull Boolean value) {
    // true, meaning the battery is not low, lets matched work run, and false blocks it.
    return !value;
  }
}
