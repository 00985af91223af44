/*
 * Turns a video passed in the intent into a boomerang: it makes a working copy and a reversed copy
 * in the cache, previews them as a forward-then-backward loop, and renders the chosen range for
 * SaveActivity. onCreate reads the extras, shows a thumbnail and starts processSourceVideo; the
 * gf.c_2 callback `a` of that job runs reverseVideo, setupPlayer and setupTrimmer in that order on
 * the activity's coroutine scope. Trim changes from the trimmer view rebuild the player's source
 * in onRangeSeekChanged. The done button leads through createBoomerang to renderBoomerang, then to
 * an optional filter pass, then to SaveActivity. Billing entitlements control the done button, the
 * unlock button and interstitial ads.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import ads.AdCounter
import app.billing.BillingViewModel
import binding.ActivityEditorBinding

import com.valvotia.video.maker.looper.boomerit.view.VideoTrimmerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.filter.FilterData
import app.monetization.BoomerangBottomSheet

import gl.VideoProcessingGLSurfaceView

import java.io.File

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.VideoListener

import livedata.observeValue

import paywall.PaywallManager

/**
 * Acts as the listener for every trimmer-view callback it registers in setupPlayer and for the
 * monetization sheet, so speed, range, filter and fullscreen changes all land here.
 */
