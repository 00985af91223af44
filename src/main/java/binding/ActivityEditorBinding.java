/*
 * Gives the editor activity typed, non-null references to the activity_editor layout. inflate
 * inflates the layout and hands its root to bind. bind finds the included loading overlay and
 * wraps it in its own ProgressOverlayBinding, uses the root as containerLayout, and finds the
 * video trimmer view. Any missing view makes bind throw, naming that view's resource.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvotia.video.maker.looper.boomerit.R;
import com.valvotia.video.maker.looper.boomerit.view.VideoTrimmerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityEditorBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ProgressOverlayBinding loadingLayout;

@NonNull
public final ConstraintLayout containerLayout;

@NonNull
public final VideoTrimmerView videoTrimmerView;

private ActivityEditorBinding(@NonNull ConstraintLayout rootView,
    @NonNull ProgressOverlayBinding loadingLayout, @NonNull ConstraintLayout containerLayout,
    @NonNull VideoTrimmerView videoTrimmerView) {
  this.rootView = rootView;
  this.loadingLayout = loadingLayout;
  this.containerLayout = containerLayout;
  this.videoTrimmerView = videoTrimmerView;
}

public static ActivityEditorBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    id = R.id.loading_layout_id;
    View loadingLayout = ViewBindings.findChildViewById(rootView, id);
    if (loadingLayout == null) {
      break missingId;
    }
    // The lookup yields the include's root view. That view is passed to
    // ProgressOverlayBinding.bind, and the field stores the resulting nested binding, not the raw
    // view.
    ProgressOverlayBinding binding_loadingLayout = ProgressOverlayBinding.bind(loadingLayout);

    // The root itself serves as containerLayout, with no lookup, so it is the same object getRoot
    // returns.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    id = R.id.videoTrimmerView;
    VideoTrimmerView videoTrimmerView = ViewBindings.findChildViewById(rootView, id);
    if (videoTrimmerView == null) {
      break missingId;
    }

    return new ActivityEditorBinding((ConstraintLayout) rootView, binding_loadingLayout,
        containerLayout, videoTrimmerView);
  }
  // Reached only through a break, so id names whichever of the two looked-up views came back null
  // first.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is inflated without attaching and then added by hand when attachToParent is true.
  // That case needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_editor, parent, false);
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
