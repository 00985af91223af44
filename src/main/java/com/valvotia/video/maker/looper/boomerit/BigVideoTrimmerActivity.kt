/*
 * Shows a video in a trimmer view with an ExoPlayer preview and, when the next menu button is
 * tapped, logs the selected length and opens EditorActivity with the chosen start and end
 * positions. The player is created lazily on its first use in onCreate, and that first use also
 * attaches it to the trimmer view and registers this activity for range-seek and text callbacks,
 * so binding must be inflated before it. Playback follows the lifecycle: paused in onPause,
 * resumed in onResume and after each range seek, and released in onDestroy. Coroutines run on the
 * main thread under masterJob, which onDestroy cancels.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import binding.ActivityBigVideoTrimmerBinding
import com.valvotia.video.maker.looper.boomerit.view.BigVideoTrimmerView
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.activity.enableEdgeToEdge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class BigVideoTrimmerActivity : AppCompatActivity(), CoroutineScope, BigVideoTrimmerView.OnRangeSeekListener, BigVideoTrimmerView.OnTextViewsChangedListener {

    private lateinit var masterJob: Job

    private lateinit var binding: ActivityBigVideoTrimmerBinding

    /**
     * Built on first access, and the initializer reads binding, so touching player before binding
     * is assigned would throw.
     */
    private val player: ExoPlayer by lazy {
        val exoPlayer = ExoPlayer.Builder(this, CustomRenderersFactory(this), DefaultMediaSourceFactory(this)).build()

        binding.bigVideoTrimmerView.playerView.setPlayer(exoPlayer)
        binding.bigVideoTrimmerView.setupPlayer()
        binding.bigVideoTrimmerView.setRangeSeekChangedListener(this)
        binding.bigVideoTrimmerView.setTextViewsChangedListener(this)

        exoPlayer
    }
    private lateinit var videoUri: Uri

    override fun onRangeSeek(leftProgressPx: Int, rightProgressPx: Int) {
        player.playWhenReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBigVideoTrimmerBinding.inflate(layoutInflater)
        val view = binding.root
        enableEdgeToEdge()
        setContentView(view)

        // With edge-to-edge on, content draws behind the system bars, so the root gets their
        // insets as padding and the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        masterJob = Job()
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // setup video trimmer
        binding.bigVideoTrimmerView.setShouldPrepareTrimmer(true)
        // Requires a Parcelable Uri extra named videoUri; if it is absent, the !! throws and the
        // activity fails during creation.
        videoUri = intent.getParcelableExtra("videoUri")!!
        player.setMediaItem(MediaItem.fromUri(videoUri))
        // The trimmer keeps playback inside the range itself, so no repeat mode is set.
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)

        binding.bigVideoTrimmerView.setMaxDurationInMs(20000)
        binding.bigVideoTrimmerView.setVideoURI(videoUri)
        player.prepare()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_trim_big_video, menu)

        val item = menu.findItem(R.id.next_item)
        val nextButton = item.actionView?.findViewById<Button?>(R.id.next_btn)
        nextButton?.setOnClickListener {
            val bundle = Bundle().apply {
                putString("origin", "long video trimmer")
                // Milliseconds become whole seconds by integer division; for example, end 12500
                // and start 2000 give 10.
                putInt("trim_length", (binding.bigVideoTrimmerView.endPosition - binding.bigVideoTrimmerView.startPosition)/1000) // in seconds
            }
            FirebaseAnalytics.getInstance(this).logEvent("edit_video_source", bundle)
            // Runs on the main dispatcher under masterJob, so a start queued here is dropped if
            // onDestroy cancels the job before it runs.
            launch {
                val intent = Intent(this@BigVideoTrimmerActivity, EditorActivity::class.java)
                intent.putExtra("is_trimmed", true)
                intent.putExtra("videoUri", videoUri)
                intent.putExtra("startTrimPosition", binding.bigVideoTrimmerView.startPosition.toLong())
                intent.putExtra("endTrimPosition", binding.bigVideoTrimmerView.endPosition.toLong())
                startActivity(intent)
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        masterJob.cancel()
        player.release()
    }

    /**
     * Recomputed on each access, pairing the main dispatcher with the current masterJob.
     */
    override val coroutineContext: CoroutineContext
        get() {
            return Dispatchers.Main + masterJob
        }

    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

}
