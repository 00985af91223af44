/*
 * A video trimming view that builds its layout through a binding in initViews and hands its
 * player, range seek bar and timeline to VideoViewBase through overrides. Only range changes are
 * passed on to a listener. setVideoURI takes one small frame from the video as the thumbnail for a
 * snapping filter list. Snapping onto a filter applies it to the GL surface and reports it to a
 * listener. Loop count and speed live as integer text in two text views; plus and minus buttons
 * step them within fixed limits, and the getters read them back by parsing.
 */
package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition

import com.google.android.material.appbar.MaterialToolbar

import com.valvotia.video.maker.looper.boomerit.R

import binding.VideoTrimmerBinding

import helpers.FilterController
import helpers.OnPositionSnappedListener
import helpers.SnapScrollMode
import helpers.SpacingItemDecoration
import gl.VideoProcessingGLSurfaceView
import helpers.attachSnapHelper

import t8.e_2 as Filter

import app.filter.FilterAdapter
import app.filter.FilterData

import utils.DisplayUtils

import androidx.core.content.ContextCompat

class VideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
): VideoViewBase(context, attrs, defStyleAttr) {

    private var rangeSeekChangedListener: RangeSeekChangedListener? = null

    /**
     * Assigned only in initViews, so every getter and handler that reads binding needs initViews
     * to have run first.
     */
    private lateinit var binding: VideoTrimmerBinding

    /**
     * These three are lateinit, so setVideoSurface and the two listener setters must be called
     * before a fullscreen toggle or a filter snap, or Kotlin throws
     * UninitializedPropertyAccessException; the other two listeners are nullable and optional.
     */
    private lateinit var videoProcessingGLSurfaceView: VideoProcessingGLSurfaceView
    private lateinit var filterSnappedListener: FilterSnappedListener
    private lateinit var fullScreenToggleListener: FullScreenToggleListener
    private var textViewsChangedListener: TextViewsChangedListener? = null

    var fullscreen = false
    var premiumUser = false
    /**
     * Adapter index of the filter the list last snapped onto; it starts at 0, so selectedFilter
     * gives the first entry before any snap.
     */
    var snappedPosition = 0

    val isFullscreen get() = this.fullscreen

    val isPremiumUser get() = this.premiumUser

    fun setRangeSeekChangedListener(listener: RangeSeekChangedListener) {
        rangeSeekChangedListener = listener
    }

    fun setTextViewsChangedListener(listener: TextViewsChangedListener) {
        textViewsChangedListener = listener
    }

    fun setFilterSnappedListener(listener: FilterSnappedListener) {
        filterSnappedListener = listener
    }

    fun setFullScreenToggleListener(listener: FullScreenToggleListener) {
        fullScreenToggleListener = listener
    }

    fun setVideoSurface(videoProcessingGLSurfaceView: VideoProcessingGLSurfaceView) {
        this.videoProcessingGLSurfaceView = videoProcessingGLSurfaceView
    }

    fun toggleFullscreen() {
        val transition = AutoTransition()
        // beginDelayedTransition must come before the view changes below so AutoTransition
        // animates them; called after, they would apply instantly.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, transition)

        // Leaving fullscreen shows the surrounding group again and fits the whole video; entering
        // hides it and zooms the video to fill, cropping the edges.
        if (fullscreen) {
            binding.exoFullScreen.setImageResource(R.drawable.ic_fullscreen_24px)
            binding.fullscreenGroup.visibility = View.VISIBLE
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            fullscreen = false
        } else {
            binding.exoFullScreen.setImageResource(R.drawable.ic_fullscreen_exit_24px)
            binding.fullscreenGroup.visibility = View.GONE
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            fullscreen = true
        }

        fullScreenToggleListener.onFullscreenChanged(fullscreen)
    }

    override fun getFirstFrameImageView(): ImageView {
        return binding.firstFrameImgView
    }

    override fun getFirstFrameImageViewLayout(): FrameLayout {
        return binding.firstFrameImgViewLayout
    }

    override fun getExoPlayer(): ExoPlayer {
        // Needs an ExoPlayer already attached to the player view, as the cast accepts nothing
        // else.
        return binding.playerView.player as ExoPlayer
    }

    override fun getPlayerView(): PlayerView {
        return binding.playerView
    }

    override fun getRangeSeekBarView(): RangeSeekBarView {
        return binding.rangeSeekBarView
    }

    override fun getTimeLineView(): TimeLineView {
        return binding.timeLineView
    }

    val unlockFilterBtn: Button
        get() = binding.unlockFilterBtn

    val mToolbar: MaterialToolbar
        get() = binding.mToolbar

    override fun initViews() {
        binding = VideoTrimmerBinding.inflate(LayoutInflater.from(context), this, true)

        binding.exoFullScreen.setOnClickListener {
            toggleFullscreen()
        }

        // Increase and decrease buttons
        val value = TypedValue()
        // Resolves the theme's secondary text color to grey out a button at its limit; setting the
        // tint to null restores the drawable's own color.
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
        val colorSecondary = ContextCompat.getColorStateList(context, value.resourceId)
        // Loop count is kept within 1 to 10: stepping up to 2 re-enables minus, and reaching 10
        // greys out and disables plus, so 9 becomes 10 and plus can no longer be clicked.
        binding.increaseLoopImgView.setOnClickListener {imgView ->
            var v = binding.loopCountTxtView.text.toString().toInt()
            v += 1

            when (v) {
                2 -> {
                    binding.decreaseLoopImgView.imageTintList = null
                    binding.decreaseLoopImgView.isEnabled = true
                }
                10 -> {
                    (imgView as ImageView).imageTintList = colorSecondary
                    imgView.isEnabled = false
                }
            }

            binding.loopCountTxtView.text = v.toString()
        }

        // Mirror of the plus handler: stepping down to 9 re-enables plus, and reaching 1 disables
        // minus.
        binding.decreaseLoopImgView.setOnClickListener { imgView ->
            var v = binding.loopCountTxtView.text.toString().toInt()
            v -= 1

            when (v) {
                9 -> {
                    binding.increaseLoopImgView.imageTintList = null
                    binding.increaseLoopImgView.isEnabled = true
                }
                1 -> {
                    (imgView as ImageView).imageTintList = colorSecondary
                    imgView.isEnabled = false
                }
            }

            binding.loopCountTxtView.text = v.toString()
        }

        // Speed uses the same scheme with limits 1 to 5: reaching 2 re-enables minus, reaching 5
        // disables plus.
        binding.increaseSpeedImgView.setOnClickListener { imgView ->
            var v = binding.speedTxtView.text.toString().toInt()
            v += 1

            when (v) {
                2 -> {
                    binding.decreaseSpeedImgView.imageTintList = null
                    binding.decreaseSpeedImgView.isEnabled = true
                }
                5 -> {
                    (imgView as ImageView).imageTintList = colorSecondary
                    imgView.isEnabled = false
                }
            }

            binding.speedTxtView.text = v.toString()
        }

        binding.decreaseSpeedImgView.setOnClickListener { imgView ->
            var v = binding.speedTxtView.text.toString().toInt()
            v -= 1

            // Stepping down to 4 re-enables plus; reaching 1 disables minus, so 2 becomes 1 and
            // stops there.
            when (v) {
                4 -> {
                    binding.increaseSpeedImgView.imageTintList = null
                    binding.increaseSpeedImgView.isEnabled = true
                }
                1 -> {
                    (imgView as ImageView).imageTintList = colorSecondary
                    imgView.isEnabled = false
                }
            }

            binding.speedTxtView.text = v.toString()
        }
        // Speed minus starts greyed and disabled, so speed can only be raised from its initial
        // text.
        binding.decreaseSpeedImgView.imageTintList = colorSecondary
        binding.decreaseSpeedImgView.isEnabled = false

        // Each change to the speed text, including every button step, reports the new value to the
        // optional listener; toInt expects the text to be a whole number.
        binding.speedTxtView.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                textViewsChangedListener?.onSpeedChanged((charSequence.toString()).toInt())
            }

            override fun afterTextChanged(editable: Editable?) {}

        })
    }

    override fun onRangeSeekStart(time: Int, index: Int) {}

    /**
     * Of the three seek callbacks, only a finished range change is forwarded; seek start and
     * playhead moves are ignored.
     */
    override fun onRangeChanged(startTime: Int, endTime: Int) {
        rangeSeekChangedListener?.onRangeSeekChanged(startTime, endTime)
    }

    override fun onPlayheadMoved(time: Int) {}

    override fun setVideoURI(videoURI: Uri) {
        // The base class handles the URI first; the rest builds the filter list.
        super.setVideoURI(videoURI)

        val mediaMetadataRetriever = MediaMetadataRetriever()
        val videoFrame = try {
            mediaMetadataRetriever.setDataSource(this.context, videoURI)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Takes the sync frame closest to 100 microseconds into the video; from API 27 it
                // is scaled to fit 160x160 while decoding, while older versions return the
                // full-size frame.
                mediaMetadataRetriever.getScaledFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 160, 160)
            } else {
                mediaMetadataRetriever.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        } finally {
            // Released right after the single frame is taken, or the failure; the bitmap stays
            // usable afterwards.
            mediaMetadataRetriever.release()
        }

        val filterController = FilterController()
        val rv = binding.filtersRV
        // The snap callback fires once scrolling comes to rest on an item.
        rv.attachSnapHelper(filterController, SnapScrollMode.ScrollStateIdleNotify.NOTIFY_ON_SCROLL_STATE_IDLE, object: OnPositionSnappedListener {
            override fun onPositionSnapped(position: Int) {
                // Remembered so that selectedFilter returns the last snapped filter.
                snappedPosition = position

                // The adapter cast relies on the adapter assigned below, which is in place by the
                // time the user can scroll.
                val filter = (binding.filtersRV.adapter as FilterAdapter).getFilter(snappedPosition)
                // The filter is applied to the preview and reported even when locked; only the
                // unlock button depends on premium status.
                videoProcessingGLSurfaceView.setGlFilter(filter.videoFilter)
                filterSnappedListener.onFilterSnapped(filter)

                // The unlock button shows only for a premium filter when the user is not premium,
                // and is hidden otherwise.
                if (filter.isPremium && !isPremiumUser) {
                    binding.unlockFilterBtn.visibility = View.VISIBLE
                } else {
                    binding.unlockFilterBtn.visibility = View.GONE
                }
            }
        })
        // 30 dp is converted to pixels for the gap between filter items.
        val spacingInPixels = DisplayUtils.dpToPx(30)
        rv.addItemDecoration(SpacingItemDecoration(spacingInPixels))

        // Crops the frame around its centre to an exact 160x160 square, whatever size the
        // retriever returned, and passes it to the adapter.
        val filteredBitmap = ThumbnailUtils.extractThumbnail(videoFrame, 160, 160)
        // Tapping a filter scrolls the list so that it snaps onto it
        val adapter = FilterAdapter({ position, filterData ->
            filterController.snapToPosition(position, true)
        }, filteredBitmap!!, binding.filtersRV.context)

        binding.filtersRV.adapter = adapter
        // The selection circle is made visible only once the list has an adapter.
        binding.selectCircularImg.visibility = View.VISIBLE
    }

    /**
     * Receives the parsed speed after each change to the speed text.
     */
    interface TextViewsChangedListener {
        fun onSpeedChanged(v: Int)
    }

    /**
     * Receives the trim start and stop times in the units the range seek bar reports.
     */
    interface RangeSeekChangedListener {

        fun onRangeSeekChanged(startTime: Int, stopTime: Int)
    }

    /**
     * Receives the new fullscreen state after each toggle.
     */
    interface FullScreenToggleListener {
        fun onFullscreenChanged(isFullscreen: Boolean)
    }

    /**
     * Receives the data of each filter the list snaps onto.
     */
    interface FilterSnappedListener {
        fun onFilterSnapped(filter: FilterData)
    }

    /**
     * Parsed from the loop text, which the buttons keep between 1 and 10.
     */
    val loopCount: Int get() {
        return (binding.loopCountTxtView.text.toString()).toInt()
    }

    /**
     * Null until setVideoURI has set the adapter; after that, resolves the filter named by the
     * entry at the last snapped position.
     */
    val selectedFilter: Filter? get() {
        val adapter = binding.filtersRV.adapter as FilterAdapter?
        adapter?.let {
            val filterData = it.getFilter(snappedPosition)
            return it.resolveFilter(filterData.name)
        }
        return null
    }

    /**
     * Parsed from the speed text, which the buttons keep between 1 and 5.
     */
    val speed: Int get() {
        return binding.speedTxtView.text.toString().toInt()
    }
}
