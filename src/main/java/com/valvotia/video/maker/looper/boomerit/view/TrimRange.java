/*
 * Keeps the trim state for both trimmer views in plain fields. read resets duration, start and end
 * from the video's metadata. move turns a thumb's percentage into ms and keeps end minus start
 * within maxDurationInMs. setUp hands that cap back to the range bar once the duration is known.
 */
package com.valvotia.video.maker.looper.boomerit.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * A video's duration and the trimmed range within it, in ms, at most maxDurationInMs long. Both
 * trimmer bases keep theirs here.
 */
final class TrimRange {

    /**
     * Length in ms as parsed from the duration metadata; every percentage is taken of this value.
     */
    int duration;
    /**
     * Start and end of the trimmed range in ms; after move, end minus start never exceeds
     * maxDurationInMs.
     */
    long start;
    long end;
    int maxDurationInMs;

    /**
     * Reads the video's duration. The range starts at the beginning, capped at maxDurationInMs, so
     * maxDurationInMs must be set first.
     */
    void read(Context context, Uri videoURI) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, videoURI);
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Released before the text is parsed, so a non-numeric duration throws only after the
        // retriever is freed.
        retriever.release();
        // Missing duration metadata counts as 0, as in TimeLineView.
        duration = durationText == null ? 0 : Integer.parseInt(durationText);
        start = 0;
        // Example: a 12000 ms video with a 5000 ms cap gives end 5000, and a 3000 ms video gives
        // end 3000.
        end = Math.min(duration, maxDurationInMs);
    }

    /**
     * Turns the thumb's percentage into ms and returns it. When the range grows past
     * maxDurationInMs, the other end follows.
     */
    long move(int index, float value) {
        // The product is a float, and the cast truncates it: duration 12000 at value 25.5 gives
        // 3060 ms.
        long time = (long) (duration * value / 100);
        if (index == RangeSeekBarView.Side.LEFT.getIndex()) {
            start = time;
            // Example with a 5000 ms cap: end 8000 and the left thumb dragged to 2000 make a 6000
            // span, so end is pulled in to 7000.
            if (end - start > maxDurationInMs) end = start + maxDurationInMs;
        } else {
            end = time;
            if (end - start > maxDurationInMs) start = end - maxDurationInMs;
        }
        return time;
    }

    /**
     * The longest range the thumbs may span is maxDurationInMs, and for a longer video the right
     * thumb starts there.
     */
    void setUp(RangeSeekBarView rangeSeekBarView) {
        rangeSeekBarView.setOffsetFraction(maxDurationInMs, duration);
        if (duration > maxDurationInMs) {
            // The right thumb's percentage is the cap's share of the video: a 5000 ms cap on 20000
            // ms gives 25.
            rangeSeekBarView.setThumbValue(RangeSeekBarView.Side.RIGHT.getIndex(), maxDurationInMs * 100f / duration);
        }
    }
}
