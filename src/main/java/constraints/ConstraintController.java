package constraints;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * A class which manages the state of a constraint across all WorkSpecs.
 *
 * @param <T> Type for the data
 */
public abstract class ConstraintController<T> implements androidx.work.impl.constraints.ConstraintListener<T> {

  /**
   * Ids of WorkSpecs carrying this constraint; while empty, this controller is not listening to
   * the tracker and reports nothing.
   */
  private final List<String> mMatchedIds = new ArrayList<>();
  private ConstraintTracker<T> mTracker;
  private ConstraintListener mListener;
  /**
   * Last tracker value; null until the first onConstraintChanged, and null counts as constrained.
   */
  private T mState;

  ConstraintController(ConstraintTracker<T> tracker) {
    mTracker = tracker;
  }

  abstract boolean hasConstraint(WorkSpec workSpec);

  abstract boolean isConstrained(@NonNull T value);

  /**
   * Replaces the list of {@link WorkSpec}s used to determine whether the constraint matches.
   *
   * @param workSpecs The new list of {@link WorkSpec}s
   */
  public void replaceWorkSpecs(@NonNull Iterable<WorkSpec> workSpecs) {
    mMatchedIds.clear();

    for (WorkSpec workSpec : workSpecs) {
      if (hasConstraint(workSpec)) {
        mMatchedIds.add(workSpec.id);
      }
    }

    // Tracker registration follows whether any id matched, so an empty list detaches from the
    // tracker.
    if (mMatchedIds.isEmpty()) {
      mTracker.removeListener(this);
    } else {
      mTracker.addListener(this);
    }
    // Reports the current state for the new ids; does nothing when none matched.
    notifyListener(mListener, mState);
  }

  /**
   * Resets the set of {@link WorkSpec}s used.
   */
  public void reset() {
    if (!mMatchedIds.isEmpty()) {
      mMatchedIds.clear();
      mTracker.removeListener(this);
    }
  }

  public void setListener(ConstraintListener listener) {
    if (mListener != listener) {
      mListener = listener;
      notifyListener(listener, mState);
    }
  }

  private void notifyListener(ConstraintListener listener, T state) {
    if (mMatchedIds.isEmpty() || listener == null) {
      return;
    }
    // A missing state is reported as not met, so matched work waits for the first tracker value.
    if (state == null || isConstrained(state)) {
      listener.onConstraintNotMet(mMatchedIds);
    } else {
      listener.onConstraintMet(mMatchedIds);
    }
  }

  @Override
  public void onConstraintChanged(T state) {
    mState = state;
    notifyListener(mListener, mState);
  }

  /** Returns {@code true} if the constraint for {@code workSpecId} is not met. */
  public boolean isIdConstrained(String workSpecId) {
    // Unlike notifyListener, a null state here reports the id as unconstrained.
    return mState != null && isConstrained(mState) && mMatchedIds.contains(workSpecId);
  }

  /**
   * Listens for changes in the current set of matched ids.
   */
  public interface ConstraintListener {

    /**
     * Called when constraints are met.
     *
     * @param workSpecIds {@link List} of {@link WorkSpec} ids which are now all constraints met.
     */
    void onConstraintMet(@NonNull List<String> workSpecIds);

    /**
     * Called when constraints are not met for at least one {@link WorkSpec}.
     *
     * @param workSpecIds {@link List} of {@link WorkSpec} ids which are
     * ineligible to run.
     */
    void onConstraintNotMet(@NonNull List<String> workSpecIds);
  }
}
