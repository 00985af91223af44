/*
 * Wraps a TrimRange in a view. Call setMaxDurationInMs, then setVideoURI, then initPlayerControls
 * for each new player. The first READY state after setShouldPrepareTrimmer(true) sets up the range
 * bar once. Every READY hides the thumbnail and tells the VideoListener. While playback runs, a
 * self-posting Runnable reports the position. Thumb drags flow from the RangeSeekBarView into the
 * range, and a release reports the clamped start and end to the subclass.
 */
package com.valvotia.video.maker.looper.boomerit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.io.IOException;

import listener.OnRangeSeekBarChangeListener;
import listener.VideoListener;

/**
 * Base of the editor's trimmer view. It reads the video's duration, feeds the timeline and the
 * range bar, turns the thumbs' percentages into start and end times capped at maxDurationInMs,
 * and reports the range and the playhead through the hooks. The player's owner clips playback to
 * the reported range.
 */
public abstract class VideoViewBase extends FrameLayout implements OnRangeSeekBarChangeListener {

    /**
     * Delay between playhead reports, so onPlayheadMoved fires about ten times a second while
     * playing.
     */
    private static final long PLAYHEAD_INTERVAL_MS = 100;

    /**
     * Shared by the getters and the thumb callbacks, so all of them see one duration, range and
     * cap.
     */
    private final TrimRange range = new TrimRange();
    /**
     * A one-shot flag: it is cleared on the first READY that uses it, so later READY states after
     * seeks or buffering don't set the bar up again.
     */
    private boolean shouldPrepareTrimmer;
    private VideoListener videoListener;
    /**
     * The player the playhead loop reads. It is assigned just before the loop is posted, so the
     * loop never runs while it is still null.
     */
    private ExoPlayer player;

    private final Runnable playheadUpdater = new Runnable() {
        @Override
        public void run() {
            onPlayheadMoved((int) player.getCurrentPosition());
            // Reposts itself on this view's message queue until onIsPlayingChanged removes it.
            postDelayed(this, PLAYHEAD_INTERVAL_MS);
        }
    };

    public VideoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hooks below read the subclass's views, so they come after initViews.
        initViews();
        // Listening from construction means thumb events reach the range before any video is set;
        // with duration still 0, every percentage maps to 0 ms.
        getRangeSeekBarView().addListener(this);
    }

    /** Inflates the subclass's layout into this view. Runs in the constructor. */
    protected abstract void initViews();

    protected abstract ImageView getFirstFrameImageView();

    /** Shown with the thumbnail until the player has the video ready. */
    protected abstract FrameLayout getFirstFrameImageViewLayout();

    protected abstract ExoPlayer getExoPlayer();

    public abstract PlayerView getPlayerView();

    protected abstract RangeSeekBarView getRangeSeekBarView();

    protected abstract TimeLineView getTimeLineView();

    /** A thumb was grabbed; time is its place in ms, index 0 left and 1 right. */
    protected abstract void onRangeSeekStart(int time, int index);

    /** A thumb was let go; the range is now startTime to endTime in ms. */
    protected abstract void onRangeChanged(int startTime, int endTime);

    /** The playhead is at time ms while the video plays. */
    protected abstract void onPlayheadMoved(int time);

    /**
     * Reads the video's duration and shows its frames on the timeline. The range starts as the
     * whole video, capped at maxDurationInMs, so maxDurationInMs must be set first.
     */
    public void setVideoURI(Uri videoURI) throws IOException {
        range.read(getContext(), videoURI);
        // The range is reset from the new video before the timeline starts loading its frames.
        getTimeLineView().setVideo(videoURI);
    }

    /**
     * Shows bitmap until the video is ready. A mirrored video is rendered rotated by 180 degrees,
     * so the thumbnail is turned the same way.
     */
    public void setThumbnail(Bitmap bitmap, boolean mirror) {
        ImageView imageView = getFirstFrameImageView();
        imageView.setImageBitmap(bitmap);
        // Setting 0 explicitly matters because the same ImageView shows each thumbnail, and a
        // previously mirrored one would otherwise stay turned.
        imageView.setRotation(mirror ? 180f : 0f);
        getFirstFrameImageViewLayout().setVisibility(VISIBLE);
    }

    /**
     * When true, the next time the player is ready the range bar is set up for the video's
     * duration.
     */
    public void setShouldPrepareTrimmer(boolean shouldPrepareTrimmer) {
        this.shouldPrepareTrimmer = shouldPrepareTrimmer;
    }

    /**
     * Follows the player that the player view holds now. Call it after each new player is set.
     */
    public void initPlayerControls() {
        final ExoPlayer exoPlayer = getExoPlayer();
        // The listener captures this exoPlayer, so the playhead loop reads the player whose
        // playing state changed, not whatever getExoPlayer returns later.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    if (shouldPrepareTrimmer) {
                        // Cleared before prepareTrimmer runs, so the setup happens at most once
                        // per setShouldPrepareTrimmer(true).
                        shouldPrepareTrimmer = false;
                        prepareTrimmer();
                    }
                    // Runs on every READY, so a thumbnail shown again by setThumbnail is hidden
                    // once the player is ready.
                    getFirstFrameImageViewLayout().setVisibility(GONE);
                    if (videoListener != null) videoListener.onVideoPrepared();
                } else if (playbackState == Player.STATE_ENDED) {
                    if (videoListener != null) videoListener.onVideoCompleted();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Removing first keeps at most one loop pending, even if playing is reported twice
                // in a row; a pause or an end of playback simply stops the loop.
                removeCallbacks(playheadUpdater);
                if (isPlaying) {
                    player = exoPlayer;
                    post(playheadUpdater);
                }
            }
        });
    }

    /** Runs once the views are laid out. */
    private void prepareTrimmer() {
        // Uses the duration from setVideoURI, so that call has to finish before the player first
        // reports READY.
        range.setUp(getRangeSeekBarView());
    }

    @Override
    public void onStartTracking(RangeSeekBarView view, int index, float value) {
        // Uses the same percentage-to-ms mapping as TrimRange.move but leaves the range untouched:
        // 40 on a 10000 ms video reports 4000.
        onRangeSeekStart((int) (range.duration * value / 100), index);
    }

    @Override
    public void onValueChanged(RangeSeekBarView view, int index, float value) {
        // The returned time is not used here; the range is reported only when the thumb is let go.
        range.move(index, value);
    }

    @Override
    public void onStopTracking(RangeSeekBarView view, int index, float value) {
        // Reports the range after move's clamping, so the hook never gets a span longer than
        // maxDurationInMs.
        onRangeChanged((int) range.start, (int) range.end);
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public int getMaxDurationInMs() {
        return range.maxDurationInMs;
    }

    public void setMaxDurationInMs(int maxDurationInMs) {
        // The cap applies from the next setVideoURI or move on; a range that is already set is not
        // re-capped here.
        range.maxDurationInMs = maxDurationInMs;
    }

    /** Start of the range in ms. */
    public long getStartPosition() {
        return range.start;
    }

    /** End of the range in ms. */
    public long getEndPosition() {
        return range.end;
    }

    /** The video's duration in ms, 0 until setVideoURI. */
    public int getDuration() {
        return range.duration;
    }
}
