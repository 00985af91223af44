/*
 * Binds a progress overlay layout: an animation view, a guideline, a title text and a
 * ContentLoadingProgressBar, plus the root ConstraintLayout exposed a second time as container.
 * Only bind is offered, so the layout is inflated elsewhere and its root passed in. Any missing
 * required id aborts with a NullPointerException naming it.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotia.video.maker.looper.boomerit.R;

import androidx.viewbinding.ViewBindings;

public final class ProgressOverlayBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView boomerangImage;

  /**
   * Kept as a plain View because no cast is applied on lookup, so a view of any type carrying this
   * id is accepted.
   */
  public final View guideline;

  /**
   * The same object as rootView: bind assigns the root itself instead of searching for a child.
   */
  public final ConstraintLayout container;

  public final TextView processingVideoTitle;

  public final ContentLoadingProgressBar progressBar;

  private ProgressOverlayBinding(ConstraintLayout rootView,
      LottieAnimationView boomerangImage, View guideline,
      ConstraintLayout container, TextView processingVideoTitle,
      ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.boomerangImage = boomerangImage;
    this.guideline = guideline;
    this.container = container;
    this.processingVideoTitle = processingVideoTitle;
    this.progressBar = progressBar;
  }

  public static ProgressOverlayBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.boomerang_image;
      LottieAnimationView boomerangImage = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (boomerangImage == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // No id lookup and no null check, since the root always exists. The cast throws
      // ClassCastException before the remaining lookups run if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.processingVideoTitle;
      TextView processingVideoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (processingVideoTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProgressOverlayBinding((ConstraintLayout) rootView, boomerangImage, guideline,
          container, processingVideoTitle, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
