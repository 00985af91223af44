/*
 * Drives BigVideoTrimmerActivity on a clip whose duration is registered with Robolectric's
 * metadata retriever shadow, so the trimmer reads a 45 s or 12 s length without decoding any
 * video. One test moves the range by touch and follows the Next button to the editor intent and
 * the logged analytics event. The other feeds range values straight to both trimmer views and
 * compares the millisecond positions. Each launched scenario is kept so it can be closed after the
 * test.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.valvotia.video.maker.looper.boomerit.view.BigVideoTrimmerView
import com.valvotia.video.maker.looper.boomerit.view.RangeSeekBarView
import com.valvotia.video.maker.looper.boomerit.view.VideoTrimmerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Trimming a long video down to the editor's 20 s, and the range rules of both trimmer views. */
@RunWith(RobolectricTestRunner::class)
class TrimmerJobsTest {
    private val app = ApplicationProvider.getApplicationContext<BoomeritApp>()
    private var scenario: ActivityScenario<BigVideoTrimmerActivity>? = null

    /** A clip of durationMs, with its duration registered. */
    private fun video(durationMs: Int): Uri {
        // Every call writes the bytes of wav(durationMs) to the same long.mp4, so every URI it
        // returns points at one file, and a later call changes what an earlier URI reads as.
        val uri = Uri.fromFile(File(app.filesDir, "long.mp4").apply { writeBytes(wav(durationMs)) })
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), METADATA_KEY_DURATION, "$durationMs")
        return uri
    }

    private fun open(uri: Uri): BigVideoTrimmerActivity {
        lateinit var activity: BigVideoTrimmerActivity
        // onActivity runs the block before launch returns, so the lateinit is already set when it
        // is returned.
        scenario = ActivityScenario.launch<BigVideoTrimmerActivity>(Intent(app, BigVideoTrimmerActivity::class.java).putExtra("videoUri", uri))
            .onActivity { activity = it }
        return activity
    }

    @After
    fun close() {
        scenario?.close()
    }

    /**
     * Sends a down at from, then a move and an up at to, all at the bar's vertical middle with
     * zero event times.
     */
    private fun drag(bar: View, from: Float, to: Float) {
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
    }

    @Test
    fun trimsALongVideoToTwentySecondsAndOpensTheEditor() {
        val uri = video(45_000)
        val activity = open(uri)
        val trimmer = activity.findViewById<BigVideoTrimmerView>(R.id.bigVideoTrimmerView)
        val player = trimmer.playerView.player as ExoPlayer
        waitUntil { player.playbackState == Player.STATE_READY }
        assertTrue((0 until player.rendererCount).none { player.getRendererType(it) == C.TRACK_TYPE_AUDIO })
        val text = activity.findViewById<TextView>(R.id.trimTimeRangeTextView)
        // With a 45 s clip and a 20 s cap, the range opens at 0 to 20 000 ms.
        assertEquals("00:00 - 00:20", text.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.timeTextContainer).visibility)

        // The right thumb starts at 20 s; dragged to the end, the start follows to keep 20 s.
        val bar = activity.findViewById<RangeSeekBarView>(R.id.rangeSeekBarView)
        val track = (bar.width - bar.thumbWidth).toFloat()
        // The press lands at 20/45 ≈ 0.4444 of the track, where the right thumb sits. Moving to
        // twice the width overshoots, so the end stops at 45 000 ms and the start becomes 45 000 −
        // 20 000 = 25 000.
        drag(bar, track * 0.4444f + 0.5556f * bar.thumbWidth, bar.width * 2f)
        assertEquals(25_000 to 45_000, trimmer.startPosition to trimmer.endPosition)
        assertEquals("00:25 - 00:45", text.text.toString())

        activity.findViewById<Toolbar>(R.id.mToolbar).menu.findItem(R.id.next_item).actionView!!
            .findViewById<Button>(R.id.next_btn).performClick()
        val event = FirebaseAnalytics.loggedEventsForTesting().last { it.first == "edit_video_source" }.second!!
        // trim_length is in seconds: (45 000 − 25 000) / 1000 = 20.
        assertEquals(20, event.getInt("trim_length"))
        // The editor is not started within the click, so the test waits until the shadow records
        // the intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertTrue(editor.getBooleanExtra("is_trimmed", false))
        assertEquals(uri, editor.getParcelableExtra("videoUri"))
        assertEquals(25_000L to 45_000L, editor.getLongExtra("startTrimPosition", -1) to editor.getLongExtra("endTrimPosition", -1))
    }

    @Test
    fun rangeValuesBecomeMillisecondsCappedAtTwentySecondsInBothTrimmers() {
        val uri = video(45_000)
        val activity = open(uri)
        val big = activity.findViewById<BigVideoTrimmerView>(R.id.bigVideoTrimmerView)
        // The view is built straight from an empty attribute set. maxDurationInMs is set before
        // setVideoURI, so the first range is already capped at 20 s.
        val editorView = VideoTrimmerView(activity, Robolectric.buildAttributeSet().build())
        editorView.maxDurationInMs = 20_000
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(app, uri), 100, 160, 160,
            android.graphics.Bitmap.createBitmap(160, 160, android.graphics.Bitmap.Config.ARGB_8888))
        editorView.setVideoURI(uri)
        assertEquals(0L to 20_000L, editorView.startPosition to editorView.endPosition)
        val bar = activity.findViewById<RangeSeekBarView>(R.id.rangeSeekBarView)
        for (view in listOf(big, editorView)) {
            // Values are percentages of 45 000 ms. End 80 gives 36 000 and drags the start to 16
            // 000. Start 10 gives 4 500 and pulls the end to 24 500. Start 50 gives 22 500, still
            // inside the range. End 60 gives 27 000. The range shrinks to keep at most 20 s, but
            // never grows to reach it.
            val positions = listOf(1 to 80f, 0 to 10f, 0 to 50f, 1 to 60f).map { (index, value) ->
                view.onValueChanged(bar, index, value)
                // BigVideoTrimmerView keeps Int positions and VideoTrimmerView keeps Long ones, so
                // both are widened in order to compare one list.
                if (view is VideoTrimmerView) view.startPosition to view.endPosition
                else (view as BigVideoTrimmerView).startPosition.toLong() to view.endPosition.toLong()
            }
            assertEquals(listOf(16_000L to 36_000L, 4_500L to 24_500L, 22_500L to 24_500L, 22_500L to 27_000L), positions)
        }
        // A video shorter than 20 s is taken whole.
        video(12_000)
        // video(12_000) rewrote the same file and re-registered its duration, so the old uri now
        // reads as 12 s and is taken whole.
        big.setVideoURI(uri)
        assertEquals(0 to 12_000, big.startPosition to big.endPosition)
    }
}
