/*
 * Gives the big video trimmer activity typed, non-null references to the views of the
 * activity_big_video_trimmer layout. Either inflate overload inflates that layout and passes its
 * root to bind. bind looks up the trimmer view and the toolbar by id, uses the root itself as
 * containerLayout, and throws if either lookup fails. The constructor is private, so a binding
 * exists only after bind has found every required view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvotia.video.maker.looper.boomerit.R;
import com.valvotia.video.maker.looper.boomerit.view.BigVideoTrimmerView;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class ActivityBigVideoTrimmerBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout containerLayout;

@NonNull
public final BigVideoTrimmerView bigVideoTrimmerView;

@NonNull
public final MaterialToolbar toolbar;

private ActivityBigVideoTrimmerBinding(@NonNull ConstraintLayout rootView,
    @NonNull BigVideoTrimmerView bigVideoTrimmerView, @NonNull MaterialToolbar toolbar,
    @NonNull ConstraintLayout containerLayout) {
  this.rootView = rootView;
  this.bigVideoTrimmerView = bigVideoTrimmerView;
  this.toolbar = toolbar;
  this.containerLayout = containerLayout;
}

/**
 * Each lookup first stores its id in id. When a view is missing, the break leaves that id in
 * place, so the code after the labeled block can name the missing view. Views after the first
 * missing one are never looked up.
 */
public static ActivityBigVideoTrimmerBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    id = R.id.bigVideoTrimmerView;
    BigVideoTrimmerView bigVideoTrimmerView = ViewBindings.findChildViewById(rootView, id);
    if (bigVideoTrimmerView == null) {
      break missingId;
    }

    // The toolbar field is filled from the view whose id is mToolbar, not from an id matching the
    // field name.
    id = R.id.mToolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    // The root is not looked up: it becomes containerLayout itself, so containerLayout and getRoot
    // return the same object. A root that is not a ConstraintLayout fails here with a
    // ClassCastException.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    return new ActivityBigVideoTrimmerBinding((ConstraintLayout) rootView, bigVideoTrimmerView,
        toolbar, containerLayout);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ActivityBigVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityBigVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is always inflated unattached, which still lets it take layout params from parent.
  // It is then added by hand only when attachToParent is true, and that case needs a non-null
  // parent.
  View root = inflater.inflate(R.layout.activity_big_video_trimmer, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}
}
