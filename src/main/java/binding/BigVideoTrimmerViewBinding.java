/*
 * Wraps the big_video_trimmer_view layout. inflate builds the view tree and passes it to bind,
 * which looks up eight required child views by id. bind stores them in public final fields next to
 * the ConstraintLayout root. Callers then reach the player, range seek bar, timeline and text
 * views through these fields instead of searching the tree themselves. Binding fails fast: the
 * first required view that is not found stops the lookups and raises a NullPointerException naming
 * that id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.valvotia.video.maker.looper.boomerit.R;
import com.valvotia.video.maker.looper.boomerit.view.RangeSeekBarView;
import com.valvotia.video.maker.looper.boomerit.view.TimeLineView;

import androidx.viewbinding.ViewBindings;

public final class BigVideoTrimmerViewBinding {
  /**
   * The inflated root returned by getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView playbackTimeTextView;

  public final PlayerView playerView;

  public final RangeSeekBarView rangeSeekBarView;

  public final TimeLineView timeLineView;

  public final FrameLayout timeTextContainer;

  public final TextView trimTimeRangeTextView;

  public final FrameLayout trimmingContainer;

  public final TextView videoFileSizeTextView;

  /**
   * Private, so every instance comes from bind after all eight lookups have succeeded, and no
   * field of a returned binding is null.
   */
  private BigVideoTrimmerViewBinding(ConstraintLayout rootView,
      TextView playbackTimeTextView, PlayerView playerView,
      RangeSeekBarView rangeSeekBarView, TimeLineView timeLineView,
      FrameLayout timeTextContainer, TextView trimTimeRangeTextView,
      FrameLayout trimmingContainer, TextView videoFileSizeTextView) {
    this.rootView = rootView;
    this.playbackTimeTextView = playbackTimeTextView;
    this.playerView = playerView;
    this.rangeSeekBarView = rangeSeekBarView;
    this.timeLineView = timeLineView;
    this.timeTextContainer = timeTextContainer;
    this.trimTimeRangeTextView = trimTimeRangeTextView;
    this.trimmingContainer = trimmingContainer;
    this.videoFileSizeTextView = videoFileSizeTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attach set to false, so a non-null parent can still supply layout
   * parameters. It then adds the root by hand only when attachToParent is true. parent must be
   * non-null in that case, or addView throws.
   */
  public static BigVideoTrimmerViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.big_video_trimmer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through bind, so a layout lacking any required id fails here rather
    // than later at first use.
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated. rootView must be a ConstraintLayout, or the cast at
   * construction throws ClassCastException. A found view whose type differs from its field also
   * throws ClassCastException, not the missing-id exception.
   */
  public static BigVideoTrimmerViewBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null result breaks out of this labelled block, while success returns from inside it.
    // Reaching the code after the block therefore always means a required view was absent.
    missingId: {
      id = R.id.playbackTimeTextView;
      TextView playbackTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeTextView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rangeSeekBarView;
      RangeSeekBarView rangeSeekBarView = (RangeSeekBarView) ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBarView == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = (TimeLineView) ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.timeTextContainer;
      FrameLayout timeTextContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeTextContainer == null) {
        break missingId;
      }

      id = R.id.trimTimeRangeTextView;
      TextView trimTimeRangeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trimTimeRangeTextView == null) {
        break missingId;
      }

      id = R.id.trimmingContainer;
      FrameLayout trimmingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trimmingContainer == null) {
        break missingId;
      }

      id = R.id.videoFileSizeTextView;
      TextView videoFileSizeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFileSizeTextView == null) {
        break missingId;
      }

      return new BigVideoTrimmerViewBinding((ConstraintLayout) rootView, playbackTimeTextView,
          playerView, rangeSeekBarView, timeLineView, timeTextContainer, trimTimeRangeTextView,
          trimmingContainer, videoFileSizeTextView);
    }
    // Example: if playbackTimeTextView, playerView and rangeSeekBarView are found but timeLineView
    // is not, id still holds R.id.timeLineView here. The message names that resource, and the four
    // views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
