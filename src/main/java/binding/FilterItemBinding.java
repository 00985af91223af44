/*
 * Binds the two required child views of a filter item layout, a text label and a circular image,
 * into a holder. Unlike the bindings with inflate, it offers only bind, so the caller must inflate
 * the layout and pass in its root.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvotia.video.maker.looper.boomerit.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class FilterItemBinding {
  private final ConstraintLayout rootView;

  public final TextView filterTxtView;

  public final CircleImageView imageView;

  private FilterItemBinding(ConstraintLayout rootView, TextView filterTxtView,
      CircleImageView imageView) {
    this.rootView = rootView;
    this.filterTxtView = filterTxtView;
    this.imageView = imageView;
  }

  /**
   * The root must be a ConstraintLayout. Lookups run in field order, so when both views are absent
   * only filterTxtView is named in the thrown NullPointerException.
   */
  public static FilterItemBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.filterTxtView;
      TextView filterTxtView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterTxtView == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircleImageView imageView = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new FilterItemBinding((ConstraintLayout) rootView, filterTxtView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
