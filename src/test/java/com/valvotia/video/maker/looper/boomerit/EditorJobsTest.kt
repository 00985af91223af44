/*
 * Drives EditorActivity end to end under Robolectric. Each test writes a short WAV as the clip and
 * registers its duration and frames with the shadow retriever. It then launches the editor with
 * the clip's Uri and runs the main looper until the fast and reversed copies exist and Done is
 * enabled. Assertions read the player's playlist, the trimmer's speed, loops and range, the last
 * job kept by gf.b_2, started activities, toasts and shared preferences. The copying latch gates
 * the clip's stream across threads, and @After closes the scenario and turns premium off again.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Purchases
import com.valvotia.video.maker.looper.boomerit.view.RangeSeekBarView
import com.valvotia.video.maker.looper.boomerit.view.VideoTrimmerView
import gl.VideoProcessingGLSurfaceView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A silent WAV of durationMs (1000 one-byte samples a second): a clip the player can read here. */
internal fun wav(durationMs: Int): ByteArray = ByteBuffer.allocate(44 + durationMs).order(ByteOrder.LITTLE_ENDIAN)
    .put("RIFF".toByteArray()).putInt(36 + durationMs).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1)
    .putShort(1).putInt(1000).putInt(1000).putShort(1).putShort(8).put("data".toByteArray()).putInt(durationMs).array()

/**
 * The editor's jobs: preparing the fast and reversed copies, editing, rendering a boomerang and
 * the prompts, run from the editor's start on a short clip this test writes.
 */
