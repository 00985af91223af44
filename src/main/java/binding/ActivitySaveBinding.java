/*
 * Gives the save screen typed, non-null references to the views of the activity_save layout: a
 * confetti view, the included loading overlay, the toolbar, a media3 PlayerView, and the save and
 * share images with their container. inflate inflates the layout and passes the root to bind. bind
 * finds eight views by id, wraps the include in a nested ProgressOverlayBinding, and uses the root
 * as containerLayout. It throws with the missing view's resource name if any lookup fails.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.valvotia.video.maker.looper.boomerit.R;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class ActivitySaveBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ProgressOverlayBinding loadingLayout;

@NonNull
public final MaterialToolbar toolbar;

@NonNull
public final ConstraintLayout containerLayout;

@NonNull
public final LinearLayout shareOptionsLayout;

@NonNull
public final PlayerView playerView;

@NonNull
public final ImageView saveToGalleryImage;

@NonNull
public final ImageView shareMoreImage;

@NonNull
public final ImageView shareToInstagramImage;

@NonNull
public final KonfettiView konfettiView;

private ActivitySaveBinding(@NonNull ConstraintLayout rootView, @NonNull KonfettiView konfettiView,
    @NonNull ProgressOverlayBinding loadingLayout, @NonNull MaterialToolbar toolbar,
    @NonNull ConstraintLayout containerLayout, @NonNull PlayerView playerView,
    @NonNull ImageView saveToGalleryImage, @NonNull ImageView shareMoreImage,
    @NonNull LinearLayout shareOptionsLayout, @NonNull ImageView shareToInstagramImage) {
  this.rootView = rootView;
  this.konfettiView = konfettiView;
  this.loadingLayout = loadingLayout;
  this.toolbar = toolbar;
  this.containerLayout = containerLayout;
  this.playerView = playerView;
  this.saveToGalleryImage = saveToGalleryImage;
  this.shareMoreImage = shareMoreImage;
  this.shareOptionsLayout = shareOptionsLayout;
  this.shareToInstagramImage = shareToInstagramImage;
}

/**
 * Lookups run in a fixed order, each setting id first. A null result breaks out of the labeled
 * block, and only the first missing view is reported.
 */
public static ActivitySaveBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    id = R.id.konfettiView;
    KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
    if (konfettiView == null) {
      break missingId;
    }

    id = R.id.loading_layout_id;
    View loadingLayout = ViewBindings.findChildViewById(rootView, id);
    if (loadingLayout == null) {
      break missingId;
    }
    // The included overlay's root view is bound through ProgressOverlayBinding.bind, so
    // loadingLayout holds that nested binding and not the view.
    ProgressOverlayBinding binding_loadingLayout = ProgressOverlayBinding.bind(loadingLayout);

    // The toolbar field comes from the id mToolbar, the same id the big video trimmer binding uses
    // for its toolbar.
    id = R.id.mToolbar;
    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    // containerLayout is the root itself, cast with no lookup. It is therefore the same object as
    // getRoot.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    id = R.id.playerView;
    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
    if (playerView == null) {
      break missingId;
    }

    id = R.id.saveToGalleryImage;
    ImageView saveToGalleryImage = ViewBindings.findChildViewById(rootView, id);
    if (saveToGalleryImage == null) {
      break missingId;
    }

    // shareMoreImage is found under the shorter id shareMoreImg.
    id = R.id.shareMoreImg;
    ImageView shareMoreImage = ViewBindings.findChildViewById(rootView, id);
    if (shareMoreImage == null) {
      break missingId;
    }

    id = R.id.shareOptionsLayout;
    LinearLayout shareOptionsLayout = ViewBindings.findChildViewById(rootView, id);
    if (shareOptionsLayout == null) {
      break missingId;
    }

    id = R.id.shareToInstagramImage;
    ImageView shareToInstagramImage = ViewBindings.findChildViewById(rootView, id);
    if (shareToInstagramImage == null) {
      break missingId;
    }

    return new ActivitySaveBinding((ConstraintLayout) rootView, konfettiView, binding_loadingLayout,
        toolbar, containerLayout, playerView, saveToGalleryImage, shareMoreImage,
        shareOptionsLayout, shareToInstagramImage);
  }
  // For example, a layout without shareOptionsLayout reaches this point with id set to
  // R.id.shareOptionsLayout. shareToInstagramImage is then never looked up.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is inflated unattached and added manually when attachToParent is true, which needs
  // a non-null parent.
  View root = inflater.inflate(R.layout.activity_save, parent, false);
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