class EditorActivity : AppCompatActivity(), CoroutineScope,
    VideoTrimmerView.RangeSeekChangedListener,
    VideoTrimmerView.TextViewsChangedListener, VideoTrimmerView.FullScreenToggleListener,
    VideoTrimmerView.FilterSnappedListener,
    BoomerangBottomSheet.MonetizationListener {

    /**
     * Parent job for coroutines launched through this activity's CoroutineScope; onDestroy cancels
     * it, which also cancels the processing pipeline started from the transcoding callback.
     */
    private lateinit var masterJob: Job
    private lateinit var binding: ActivityEditorBinding
    /**
     * Null before onStart, after onStop and between release and rebuild, so every use goes through
     * a safe call.
     */
    private var player: ExoPlayer? = null
    /**
     * Kept only so the next setupPlayer can remove the previous GL view from the content frame
     * before adding a new one.
     */
    private var glView: VideoProcessingGLSurfaceView? = null
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Set in onCreateOptionsMenu; the entitlement observer checks isInitialized first, but
     * onFilterSnapped and the processing callback read it directly and rely on the menu already
     * existing.
     */
    private lateinit var menu: Menu
    /**
     * The lazy delegates build each factory and cache file path once, on first use, and reuse it
     * afterwards.
     */
    private val dataSourceFactory: DataSource.Factory by lazy { createDataSourceFactory(this) }
    private val fastVideoFile: File by lazy { createFastVideoFile(this) }
    private val reversedVideoFile: File by lazy { createReversedVideoFile(this) }
    /**
     * -1 in both fields means no range has been chosen yet; setupPlayer then plays the full
     * four-clip loop instead of a clipped one.
     */
    private var startTrim = -1
    private var endTrim = -1

    /**
     * Takes trimmer positions in milliseconds and passes them on multiplied by 1000, so 1500 ms
     * becomes 1,500,000, the same unit renderBoomerang compares against the duration times 1000.
     */
    private fun createBoomerang(startPosMS: Long, endPosMS: Long) {
        // Only non-premium users add to the ad counter; that counter also gates the rating prompt
        // and interstitials.
        if (!binding.videoTrimmerView.isPremiumUser) {
            AdCounter.increment(applicationContext)
        }

        val outputFile = File(cacheDir, "boomerang_video_single_loop.mp4")
        // The maximum leaves room for the filter pass added on top, e.g. loopCount 3 gives 100 +
        // 60 = 160.
        binding.loadingLayout.progressBar.max = 100 + (binding.videoTrimmerView.loopCount * 20)
        renderBoomerang(startPosMS * 1000, endPosMS * 1000, outputFile.absolutePath)
    }

    private fun createDataSourceFactory(activity: EditorActivity): DefaultDataSourceFactory {
        return DefaultDataSourceFactory(activity, "VideoTrimmer")
    }

    /**
     * Runs after the player is set up: it points the trimmer at the processed copy, hides the
     * loading overlay, resets the bar and may ask for a rating.
     */
    private fun setupTrimmer() {
            binding.videoTrimmerView.maxDurationInMs = 20000
            binding.videoTrimmerView.setVideoURI(Uri.parse(fastVideoFile.absolutePath))
            binding.loadingLayout.container.visibility = View.GONE
            binding.loadingLayout.progressBar.progress = 0
            showRatingPrompt()

    }

    private fun createFastVideoFile(activity: EditorActivity): File {
        return File(activity.cacheDir, "fast_vid.mp4")
    }

    /**
     * Asks for a Play review only once the stored counter reaches 3 and Play services report
     * success; the review request and launch suspend inside lifecycleScope, so they stop if the
     * activity is destroyed.
     */
    private fun showRatingPrompt() {
        val sharedPref = getSharedPreferences("AppPreferences", MODE_PRIVATE)
        val adCounter = sharedPref.getInt("showAdsThresholdCounter", 0)
        if (adCounter >= 3 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            val manager = ReviewManagerFactory.create(this)
            lifecycleScope.launch {
                val reviewInfo = manager.requestReview()
                manager.launchReview(this@EditorActivity, reviewInfo)
                FirebaseAnalytics.getInstance(this@EditorActivity).logEvent("user_rating", Bundle())
            }
        }
    }

    /**
     * Loads an interstitial only when the stored counter is at least 4 and shows it as soon as
     * loading succeeds; a failed load does nothing.
     */
    private fun showInterstitialAd() {
        val sharedPref = getSharedPreferences("AppPreferences", MODE_PRIVATE)
        val adCounter = sharedPref.getInt("showAdsThresholdCounter", 0)
        if (adCounter >= 4) {
            val adRequest = AdRequest.Builder().build()
            val adId = "ca-app-pub-0000000000000000/0000000000"
            InterstitialAd.load(this, adId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    ad.show(this@EditorActivity)
                }
            })
        }
    }

    private fun setupPlayer() {
        // onStart and the finished copies both set up a player; the earlier one is released.
        releasePlayer()
        // Returning null from buildAudioSink makes the player build no audio renderers, so the
        // preview plays without sound.
        val renderersFactory = object : DefaultRenderersFactory(this) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean
            ): AudioSink? {
                return null
            }
        }

        val player = ExoPlayer.Builder(this, renderersFactory, DefaultMediaSourceFactory(this)).build()

        // Repeat-all keeps the preview loop cycling through its clips without end.
        player.repeatMode = Player.REPEAT_MODE_ALL


        val glView = VideoProcessingGLSurfaceView(this, false)
        // The GL view is added to the player's content frame so that frames are drawn through it
        // and the selected filter can be applied. The GL view of an earlier set-up is removed.
        findViewById<FrameLayout>(R.id.exo_content_frame).removeView(this.glView)
        findViewById<FrameLayout>(R.id.exo_content_frame).addView(glView)
        this.glView = glView
        // The listener captures this setup's glView, so the selected filter is applied again to
        // the new surface each time the video is prepared.
        binding.videoTrimmerView.videoListener = object : VideoListener {
            override fun onVideoCompleted() {}
            override fun onVideoPrepared() {
                binding.videoTrimmerView.selectedFilter?.let {
                    glView.setGlFilter(it)
                }
            }
        }

        glView.setPlayer(player)

        binding.videoTrimmerView.playerView.player = player
        binding.videoTrimmerView.setVideoSurface(glView)
        binding.videoTrimmerView.initPlayerControls()
        binding.videoTrimmerView.setRangeSeekChangedListener(this)
        binding.videoTrimmerView.setTextViewsChangedListener(this)
        binding.videoTrimmerView.setFullScreenToggleListener(this)
        binding.videoTrimmerView.setFilterSnappedListener(this)
        this.player = player
        // Applies the trimmer's current speed to the new player, since the old player's speed is
        // lost on release.
        onSpeedChanged(binding.videoTrimmerView.speed)

        // With a saved range, e.g. after onStop and onStart, the clipped two-clip loop is rebuilt
        // through onRangeSeekChanged instead of the full loop.
        if(startTrim == -1 && endTrim == -1) {
            val firstMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(fastVideoFile.absolutePath)))

            val secondMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(reversedVideoFile.absolutePath)))

            // forward and reversed clips alternate to form the boomerang preview
            player.playWhenReady = true
            // The forward and reversed sources are each listed twice, so one pass of the list
            // plays the round trip two times before repeat mode starts again.
            player.setMediaSource(
                ConcatenatingMediaSource(
                    *arrayOf(
                        firstMediaSource,
                        secondMediaSource,
                        firstMediaSource,
                        secondMediaSource
                    )
                )
            )

            binding.videoTrimmerView.setShouldPrepareTrimmer(true)

            player.prepare()

        } else {
            this.onRangeSeekChanged(startTrim, endTrim)
        }

    }

    private fun showPrivacyForm() {
        PaywallManager.showPaywall(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditorBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        // With edge-to-edge on, the root view is padded by the system bar insets so content is not
        // drawn under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        masterJob = Job()

        setSupportActionBar(binding.videoTrimmerView.mToolbar)
        binding.videoTrimmerView.mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // ViewModelProvider returns the same BillingViewModel across configuration changes, so
        // entitlement state survives rotation.
        billingViewModel =
            ViewModelProvider(this, BillingViewModel.BillingViewModelFactory()).get(
                BillingViewModel::class.java)

        // Premium users get the unlock button hidden and the done button enabled, if the menu
        // exists yet; non-premium users may see an interstitial each time the value is delivered.
        billingViewModel.entitlements.observeValue(this) { premiumState ->
            binding.videoTrimmerView.premiumUser = premiumState
            if (premiumState) {
                binding.videoTrimmerView.unlockFilterBtn.visibility = View.GONE
                if (this::menu.isInitialized) {
                    val actionMenuItem = menu.findItem(R.id.done_item)
                    actionMenuItem.actionView?.findViewById<Button>(R.id.done_btn)?.isEnabled =
                        true
                }
            } else {
                showInterstitialAd()
            }
        }

        binding.videoTrimmerView.unlockFilterBtn.setOnClickListener {
            showPrivacyForm()
        }

        // The launching intent must carry a videoUri extra; the !! throws if it is missing.
        val videoUri = intent.getParcelableExtra<Uri>("videoUri")!!
        val shouldMirrorVideo = intent.getBooleanExtra("shouldMirrorVideo", false)
        // Both trim extras default to -1, which means the whole video is used.
        val startTrimPosition = intent.getLongExtra("startTrimPosition", -1)
        val endTrimPosition = intent.getLongExtra("endTrimPosition", -1)

        // Trim positions arrive in milliseconds while getFrameAtTime takes microseconds, so 2000
        // ms becomes 2,000,000; with no trim the frame near 1 µs is used.
        val thumbnailPositionInMs = if (startTrimPosition == -1L) 1L else (startTrimPosition * 1000)

        val retriever = MediaMetadataRetriever()
        // If the URI cannot be opened, the error is recorded, the retriever is released and the
        // activity closes; the return keeps processSourceVideo from running.
        try {
            retriever.setDataSource(this, videoUri)
        }catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            retriever.release()
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            onBackPressed()
            return
        }
        val videoThumbnail = retriever.getFrameAtTime(thumbnailPositionInMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        retriever.release()
        // OPTION_CLOSEST_SYNC can yield null when no frame is found, and then no thumbnail is set.
        if (videoThumbnail != null) {
            binding.videoTrimmerView.setThumbnail(videoThumbnail, shouldMirrorVideo)
        }

        processSourceVideo(videoUri, shouldMirrorVideo, startTrimPosition, endTrimPosition)
    }

    private fun processSourceVideo(
        videoUri: Uri,
        shouldMirrorVideo: Boolean,
        startTrimPosition: Long,
        endTrimPosition: Long
    ) {

        // Mirroring is passed as a rotation of 180 degrees, otherwise 0.
        val rotation = if (shouldMirrorVideo) 180 else 0
        val videoStrategyBuilder: xf.c_2.b_2 = xf.c_2.b_2()
        var clippedVideoSource: wf.c_2 = wf.i_2(this, videoUri)

        // Only the start extra is checked; when it is set, the end extra is used as given, both
        // multiplied by 1000.
        if (startTrimPosition != -1L) {
            clippedVideoSource =
                wf.b_2(clippedVideoSource, startTrimPosition * 1000, endTrimPosition * 1000)
        }

        // get the fps and bitrate from the video meta data
        val retriever = MediaMetadataRetriever()

        retriever.setDataSource(this, videoUri)

        // Missing or non-numeric metadata becomes null through toFloatOrNull and toIntOrNull, and
        // null or non-positive values are not passed to the builder.
        val fps: Float? = retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE
        )?.toFloatOrNull()

        val videoBitrate: Int? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()

        retriever.release()

        val videoMetaData = fps to videoBitrate


        videoStrategyBuilder.a(uf.a_2(1080, 1920)).e(0.5f)

        videoMetaData.first?.let { fps ->
            if (fps > 0) videoStrategyBuilder.d(fps.roundToInt())
        }

        videoMetaData.second?.let { bitrate ->
            if (bitrate > 0) videoStrategyBuilder.b(bitrate)
        }

        // fastVideoFile's path is the one later read by the player, the trimmer, reverseVideo and
        // renderBoomerang.
        gf.b_2.c(fastVideoFile.absolutePath)
            .e(1.7f)
            .h(videoStrategyBuilder.c())
            .g(rotation)
            .b(hf.d_2.VIDEO, clippedVideoSource)
            .d(object : gf.c_2 {
                override fun a(progress: Int) {
                    // The handler records the error, shows a message and closes the screen if any
                    // step of the pipeline throws.
                    launch(CoroutineExceptionHandler { _, throwable ->
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                        Toast.makeText(
                            this@EditorActivity,
                            "An unexpected error occurred while creating a boomerang, please try again",
                            Toast.LENGTH_LONG
                        ).show()
                        onBackPressed()
                    }){
                        // The order matters: reverseVideo suspends on the IO dispatcher until its
                        // block returns, and only then does setupPlayer read reversedVideoFile and
                        // setupTrimmer hide the loading overlay.
                        reverseVideo()
                        setupPlayer()
                        setupTrimmer()
                        // The done button is enabled only after the preview pipeline finishes.
                        menu.findItem(R.id.done_item).actionView?.findViewById<Button>(R.id.done_btn)?.isEnabled = true
                    }
                }

                override fun b(progress: Double) {
                    // This job fills the bar only up to 50, e.g. 0.4 gives 20; reverseVideo
                    // continues from 50 to 100.
                    val currentProgress = (progress * 50).roundToInt()
                    binding.loadingLayout.progressBar.progress = currentProgress
                }

                override fun c(error: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                    Toast.makeText(this@EditorActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    onBackPressed()
                }

                override fun d() {}

            }).i(null)
    }

    /**
     * Both trim positions arrive multiplied by 1000, matching the duration read below after it is
     * multiplied by 1000.
     */
    private fun renderBoomerang(
        startTrimPosition: Long,
        endTrimPosition: Long,
        outputFilePath: String
    ) {
        binding.loadingLayout.progressBar.progress = 0
        binding.loadingLayout.container.visibility = View.VISIBLE
        binding.loadingLayout.processingVideoTitle.text = getString(R.string.creating_boomerang)
        binding.loadingLayout.progressBar.max = 100

        val videoRetriever = MediaMetadataRetriever()
        try {
            videoRetriever.setDataSource(fastVideoFile.absolutePath)
            // A missing duration becomes 0; a non-numeric value throws in toLong and goes to the
            // catch block.
            val totalVideoDurationMs =
                videoRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )?.toLong() ?: 0
            videoRetriever.release()
            val totalVideoDurationUs = totalVideoDurationMs * 1000L


            val mediaItemBuilder = gf.b_2.c(outputFilePath).h(xf.c_2.b_2()
                .a(uf.a_2(1080, 1920))
                .e(0.5f).c())


            val forwardVideoSource = wf.g_2(fastVideoFile.absolutePath)
            mediaItemBuilder.b(
                hf.d_2.VIDEO,
                wf.b_2(
                    forwardVideoSource,
                    startTrimPosition,
                    endTrimPosition
                )
            )

            // the reversed clip mirrors the trimmed range from the end of the video
            val reversedEndPositionUs = (totalVideoDurationUs - startTrimPosition)
            // Example: duration 10,000,000, trim 2,000,000 to 5,000,000 gives a reversed range of
            // 5,000,000 to 8,000,000.
            val reversedStartPositionUs = (totalVideoDurationUs - endTrimPosition)

            val reversedVideoSource = wf.g_2(reversedVideoFile.absolutePath)
            mediaItemBuilder.b(
                hf.d_2.VIDEO, wf.b_2(
                    reversedVideoSource,
                    max(0L, reversedStartPositionUs),
                    reversedEndPositionUs
                )
            )

            // Uses the same speed mapping as the preview, e.g. speed 3 gives (3 + 1) / 2 = 2.0.
            mediaItemBuilder.e(((binding.videoTrimmerView.speed + 1).toFloat() / 2))
                .d(object : gf.c_2 {
                override fun a(progress: Int) {
                    // With a filter selected, the output goes through a second pass into another
                    // cache file and SaveActivity gets that file's path; without one, it gets the
                    // first output path directly.
                    if (binding.videoTrimmerView.selectedFilter != null) {

                        val secondOutputFile = File(cacheDir, "filtered_boomerang_video_single_loop.mp4")

                        r8.g_2(outputFilePath, secondOutputFile.absolutePath)
                            .D(true)
                            .y(binding.videoTrimmerView.selectedFilter)
                            .C(object : r8.g_2.b_2 {
                                override fun a(progress: Double) {
                                    // Continues after the first pass, e.g. loopCount 2 and
                                    // progress 0.5 give 100 + 40 + 50 = 190.
                                    binding.loadingLayout.progressBar.progress = 100 + (binding.videoTrimmerView.loopCount * 20) + (progress * 100).roundToInt()
                                }

                                override fun b() {
                                    // The completion work is launched in lifecycleScope so the
                                    // view and activity calls run on the main thread.
                                    lifecycleScope.launch {
                                        binding.loadingLayout.container.visibility = View.GONE
                                        val saveActivity = Intent(this@EditorActivity, SaveActivity::class.java)
                                        saveActivity.putExtra("resultVideoPath", secondOutputFile.absolutePath)
                                        saveActivity.putExtra("loopCount", binding.videoTrimmerView.loopCount)
                                        startActivity(saveActivity)
                                    }
                                }

                                override fun c(error: Exception?) {
                                    // A null error is ignored and the overlay stays visible.
                                    error?.let {
                                        lifecycleScope.launch {
                                            binding.loadingLayout.container.visibility = View.GONE
                                            Toast.makeText(
                                                this@EditorActivity,
                                                getString(R.string.boomerang_creation_error),
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }

                                        FirebaseCrashlytics.getInstance().recordException(error)
                                    }
                                }
                            }).E()
                    } else {
                        binding.loadingLayout.container.visibility = View.GONE
                        val saveActivity = Intent(this@EditorActivity, SaveActivity::class.java)
                        saveActivity.putExtra("resultVideoPath", outputFilePath)
                        saveActivity.putExtra("loopCount", binding.videoTrimmerView.loopCount)
                        startActivity(saveActivity)
                    }
                }

                override fun b(progress: Double) {
                    // Here the render fills the bar from 0 to 100, e.g. 0.25 gives 25.
                    val currentProgress = (progress * 100).roundToInt()
                    binding.loadingLayout.progressBar.progress = currentProgress
                }

                override fun c(error: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                    Toast.makeText(this@EditorActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    onBackPressed()
                }

                override fun d() {}

            }).i(null)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            videoRetriever.release()
            binding.loadingLayout.container.visibility = View.GONE
            Toast.makeText(
                this,
                "An unexpected error occurred while creating a boomerang, please try again",
                Toast.LENGTH_LONG
            ).show()
            return
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_boomerang_editor, menu)
        val actionMenuItem = menu.findItem(R.id.done_item)
        // The done button reads the trimmer's current positions at click time, not when the menu
        // is built.
        actionMenuItem.actionView?.findViewById<Button>(R.id.done_btn)?.setOnClickListener {
            createBoomerang(binding.videoTrimmerView.startPosition, binding.videoTrimmerView.endPosition)
        }
        // Stored so the entitlement observer, the processing callback and onFilterSnapped can
        // toggle the done button later.
        this.menu = menu
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops coroutines launched through this scope, including a running
        // processing pipeline.
        masterJob.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A new player is built on every start because onStop releases it.
        setupPlayer()
        binding.videoTrimmerView.playerView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.videoTrimmerView.playerView.onPause()
        releasePlayer()
    }

    private fun releasePlayer() {
        // After release the field is set to null, so later safe calls on player do nothing until
        // the next setupPlayer.
        player?.stop()
        player?.release()
        player = null
    }

    private suspend fun reverseVideo() {
        // The block runs on the IO dispatcher; the calling coroutine resumes only when it returns.
        withContext(Dispatchers.IO){

            ve.e_2.d(
                applicationContext,
                ve.e_2.a_2(fastVideoFile.absolutePath),
                reversedVideoFile.absolutePath,
                false,
            ) { progress: Float ->
                when {
                    // NaN progress is only recorded, and the bar keeps its last value.
                    progress.isNaN() -> {
                        FirebaseCrashlytics.getInstance().recordException(Exception("progress is NaN.."))
                    }
                    else -> {

                        // The bar continues from the 50 filled by the first pass. For example,
                        // progress 0.5 gives 75.
                        val currentProgress = (progress * 50).roundToInt() + 50

                        binding.loadingLayout.progressBar.progress = currentProgress
                    }
                }
            }
        }
    }

    /**
     * Speed 1 plays at normal rate; any other value maps to (speed + 1) / 2, e.g. 2 gives 1.5 and
     * 3 gives 2.0, the same factor renderBoomerang uses.
     */
    override fun onSpeedChanged(speed: Int) {
        if(speed == 1){
            player?.setPlaybackSpeed(1f)
        }else{
            player?.setPlaybackParameters(PlaybackParameters(((speed+1).toFloat()/2)))
        }
    }

    override fun onFullscreenChanged(isFullscreen: Boolean) {
        if (isFullscreen) {
            // Fullscreen hides the status bar with sticky immersive mode; leaving it clears the
            // flags.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Main dispatcher plus masterJob, so launch from the transcoding callback runs on the UI
     * thread and ends with the activity.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + masterJob

    override fun onFilterSnapped(filterData: FilterData) {
        // A premium filter enables the done button only for premium users; any other filter always
        // enables it.
        menu.findItem(R.id.done_item).actionView?.findViewById<Button>(R.id.done_btn)?.isEnabled = if(filterData.isPremium) binding.videoTrimmerView.isPremiumUser else true
    }

    /**
     * Positions are in milliseconds and are stored so setupPlayer can rebuild this clipped loop
     * after a restart.
     */
    override fun onRangeSeekChanged(startPosition: Int, endPosition: Int) {
        startTrim = startPosition
        endTrim = endPosition

        val firstMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(fastVideoFile.absolutePath)))

        val clippedMediaSourceForward = ClippingMediaSource(
            firstMediaSource,
            startPosition * 1000L,
            endPosition * 1000L,
            false,
            false,
            false
        )

        val secondMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(reversedVideoFile.absolutePath)))

        // The reversed clip covers the same moments counted from the end, e.g. duration 10000 with
        // a range of 2000 to 5000 gives 5,000,000 to 8,000,000 µs.
        val clippedMediaSourceReverse = ClippingMediaSource(
            secondMediaSource,
            (binding.videoTrimmerView.duration - endPosition) * 1000L,
            (binding.videoTrimmerView.duration - startPosition) * 1000L,
            false,
            false,
            false
        )

        player?.playWhenReady = true
        // Unlike the initial four-clip preview, the trimmed loop holds one forward and one
        // reversed clip, and repeat mode cycles them.
        player?.setMediaSource(
            ConcatenatingMediaSource(
                *arrayOf(
                    clippedMediaSourceForward,
                    clippedMediaSourceReverse
                )
            )
        )

        player?.prepare()
    }

    private fun createReversedVideoFile(activity: EditorActivity): File {
        return File(activity.cacheDir, "reversed_vid.mp4")
    }

    override fun onBackPressed() {
        // Back first leaves fullscreen and only closes the activity when the trimmer is not
        // fullscreen.
        if(binding.videoTrimmerView.isFullscreen){
            binding.videoTrimmerView.toggleFullscreen()
        }else {
            finish()
        }
    }

    /**
     * Required by MonetizationListener; a watch-ad request does nothing here.
     */
    override fun onWatchAdRequested() {
    }
}