@RunWith(RobolectricTestRunner::class)
class EditorJobsTest {
    private val app = ApplicationProvider.getApplicationContext<BoomeritApp>()
    // Returned for every registered frame; thumbnails are compared to it with sameAs.
    private val frame = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)
    // Clip length in ms: the WAV gets this many samples and the retriever reports it as
    // METADATA_KEY_DURATION.
    private val durationMs = 4000L

    // Only scenarios started through launch are kept here, so @After closes just those.
    private var scenario: ActivityScenario<EditorActivity>? = null
    // Counted down once by prepared, after the menu appears; until then every read of the clip's
    // stream blocks for up to 10 s.
    private val copying = CountDownLatch(1)

    @After
    fun closeAndFreeUserAgain() {
        scenario?.close()
        // The premium flag is global, so it is turned off for the next test.
        Purchases.setPremiumActiveForTesting(false)
    }

    /** A 4 s clip, with its duration and frames registered for it and for the editor's fast copy. */
    private fun clip(): Uri {
        // wav(4000) writes a 44-byte header plus 4000 one-byte samples at 1000 a second, so the
        // file lasts exactly 4 s.
        val file = File(app.filesDir, "clip.mp4").apply { writeBytes(wav(durationMs.toInt())) }
        val uri = Uri.fromFile(file)
        // As on a phone, making the copies takes longer than the first frame, which builds the menu.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { copying.await(10, TimeUnit.SECONDS); file.inputStream() }
        // Duration 4000 is registered both for the source Uri and for fast_vid.mp4 in the cache,
        // so either can be measured.
        val fast = DataSource.toDataSource(File(app.cacheDir, "fast_vid.mp4").absolutePath)
        for (source in listOf(DataSource.toDataSource(app, uri), fast)) {
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, "$durationMs")
        }
        // Retriever times are in microseconds: 1 is the clip's start and 1,000,000 is the 1 s trim
        // start used in the first test.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(app, uri), 1, frame)
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(app, uri), 1_000_000, frame)
        // A 160×160 scaled frame at time 100 of the fast copy, also the test bitmap.
        ShadowMediaMetadataRetriever.addScaledFrame(fast, 100, 160, 160, frame)
        return uri
    }

    private fun launch(vararg extras: Pair<String, Any>): ActivityScenario<EditorActivity> {
        val intent = Intent(app, EditorActivity::class.java).putExtra("videoUri", clip())
        for ((key, value) in extras) {
            // Extras are Long or Boolean only; any other value fails the cast to Boolean.
            if (value is Long) intent.putExtra(key, value) else intent.putExtra(key, value as Boolean)
        }
        return ActivityScenario.launch<EditorActivity>(intent).also { scenario = it }
    }

    // Done sits in the action view of a menu item, which exists only once the toolbar menu is
    // built.
    private fun EditorActivity.doneButton(): Button = findViewById<MaterialToolbar>(R.id.mToolbar).menu
        .findItem(R.id.done_item).actionView!!.findViewById(R.id.done_btn)

    private fun EditorActivity.player() = findViewById<PlayerView>(R.id.playerView).player as ExoPlayer

    private fun EditorActivity.trimmer() = findViewById<VideoTrimmerView>(R.id.videoTrimmerView)

    /** Launches the editor and waits until both copies are made and Done is enabled. */
    private fun prepared(vararg extras: Pair<String, Any>): EditorActivity {
        lateinit var activity: EditorActivity
        launch(*extras).onActivity { activity = it }
        // Waits for the menu while copying still blocks, then opens the latch so the copies can
        // finish.
        waitUntil { activity.findViewById<MaterialToolbar>(R.id.mToolbar).menu.size() > 0 }
        copying.countDown()
        // Done is enabled only once both copies are made.
        waitUntil { activity.doneButton().isEnabled }
        return activity
    }

    /** Waits until the player knows its clips, which it reads from the copies. */
    private fun EditorActivity.windows(count: Int): List<Timeline.Window> {
        // Waits for both the expected window count and STATE_READY before reading windows.
        waitUntil { player().currentTimeline.windowCount == count && player().playbackState == Player.STATE_READY }
        // Each index gets a fresh Timeline.Window because getWindow fills the object it is passed.
        return List(count) { player().currentTimeline.getWindow(it, Timeline.Window()) }
    }

    /** The system's Back: a key press and release. */
    private fun EditorActivity.back() {
        // Back goes through dispatchKeyEvent as a down then an up.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** A press and release (or a cancel), which the app's image buttons act on only while enabled. */
    private fun tap(view: View, end: Int = MotionEvent.ACTION_UP) {
        // Every event lands at (1,1) with zero times; end lets the gesture finish with
        // ACTION_CANCEL instead of UP.
        for (action in listOf(MotionEvent.ACTION_DOWN, end)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
    }

    /**
     * Drags the range bar's left thumb a quarter of the track to the right, its right one an eighth to the left. The
     * second drag ends in a cancel, as when a parent takes the gesture over.
     */
    private fun EditorActivity.dragRange() {
        val bar = findViewById<RangeSeekBarView>(R.id.rangeSeekBarView)
        // The track excludes one thumb: a 1000 px bar with 40 px thumbs gives 960, so the left
        // thumb moves 240 and the right one 120.
        val track = (bar.width - bar.thumbWidth).toFloat()
        for ((from, by, end) in listOf(Triple(bar.thumbWidth.toFloat(), track / 4, MotionEvent.ACTION_UP), Triple(track, -track / 8, MotionEvent.ACTION_CANCEL))) {
            // Each drag is DOWN at the start, MOVE by the offset, then the end action at the moved
            // position.
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + by, end to from + by)) {
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
            }
        }
    }

    // Joins every live thread of that name, up to 10 s each, so its work is over before results
    // are checked.
    private fun waitForThread(name: String) =
        Thread.getAllStackTraces().keys.filter { it.name == name }.forEach { it.join(10_000) }

    @Test
    fun preparesMirroredTrimmedClipAsFastThenReversedCopyAndLoopsThem() {
        // Records the levels the progress bar is drawn at, from just after the editor's onCreate.
        val levels = mutableListOf<Int>()
        val players = mutableListOf<ExoPlayer>()
        // Fires for every activity: at CREATED the progress drawable is swapped for one that
        // records each level, and at STARTED the player at that moment is kept.
        val recorder = ActivityLifecycleCallback { activity, stage ->
            if (stage == Stage.CREATED) activity.findViewById<ProgressBar>(R.id.progressBar).progressDrawable =
                object : ColorDrawable() { override fun onLevelChange(level: Int) = levels.add(level) }
            if (stage == Stage.STARTED) players += (activity as EditorActivity).player()
        }
        // Registered only around the launch, so later lifecycle events are not recorded.
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(recorder)
        // Trims 1000 to 3000 ms and asks for mirroring.
        val activity = prepared("startTrimPosition" to 1000L, "endTrimPosition" to 3000L, "shouldMirrorVideo" to true)
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(recorder)

        val thumbnail = activity.findViewById<ImageView>(R.id.firstFrameImgView)
        assertTrue((thumbnail.drawable as BitmapDrawable).bitmap.sameAs(frame))
        // Mirroring shows as a 180° thumbnail rotation and as rotation 180 in the fast job below.
        assertEquals(180f, thumbnail.rotation)
        // Right after preparation the last job is the fast pass, at speed 1.7.
        val fastJob = gf.b_2.lastJobForTesting!!
        val source = fastJob.sources.single() as wf.b_2
        assertEquals(1.7f to 180, fastJob.speed to fastJob.rotation)
        // Trim bounds in ms become µs: 1000 -> 1,000,000 and 3000 -> 3,000,000.
        assertEquals(1_000_000L to 3_000_000L, source.startUs to source.endUs)
        // The resizer caps the short side at 1080 and the long side at 1920.
        assertEquals(listOf(1080, 1920), gf.b_2.lastVideoStrategyForTesting!!.resizer!!.let { listOf(it.atMostMinor, it.atMostMajor) })
        val fast = File(app.cacheDir, "fast_vid.mp4")
        assertTrue(File(app.cacheDir, "reversed_vid.mp4").readBytes().contentEquals(fast.readBytes()))
        // The first pass fills half the bar, the reversal the rest; then the bar is hidden.
        assertEquals(listOf(5000, 10000), levels.filter { it == 5000 || it == 10000 }.distinct())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_layout_id).visibility)

        val player = activity.player()
        val paths = List(player.mediaItemCount) { player.getMediaItemAt(it).localConfiguration!!.uri.path }
        val reversed = File(app.cacheDir, "reversed_vid.mp4").absolutePath
        // The playlist alternates forward and reversed twice, and REPEAT_MODE_ALL loops the whole
        // of it.
        assertEquals(listOf(fast.absolutePath, reversed, fast.absolutePath, reversed), paths)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertTrue(player.playWhenReady)
        activity.windows(4)
        // Once four windows are ready, the first-frame overlay is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.firstFrameImgViewLayout).visibility)
        assertEquals(durationMs.toInt(), activity.trimmer().duration)

        // The player built at the start gave way to this one; leaving and coming back keeps one GL view.
        assertTrue(players.single().isReleased)
        // Stopping and resuming again must leave exactly one VideoProcessingGLSurfaceView in the
        // content frame.
        scenario!!.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.exo_content_frame).children.count { it is VideoProcessingGLSurfaceView })
    }

    @Test
    fun sourceThatCannotBeOpenedClosesTheEditor() {
        val uri = clip()
        // An exception registered for the source makes the retriever fail on it, so the editor
        // shows the generic error and finishes.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, uri), IllegalArgumentException("unreadable"))
        // Launched without prepared: the activity ends during launch, so there is nothing to wait
        // for.
        val scenario = ActivityScenario.launch<EditorActivity>(Intent(app, EditorActivity::class.java).putExtra("videoUri", uri))
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }

    @Test
    fun editsSpeedLoopsRangeFilterAndFullscreen() {
        val activity = prepared()
        val trimmer = activity.trimmer()
        tap(activity.findViewById(R.id.increaseSpeedImgView))
        tap(activity.findViewById(R.id.increaseLoopImgView))
        // The tap ending in CANCEL does not count: loops go from the default 3 to 4 on the UP tap
        // only.
        tap(activity.findViewById(R.id.increaseLoopImgView), MotionEvent.ACTION_CANCEL)
        assertEquals(2 to 4, trimmer.speed to trimmer.loopCount)
        // Speed steps map to rate 1 + 0.5 per step above 1: step 2 gives 1.5, step 3 gives 2, step
        // 5 gives 3.
        assertEquals(1.5f, activity.player().playbackParameters.speed)

        // A new range plays the forward copy clipped to it, then the reversed copy clipped to its mirror.
        activity.dragRange()
        val (start, end) = trimmer.startPosition to trimmer.endPosition
        assertTrue(0 < start && start < end && end < durationMs)
        val windows = activity.windows(2)
        // The reversed window starts at duration minus end: a range of 800 to 3500 ms gives starts
        // of 800,000 and 500,000 µs, each lasting 2700 ms.
        assertEquals(listOf(start * 1000, (durationMs - end) * 1000), windows.map { it.positionInFirstPeriodUs })
        assertEquals(listOf(end - start, end - start), windows.map { it.durationMs })
        assertEquals(Player.REPEAT_MODE_ALL, activity.player().repeatMode)

        // Each filter shows the clip's thumbnail; tapping a premium one selects it.
        val filters = activity.findViewById<RecyclerView>(R.id.filtersRV)
        assertTrue((0 until filters.childCount).all { filters.getChildAt(it).findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable })
        // The click scrolls the list so item 1 snaps under the ring; the wait lasts until the
        // scroll has settled.
        filters.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { filters.scrollState == RecyclerView.SCROLL_STATE_IDLE && trimmer.snappedPosition == 1 }
        val unlock = activity.findViewById<Button>(R.id.unlockFilterBtn)
        assertEquals(View.VISIBLE, unlock.visibility)
        // For a free user a premium filter disables Done and shows Unlock.
        assertFalse(activity.doneButton().isEnabled)
        // The ring's centre is converted into the list's coordinates and probed at y=10 to find
        // the filter under it.
        assertEquals(app.getString(R.string.oslo), activity.findViewById<View>(R.id.select_circular_img).let { ring ->
            filters.findChildViewUnder(ring.x + ring.width / 2 - filters.x, 10f)!!.findViewById<TextView>(R.id.filterTxtView).text
        })
        unlock.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Unlock opens an activity whose class name contains Paywall.
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.contains("Paywall"))

        // Fullscreen hides the controls; Back leaves fullscreen first, then the screen.
        activity.findViewById<View>(R.id.exo_full_screen).performClick()
        assertTrue(trimmer.isFullscreen)
        assertEquals(View.GONE, filters.visibility)
        activity.back()
        // The first Back only leaves fullscreen; the second finishes the screen.
        assertFalse(trimmer.isFullscreen || activity.isFinishing)
        assertEquals(View.VISIBLE, filters.visibility)
        activity.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun speedAndLoopsStayWithinTheirBounds() {
        val activity = prepared()
        val trimmer = activity.trimmer()
        repeat(6) { tap(activity.findViewById(R.id.increaseSpeedImgView)) }
        repeat(9) { tap(activity.findViewById(R.id.increaseLoopImgView)) }
        // Six increases stop at speed 5 and nine loop increases at 10: the upper bounds.
        assertEquals(5 to 10, trimmer.speed to trimmer.loopCount)
        assertEquals(3f, activity.player().playbackParameters.speed)
        repeat(6) { tap(activity.findViewById(R.id.decreaseSpeedImgView)) }
        repeat(11) { tap(activity.findViewById(R.id.decreaseLoopImgView)) }
        // The lower bounds are speed 1 and one loop.
        assertEquals(1 to 1, trimmer.speed to trimmer.loopCount)
        assertEquals(1f, activity.player().playbackParameters.speed)
        // Each bound re-opens when the count moves back from it.
        tap(activity.findViewById(R.id.increaseSpeedImgView))
        tap(activity.findViewById(R.id.decreaseSpeedImgView))
        tap(activity.findViewById(R.id.increaseLoopImgView))
        assertEquals(1 to 2, trimmer.speed to trimmer.loopCount)
    }

    @Test
    fun doneRendersOneLoopOfTheRangeAndOpensSave() {
        val activity = prepared()
        tap(activity.findViewById(R.id.increaseSpeedImgView))
        tap(activity.findViewById(R.id.increaseSpeedImgView))
        activity.dragRange()
        val trimmer = activity.trimmer()
        // ms positions are converted to µs to match the job's clip bounds.
        val (start, end) = trimmer.startPosition * 1000 to trimmer.endPosition * 1000
        activity.doneButton().performClick()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loading_layout_id).visibility)
        // A free user's render adds one to adCounter in AppPreferences.
        assertEquals(1, app.getSharedPreferences("AppPreferences", 0).getInt("adCounter", 0))
        val job = gf.b_2.lastJobForTesting!!
        val clips = job.sources.map { it as wf.b_2 }
        val duration = durationMs * 1000
        // The second clip mirrors the range in the reversed copy: 800,000 to 3,500,000 µs of a
        // 4,000,000 µs clip becomes 500,000 to 3,200,000.
        assertEquals(listOf(start to end, duration - end to duration - start), clips.map { it.startUs to it.endUs })
        assertEquals(listOf("fast_vid.mp4", "reversed_vid.mp4"), clips.map { File((it.source as wf.g_2).path).name })
        // Two taps give speed step 3, which renders at 2x.
        assertEquals(2f, job.speed)
        // The render runs on a worker of this name; once it has been joined, the result file and
        // the Save launch are due.
        waitForThread("transcoder-stand-in")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val save = shadowOf(activity).nextStartedActivity
        assertEquals(SaveActivity::class.java.name, save.component!!.className)
        assertEquals(File(app.cacheDir, "boomerang_video_single_loop.mp4").absolutePath, save.getStringExtra("resultVideoPath"))
        // loopCount is 3, the default, since loops were left unchanged.
        assertEquals(3, save.getIntExtra("loopCount", 0))
    }

    @Test
    fun premiumFilterRendersThroughTheComposerAndFailuresStay() {
        Purchases.setPremiumActiveForTesting(true)
        val activity = prepared()
        val filters = activity.findViewById<RecyclerView>(R.id.filtersRV)
        filters.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { filters.scrollState == RecyclerView.SCROLL_STATE_IDLE && activity.trimmer().snappedPosition == 1 }
        assertTrue(activity.doneButton().isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.unlockFilterBtn).visibility)
        activity.doneButton().performClick()
        waitForThread("transcoder-stand-in")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val save = shadowOf(activity).nextStartedActivity
        // With a filter the result goes to the filtered_ file instead.
        assertEquals(File(app.cacheDir, "filtered_boomerang_video_single_loop.mp4").absolutePath, save.getStringExtra("resultVideoPath"))
        // Premium renders leave adCounter untouched.
        assertEquals(0, app.getSharedPreferences("AppPreferences", 0).getInt("adCounter", 0))

        // The filtered copy can't be written: the error is shown and the editor stays.
        val filtered = File(app.cacheDir, "filtered_boomerang_video_single_loop.mp4")
        filtered.delete()
        // A directory at the output path makes writing the file fail.
        filtered.mkdir()
        activity.doneButton().performClick()
        waitForThread("transcoder-stand-in")
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.boomerang_creation_error) }
        // After the failure the loading layout is hidden again.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_layout_id).visibility)
        // The fast copy can't be read: the error is shown and the editor stays usable.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(File(app.cacheDir, "fast_vid.mp4").absolutePath), IllegalArgumentException("unreadable"))
        activity.doneButton().performClick()
        // This failure surfaces during the click itself, so its toast is checked at once.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An unexpected error occurred"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_layout_id).visibility)
        assertFalse(activity.isFinishing)
        // Neither failure started the Save activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun freeUserAtTheAdThresholdGetsTheAdRequestButNoReviewWithoutPlayServices() {
        // With showAdsThresholdCounter preset to 4, this launch requests an interstitial, and with
        // no ad available it logs "no ad".
        app.getSharedPreferences("AppPreferences", 0).edit().putInt("showAdsThresholdCounter", 4).commit()
        val activity = prepared()
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").any { it.msg.contains("no ad") })
        // No review prompt runs: no user_rating event is logged.
        assertTrue(FirebaseAnalytics.loggedEventsForTesting().none { it.first == "user_rating" })
        tap(activity.findViewById(R.id.increaseSpeedImgView))
        assertEquals(2, activity.trimmer().speed)
        // The editor stays usable after the failed ad request.
        assertFalse(activity.isFinishing)
    }
}

/** Runs the main thread and lets the clock move until done holds, for at most 10 s. */
internal fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round advances the main looper's clock by 10 ms and runs due tasks, then sleeps 5
        // ms for worker threads; check throws IllegalStateException "timed out" after 10 s of wall
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}
