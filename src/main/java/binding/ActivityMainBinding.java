/*
 * Gives the main screen typed, non-null references to the views of the activity_main layout: the
 * logo area, icon and title images, a Lottie animation view, and the buttons for selecting a
 * video, taking a video and opening saved boomerangs. inflate inflates the layout and passes its
 * root to bind. bind resolves eight views by id, reuses the root as containerLayout, and builds
 * the binding only when all of them were found. Otherwise it throws, naming the first view that
 * was missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotia.video.maker.looper.boomerit.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout boomerangLogoLayout;

@NonNull
public final ConstraintLayout containerLayout;

@NonNull
public final ConstraintLayout packedLayout;

@NonNull
public final ImageView boomerangMakerIcon;

@NonNull
public final ImageView boomerangMakerTitle;

@NonNull
public final com.airbnb.lottie.LottieAnimationView cutLottieView;

@NonNull
public final MaterialButton myBoomerangsButton;

@NonNull
public final Button selectVideoButton;

@NonNull
public final Button takeVideoButton;

private ActivityMainBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout boomerangLogoLayout, @NonNull ImageView boomerangMakerIcon,
    @NonNull ImageView boomerangMakerTitle,
    @NonNull com.airbnb.lottie.LottieAnimationView cutLottieView,
    @NonNull ConstraintLayout containerLayout, @NonNull MaterialButton myBoomerangsButton,
    @NonNull ConstraintLayout packedLayout, @NonNull Button selectVideoButton,
    @NonNull Button takeVideoButton) {
  this.rootView = rootView;
  this.boomerangLogoLayout = boomerangLogoLayout;
  this.boomerangMakerIcon = boomerangMakerIcon;
  this.boomerangMakerTitle = boomerangMakerTitle;
  this.cutLottieView = cutLottieView;
  this.containerLayout = containerLayout;
  this.myBoomerangsButton = myBoomerangsButton;
  this.packedLayout = packedLayout;
  this.selectVideoButton = selectVideoButton;
  this.takeVideoButton = takeVideoButton;
}

/**
 * id is assigned before every lookup, so after a break it identifies the view that was not found.
 * Lookups stop at the first miss.
 */
public static ActivityMainBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    id = R.id.boomerang_logo_layout;
    ConstraintLayout boomerangLogoLayout = ViewBindings.findChildViewById(rootView, id);
    if (boomerangLogoLayout == null) {
      break missingId;
    }

    id = R.id.boomerang_maker_icon;
    ImageView boomerangMakerIcon = ViewBindings.findChildViewById(rootView, id);
    if (boomerangMakerIcon == null) {
      break missingId;
    }

    id = R.id.boomerang_maker_title;
    ImageView boomerangMakerTitle = ViewBindings.findChildViewById(rootView, id);
    if (boomerangMakerTitle == null) {
      break missingId;
    }

    id = R.id.cutLottieView;
    LottieAnimationView cutLottieView = ViewBindings.findChildViewById(rootView, id);
    if (cutLottieView == null) {
      break missingId;
    }

    // No lookup is needed for containerLayout: it is the root cast to ConstraintLayout, identical
    // to what getRoot returns. This cast fails if the root has another type.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    // Field names and layout ids differ here and below: myBoomerangsButton, selectVideoButton and
    // takeVideoButton come from the ids myBoomerangsBtn, selectVideoBtn and takeVideoBtn.
    id = R.id.myBoomerangsBtn;
    MaterialButton myBoomerangsButton = ViewBindings.findChildViewById(rootView, id);
    if (myBoomerangsButton == null) {
      break missingId;
    }

    id = R.id.packed_layout;
    ConstraintLayout packedLayout = ViewBindings.findChildViewById(rootView, id);
    if (packedLayout == null) {
      break missingId;
    }

    id = R.id.selectVideoBtn;
    Button selectVideoButton = ViewBindings.findChildViewById(rootView, id);
    if (selectVideoButton == null) {
      break missingId;
    }

    id = R.id.takeVideoBtn;
    Button takeVideoButton = ViewBindings.findChildViewById(rootView, id);
    if (takeVideoButton == null) {
      break missingId;
    }

    return new ActivityMainBinding((ConstraintLayout) rootView, boomerangLogoLayout,
        boomerangMakerIcon, boomerangMakerTitle, cutLottieView, containerLayout, myBoomerangsButton,
        packedLayout, selectVideoButton, takeVideoButton);
  }
  // For example, if packed_layout is missing, the break happens with id set to R.id.packed_layout.
  // The two button lookups after it never run, and the message names packed_layout.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflation is always unattached, with parent supplying only layout params. The view is added to
  // parent only when attachToParent is true, and that case needs a non-null parent.
  View root = inflater.inflate(R.layout.activity_main, parent, false);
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
