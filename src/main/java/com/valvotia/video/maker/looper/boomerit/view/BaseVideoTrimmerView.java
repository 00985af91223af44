/*
 * Subclasses supply the views and the player through the abstract getters, and the constructor
 * inflates them before registering this view as the range bar's listener. The expected order is
 * setMaxDurationInMs, then setVideoURI, then setting the player and calling setupPlayer.
 * setShouldPrepareTrimmer(true) must come before the player is ready. Range state lives in the
 * shared TrimRange; while the video plays, a Runnable that reposts itself every 100 ms keeps the
 * playhead inside that range. Dragging a thumb pauses playback, moves the range and seeks to the
 * thumb; letting go seeks back to the range's start.
 */
package com.valvotia.video.maker.looper.boomerit.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.io.IOException;

import listener.OnRangeSeekBarChangeListener;

/**
 * Base of the long-video trimmer view. It reads the video's duration, feeds the timeline and the
 * range bar, turns the thumbs' percentages into start and end times capped at maxDurationInMs,
 * keeps the player's whole-video playback inside that range and reports the playhead.
 */
public abstract class BaseVideoTrimmerView extends FrameLayout implements OnRangeSeekBarChangeListener {

    /**
     * While playing, the playhead is checked and reported every 100 ms.
     */
    private static final long PLAYHEAD_INTERVAL_MS = 100;

    /**
     * Every read of start, end and duration goes through this one object.
     */
    private final TrimRange range = new TrimRange();
    /**
     * A one-shot flag: it is cleared when used, so later READY states do not set the bar up again.
     */
    private boolean shouldPrepareTrimmer;

    /**
     * Reposts itself, so it keeps running until onIsPlayingChanged removes it.
     */
    private final Runnable playheadUpdater = new Runnable() {
        @Override
        public void run() {
            keepPlaybackInRange();
            postDelayed(this, PLAYHEAD_INTERVAL_MS);
        }
    };

    public BaseVideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hooks below read the subclass's views, so they come after inflateBinding.
        inflateBinding();
        getRangeSeekBarView().addListener(this);
    }

    /** Inflates the subclass's layout into this view. Runs in the constructor. */
    protected abstract void inflateBinding();

    protected abstract ExoPlayer getExoPlayer();

    public abstract PlayerView getPlayerView();

    protected abstract RangeSeekBarView getRangeSeekBarView();

    /** Holds the time texts; shown once the trimmer is prepared. */
    protected abstract View getTimeInfoContainer();

    protected abstract TimeLineView getTimeLineView();

    /** The range is now startMs to endMs. */
    protected abstract void updateTrimTimeRange(int startMs, int endMs);

    /** A thumb was let go; start and end are the thumbs' places along the bar in pixels. */
    protected abstract void notifyRangeSeek(int start, int end);

    /** The playhead is at positionMs. */
    protected abstract void updatePlaybackTime(int positionMs);

    /**
     * Reads the video's duration and shows its frames on the timeline. The range starts at the
     * beginning, capped at maxDurationInMs, so maxDurationInMs must be set first.
     */
    public void setVideoURI(Uri videoURI) throws IOException {
        // An IOException from the read reaches the caller before the timeline is touched.
        range.read(getContext(), videoURI);
        getTimeLineView().setVideo(videoURI);
        // The initial range is reported at once, so the time texts are filled before any drag.
        updateTrimTimeRange(getStartPosition(), getEndPosition());
    }

    /**
     * When true, the next time the player is ready the range bar is set up for the video's
     * duration.
     */
    public void setShouldPrepareTrimmer(boolean shouldPrepareTrimmer) {
        this.shouldPrepareTrimmer = shouldPrepareTrimmer;
    }

    /**
     * Follows the player that the player view holds. Call it once the player is set.
     */
    public void setupPlayer() {
        // Each call adds another listener.
        getExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Example: with the flag set, the first READY runs prepareTrimmer and clears the
                // flag; a later READY after a seek does nothing.
                if (playbackState == Player.STATE_READY && shouldPrepareTrimmer) {
                    shouldPrepareTrimmer = false;
                    prepareTrimmer();
                } else if (playbackState == Player.STATE_ENDED) {
                    // Playback that ran to the video's end starts over at the range's start.
                    getExoPlayer().seekTo(range.start);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Removing the updater first keeps only one chain posted, however often playback
                // toggles.
                removeCallbacks(playheadUpdater);
                if (isPlaying) post(playheadUpdater);
            }
        });
    }

    /**
     * Waits for the range bar's first layout, which puts the thumbs at the ends, when the player is
     * ready before it.
     */
    private void prepareTrimmer() {
        // Once the bar has been laid out its width is known, so the bar is set up at once.
        if (getRangeSeekBarView().isLaidOut()) {
            setUpRangeSeekBar();
            return;
        }
        getRangeSeekBarView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself on its first call, so setup runs only once.
                view.removeOnLayoutChangeListener(this);
                setUpRangeSeekBar();
            }
        });
    }

    private void setUpRangeSeekBar() {
        range.setUp(getRangeSeekBarView());
        getTimeInfoContainer().setVisibility(VISIBLE);
    }

    /** Sends a playhead outside the range back to its start, then reports where it is. */
    private void keepPlaybackInRange() {
        ExoPlayer player = getExoPlayer();
        long position = player.getCurrentPosition();
        // The end is exclusive. Example: with a range of 2000 to 7000 ms, a position of 7000 seeks
        // to 2000 and reports 2000.
        if (position < range.start || position >= range.end) {
            player.seekTo(range.start);
            position = range.start;
        }
        updatePlaybackTime((int) position);
    }

    /** Playback pauses while a thumb is dragged. */
    @Override
    public void onStartTracking(RangeSeekBarView view, int index, float value) {
        getExoPlayer().setPlayWhenReady(false);
    }

    /** Moves the range and shows the frame at the thumb. */
    @Override
    public void onValueChanged(RangeSeekBarView view, int index, float value) {
        // The returned time is the thumb's new place, which becomes the frame shown while paused.
        long time = range.move(index, value);
        updateTrimTimeRange(getStartPosition(), getEndPosition());
        getExoPlayer().seekTo(time);
    }

    @Override
    public void onStopTracking(RangeSeekBarView view, int index, float value) {
        // playWhenReady stays false, so playback stays paused at the start until something starts
        // it.
        getExoPlayer().seekTo(range.start);
        // Example: start 2000, end 7000, duration 10000 and width 500 give 100 and 350.
        int width = getRangeSeekBarView().getWidth();
        // duration 0 gives NaN here, which the casts turn into 0.
        notifyRangeSeek((int) ((float) range.start * width / range.duration), (int) ((float) range.end * width / range.duration));
    }

    public void setMaxDurationInMs(int maxDurationInMs) {
        range.maxDurationInMs = maxDurationInMs;
    }

    /** Start of the range in ms. */
    public int getStartPosition() {
        // The narrowing cast holds for ranges under about 24.8 days, since Int.MAX_VALUE is
        // 2147483647 ms.
        return (int) range.start;
    }

    /** End of the range in ms. */
    public int getEndPosition() {
        return (int) range.end;
    }
}
