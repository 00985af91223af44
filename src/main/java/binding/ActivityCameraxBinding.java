/*
 * Gives the camera activity typed, non-null references to the views of the activity_camerax
 * layout: the preview surface, the capture, flash and flip buttons, a progress bar, an effect
 * overlay, the UI overlay and the timer icons with their Group. inflate inflates the layout and
 * hands its root to bind. bind looks up thirteen views by id in a fixed order and treats the root
 * itself as containerLayout. The first lookup that comes back null ends the search with a
 * NullPointerException naming that view's resource. A binding is only built when every lookup
 * succeeded, so all its fields are non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valvotia.video.maker.looper.boomerit.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityCameraxBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final FrameLayout captureEffectOverlayLayout;

@NonNull
public final ProgressBar circleProgressBar;

@NonNull
public final ConstraintLayout containerLayout;

@NonNull
public final PreviewView previewView;

@NonNull
public final Group timeCameraMenuGroup;

@NonNull
public final ImageView cameraCaptureButton;

@NonNull
public final ImageView flashCameraButton;

@NonNull
public final ImageView flipCameraButton;

@NonNull
public final ImageView timeCameraCurrent;

@NonNull
public final ImageView timeCameraFourSeconds;

@NonNull
public final ImageView timeCameraOneSecond;

@NonNull
public final ImageView timeCameraThreeSeconds;

@NonNull
public final ImageView timeCameraTwoSeconds;

@NonNull
public final ConstraintLayout uiOverlay;

private ActivityCameraxBinding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView cameraCaptureButton, @NonNull FrameLayout captureEffectOverlayLayout,
    @NonNull ProgressBar circleProgressBar, @NonNull ImageView flashCameraButton,
    @NonNull ImageView flipCameraButton, @NonNull ConstraintLayout containerLayout,
    @NonNull PreviewView previewView, @NonNull ImageView timeCameraCurrent,
    @NonNull ImageView timeCameraFourSeconds, @NonNull Group timeCameraMenuGroup,
    @NonNull ImageView timeCameraOneSecond, @NonNull ImageView timeCameraThreeSeconds,
    @NonNull ImageView timeCameraTwoSeconds, @NonNull ConstraintLayout uiOverlay) {
  this.rootView = rootView;
  this.cameraCaptureButton = cameraCaptureButton;
  this.captureEffectOverlayLayout = captureEffectOverlayLayout;
  this.circleProgressBar = circleProgressBar;
  this.flashCameraButton = flashCameraButton;
  this.flipCameraButton = flipCameraButton;
  this.containerLayout = containerLayout;
  this.previewView = previewView;
  this.timeCameraCurrent = timeCameraCurrent;
  this.timeCameraFourSeconds = timeCameraFourSeconds;
  this.timeCameraMenuGroup = timeCameraMenuGroup;
  this.timeCameraOneSecond = timeCameraOneSecond;
  this.timeCameraThreeSeconds = timeCameraThreeSeconds;
  this.timeCameraTwoSeconds = timeCameraTwoSeconds;
  this.uiOverlay = uiOverlay;
}

/**
 * Before each search, id is set to the id being searched. A null result breaks out of the labeled
 * block with that id still set, and the error message is built from it. The search order decides
 * which view is reported when several are missing.
 */
public static ActivityCameraxBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    id = R.id.camera_capture_button;
    ImageView cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
    if (cameraCaptureButton == null) {
      break missingId;
    }

    id = R.id.capture_effect_overlay_layout;
    FrameLayout captureEffectOverlayLayout = ViewBindings.findChildViewById(rootView, id);
    if (captureEffectOverlayLayout == null) {
      break missingId;
    }

    id = R.id.circle_progress_bar;
    ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (circleProgressBar == null) {
      break missingId;
    }

    id = R.id.flash_camera_button;
    ImageView flashCameraButton = ViewBindings.findChildViewById(rootView, id);
    if (flashCameraButton == null) {
      break missingId;
    }

    id = R.id.flip_camera_button;
    ImageView flipCameraButton = ViewBindings.findChildViewById(rootView, id);
    if (flipCameraButton == null) {
      break missingId;
    }

    // containerLayout is the root cast to ConstraintLayout rather than a found child, so it is the
    // same object as getRoot. A root of any other type fails here with a ClassCastException.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    id = R.id.previewView;
    PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
    if (previewView == null) {
      break missingId;
    }

    id = R.id.time_camera_current;
    ImageView timeCameraCurrent = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraCurrent == null) {
      break missingId;
    }

    id = R.id.time_camera_four_seconds;
    ImageView timeCameraFourSeconds = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraFourSeconds == null) {
      break missingId;
    }

    id = R.id.time_camera_menu_group;
    // The Group is a ConstraintLayout helper object, but it carries an id in the layout, so it is
    // found and checked for null like any other view.
    Group timeCameraMenuGroup = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraMenuGroup == null) {
      break missingId;
    }

    id = R.id.time_camera_one_second;
    ImageView timeCameraOneSecond = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraOneSecond == null) {
      break missingId;
    }

    id = R.id.time_camera_three_seconds;
    ImageView timeCameraThreeSeconds = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraThreeSeconds == null) {
      break missingId;
    }

    id = R.id.time_camera_two_seconds;
    ImageView timeCameraTwoSeconds = ViewBindings.findChildViewById(rootView, id);
    if (timeCameraTwoSeconds == null) {
      break missingId;
    }

    id = R.id.uiOverlay;
    ConstraintLayout uiOverlay = ViewBindings.findChildViewById(rootView, id);
    if (uiOverlay == null) {
      break missingId;
    }

    return new ActivityCameraxBinding((ConstraintLayout) rootView, cameraCaptureButton,
        captureEffectOverlayLayout, circleProgressBar, flashCameraButton, flipCameraButton,
        containerLayout, previewView, timeCameraCurrent, timeCameraFourSeconds, timeCameraMenuGroup,
        timeCameraOneSecond, timeCameraThreeSeconds, timeCameraTwoSeconds, uiOverlay);
  }
  // Worked case: if flip_camera_button is absent, id still holds R.id.flip_camera_button at the
  // break. The message ends with that resource's full name, and previewView and every later view
  // are never looked up. getResourceName turns the numeric id into a readable resource name for
  // the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ActivityCameraxBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityCameraxBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is inflated with attachToParent false so that parent only supplies layout params.
  // The view is then added explicitly when attachToParent is true, which requires parent to be
  // non-null.
  View root = inflater.inflate(R.layout.activity_camerax, parent, false);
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
