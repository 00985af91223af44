/*
 * Binds the fragment_monetization_dialog layout into ten public view fields: a feature list,
 * several text views, a count text with its ConstraintLayout Group, and two buttons. inflate
 * creates the tree and always delegates to bind. bind resolves every required id in a fixed order
 * and stops at the first absent one with a NullPointerException naming it. A returned binding
 * therefore has every field non-null, and getRoot gives back the ConstraintLayout root that holds
 * them.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valvotia.video.maker.looper.boomerit.R;

import androidx.viewbinding.ViewBindings;

public final class MonetizationDialogBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout featureList;

  public final TextView freeLimitReached;

  public final Button getPremiumBtn;

  public final TextView highQualityDesc;

  public final TextView lowQuality;

  public final TextView lowQualityDesc;

  public final TextView premiumDescText;

  /**
   * A ConstraintLayout Group references other views by id, so changing its visibility also changes
   * the views it lists. It is still looked up and null-checked like any plain child.
   */
  public final Group remainingBoomerangsGroup;

  public final TextView remainingBoomerangsText;

  public final Button watchAdBtn;

  private MonetizationDialogBinding(ConstraintLayout rootView,
      LinearLayout featureList, TextView freeLimitReached,
      Button getPremiumBtn, TextView highQualityDesc, TextView lowQuality,
      TextView lowQualityDesc, TextView premiumDescText,
      Group remainingBoomerangsGroup, TextView remainingBoomerangsText,
      Button watchAdBtn) {
    this.rootView = rootView;
    this.featureList = featureList;
    this.freeLimitReached = freeLimitReached;
    this.getPremiumBtn = getPremiumBtn;
    this.highQualityDesc = highQualityDesc;
    this.lowQuality = lowQuality;
    this.lowQualityDesc = lowQualityDesc;
    this.premiumDescText = premiumDescText;
    this.remainingBoomerangsGroup = remainingBoomerangsGroup;
    this.remainingBoomerangsText = remainingBoomerangsText;
    this.watchAdBtn = watchAdBtn;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false and attaches manually only when attachToParent is true,
   * which keeps parent-derived layout parameters either way. A null parent together with
   * attachToParent true makes addView throw.
   */
  public static MonetizationDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monetization_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root. Any other root type passes every lookup
   * but then fails the cast at construction with ClassCastException.
   */
  public static MonetizationDialogBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookup order follows field order, so when several views are missing only the first absent
      // one, starting with feature_list, is reported. Fixing that one may reveal the next on the
      // following run.
      id = R.id.feature_list;
      LinearLayout featureList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (featureList == null) {
        break missingId;
      }

      id = R.id.freeLimitReached;
      TextView freeLimitReached = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (freeLimitReached == null) {
        break missingId;
      }

      id = R.id.getPremiumBtn;
      Button getPremiumBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumBtn == null) {
        break missingId;
      }

      id = R.id.highQualityDesc;
      TextView highQualityDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (highQualityDesc == null) {
        break missingId;
      }

      id = R.id.lowQuality;
      TextView lowQuality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lowQuality == null) {
        break missingId;
      }

      id = R.id.lowQualityDesc;
      TextView lowQualityDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lowQualityDesc == null) {
        break missingId;
      }

      id = R.id.premiumDescText;
      TextView premiumDescText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumDescText == null) {
        break missingId;
      }

      id = R.id.remainingBoomerangsGroup;
      Group remainingBoomerangsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (remainingBoomerangsGroup == null) {
        break missingId;
      }

      id = R.id.remainingBoomerangsText;
      TextView remainingBoomerangsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainingBoomerangsText == null) {
        break missingId;
      }

      id = R.id.watchAdBtn;
      Button watchAdBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (watchAdBtn == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast of rootView happens here, after the
      // searches, not before them.
      return new MonetizationDialogBinding((ConstraintLayout) rootView, featureList,
          freeLimitReached, getPremiumBtn, highQualityDesc, lowQuality, lowQualityDesc,
          premiumDescText, remainingBoomerangsGroup, remainingBoomerangsText, watchAdBtn);
    }
    // Reached only through a break. For example, if watchAdBtn is absent and the nine before it
    // are found, id is R.id.watchAdBtn. The message then ends with its full resource name in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
