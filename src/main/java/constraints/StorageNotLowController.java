/*
 * Tracks work that requires storage not to be low. The storage tracker's Boolean passes through
 * ConstraintController, and matched work is reported as not met while that value is false.
 */
package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Listens to changes to whether the device's storage is low.
 */
public class StorageNotLowController extends ConstraintController<Boolean> {

  public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
  }

  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    // Only work whose constraints request storage that is not low is matched.
    return workSpec.constraints.requiresStorageNotLow();
  }

  @Override
  boolean isConstrained(@NonNull Boolean isStorageNotLow) {
    // A true value, meaning storage is not low, lets matched work run. A false value blocks it.
    return !isStorageNotLow;
  }
}
