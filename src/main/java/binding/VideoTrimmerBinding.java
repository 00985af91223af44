/*
 * Binds the video_trimmer layout into twenty-two public view fields. They cover the player, the
 * range seek bar and timeline, loop and speed views with their step buttons, a filter
 * RecyclerView, a first-frame image, a toolbar and a fullscreen Group. inflate creates the view
 * tree and always hands it to bind. bind resolves each required id in a fixed order and either
 * returns a binding whose fields are all non-null, or throws a NullPointerException naming the
 * first id it could not find. The root is held twice: privately, and as the public container
 * field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotia.video.maker.looper.boomerit.R;
import com.valvotia.video.maker.looper.boomerit.view.ClickableImageView;
import com.valvotia.video.maker.looper.boomerit.view.RangeSeekBarView;
import com.valvotia.video.maker.looper.boomerit.view.TimeLineView;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class VideoTrimmerBinding {
  /**
   * No getter exposes this field here; callers reach the same root object through container.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout contentView;

  public final ClickableImageView decreaseLoopImgView;

  public final ClickableImageView decreaseSpeedImgView;

  public final AppCompatImageView exoFullScreen;

  public final RecyclerView filtersRV;

  public final ImageView firstFrameImgView;

  public final FrameLayout firstFrameImgViewLayout;

  /**
   * A ConstraintLayout Group toggles the visibility of the views it references by id, so hiding it
   * hides those views as well.
   */
  public final Group fullscreenGroup;

  public final ClickableImageView increaseLoopImgView;

  public final ClickableImageView increaseSpeedImgView;

  /**
   * Typed as LinearLayout, not as an image view. The layout must use a LinearLayout-compatible
   * type for this id, or the cast in bind throws ClassCastException.
   */
  public final LinearLayout loopCountImgView;

  public final TextView loopCountTxtView;

  public final MaterialToolbar mToolbar;

  /**
   * The very same instance as rootView; bind never searches for it by id, so it cannot be reported
   * as missing.
   */
  public final ConstraintLayout container;

  public final PlayerView playerView;

  public final RangeSeekBarView rangeSeekBarView;

  public final ImageView selectCircularImg;

  public final LinearLayout speedImgView;

  public final TextView speedTxtView;

  public final TimeLineView timeLineView;

  public final FrameLayout trimmingContainer;

  public final Button unlockFilterBtn;

  /**
   * Private, so instances come only from bind, which passes the root for both rootView and
   * container.
   */
  private VideoTrimmerBinding(ConstraintLayout rootView,
      RelativeLayout contentView, ClickableImageView decreaseLoopImgView,
      ClickableImageView decreaseSpeedImgView, AppCompatImageView exoFullScreen,
      RecyclerView filtersRV, ImageView firstFrameImgView,
      FrameLayout firstFrameImgViewLayout, Group fullscreenGroup,
      ClickableImageView increaseLoopImgView,
      ClickableImageView increaseSpeedImgView, LinearLayout loopCountImgView,
      TextView loopCountTxtView, MaterialToolbar mToolbar,
      ConstraintLayout container, PlayerView playerView,
      RangeSeekBarView rangeSeekBarView, ImageView selectCircularImg,
      LinearLayout speedImgView, TextView speedTxtView,
      TimeLineView timeLineView, FrameLayout trimmingContainer,
      Button unlockFilterBtn) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.decreaseLoopImgView = decreaseLoopImgView;
    this.decreaseSpeedImgView = decreaseSpeedImgView;
    this.exoFullScreen = exoFullScreen;
    this.filtersRV = filtersRV;
    this.firstFrameImgView = firstFrameImgView;
    this.firstFrameImgViewLayout = firstFrameImgViewLayout;
    this.fullscreenGroup = fullscreenGroup;
    this.increaseLoopImgView = increaseLoopImgView;
    this.increaseSpeedImgView = increaseSpeedImgView;
    this.loopCountImgView = loopCountImgView;
    this.loopCountTxtView = loopCountTxtView;
    this.mToolbar = mToolbar;
    this.container = container;
    this.playerView = playerView;
    this.rangeSeekBarView = rangeSeekBarView;
    this.selectCircularImg = selectCircularImg;
    this.speedImgView = speedImgView;
    this.speedTxtView = speedTxtView;
    this.timeLineView = timeLineView;
    this.trimmingContainer = trimmingContainer;
    this.unlockFilterBtn = unlockFilterBtn;
  }

  /**
   * Inflates with attach set to false so a non-null parent still supplies layout parameters, then
   * adds the root itself only when attachToParent is true. A null parent with attachToParent true
   * throws from addView.
   */
  public static VideoTrimmerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-one id lookups plus one root cast. A view found with the wrong type throws
   * ClassCastException rather than the missing-id exception, and a root that is not a
   * ConstraintLayout fails at the container step.
   */
  public static VideoTrimmerBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.contentView;
      RelativeLayout contentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.decreaseLoopImgView;
      ClickableImageView decreaseLoopImgView = (ClickableImageView) ViewBindings.findChildViewById(rootView, id);
      if (decreaseLoopImgView == null) {
        break missingId;
      }

      id = R.id.decreaseSpeedImgView;
      ClickableImageView decreaseSpeedImgView = (ClickableImageView) ViewBindings.findChildViewById(rootView, id);
      if (decreaseSpeedImgView == null) {
        break missingId;
      }

      // The searched id is exo_full_screen while the field is exoFullScreen. The generated
      // constant, not the field name, decides which view is matched.
      id = R.id.exo_full_screen;
      AppCompatImageView exoFullScreen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (exoFullScreen == null) {
        break missingId;
      }

      id = R.id.filtersRV;
      RecyclerView filtersRV = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (filtersRV == null) {
        break missingId;
      }

      id = R.id.firstFrameImgView;
      ImageView firstFrameImgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstFrameImgView == null) {
        break missingId;
      }

      id = R.id.firstFrameImgViewLayout;
      FrameLayout firstFrameImgViewLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstFrameImgViewLayout == null) {
        break missingId;
      }

      id = R.id.fullscreenGroup;
      Group fullscreenGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenGroup == null) {
        break missingId;
      }

      id = R.id.increaseLoopImgView;
      ClickableImageView increaseLoopImgView = (ClickableImageView) ViewBindings.findChildViewById(rootView, id);
      if (increaseLoopImgView == null) {
        break missingId;
      }

      id = R.id.increaseSpeedImgView;
      ClickableImageView increaseSpeedImgView = (ClickableImageView) ViewBindings.findChildViewById(rootView, id);
      if (increaseSpeedImgView == null) {
        break missingId;
      }

      id = R.id.loopCountImgView;
      LinearLayout loopCountImgView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loopCountImgView == null) {
        break missingId;
      }

      id = R.id.loopCountTxtView;
      TextView loopCountTxtView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loopCountTxtView == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      MaterialToolbar mToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      // Assigned from the root with no lookup, so it can never take the missing-id path. Unlike
      // the other bindings, the cast happens midway, so a wrong root type throws before playerView
      // and the later lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // The id select_circular_img maps to selectCircularImg; it is required like every other view
      // here, so removing it from the layout makes every bind fail.
      id = R.id.select_circular_img;
      ImageView selectCircularImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectCircularImg == null) {
        break missingId;
      }

      id = R.id.speedImgView;
      LinearLayout speedImgView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (speedImgView == null) {
        break missingId;
      }

      id = R.id.speedTxtView;
      TextView speedTxtView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedTxtView == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = (TimeLineView) ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.trimmingContainer;
      FrameLayout trimmingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trimmingContainer == null) {
        break missingId;
      }

      id = R.id.unlockFilterBtn;
      Button unlockFilterBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (unlockFilterBtn == null) {
        break missingId;
      }

      // container fills both the rootView and container parameters, so the two fields always refer
      // to one view.
      return new VideoTrimmerBinding(container, contentView, decreaseLoopImgView,
          decreaseSpeedImgView, exoFullScreen, filtersRV, firstFrameImgView,
          firstFrameImgViewLayout, fullscreenGroup, increaseLoopImgView, increaseSpeedImgView,
          loopCountImgView, loopCountTxtView, mToolbar, container, playerView, rangeSeekBarView,
          selectCircularImg, speedImgView, speedTxtView, timeLineView, trimmingContainer,
          unlockFilterBtn);
    }
    // Example: if mToolbar is absent, the twelve lookups before it succeed, id stays
    // R.id.mToolbar, and the container cast and the eight lookups after it are skipped. The
    // exception then names only mToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
