/*
 * Fills its width with a row of square video frames, as many as ceil(width / height). setVideo and
 * width changes start extraction. Frames are decoded on BackgroundExecutor, and the finished list
 * is passed to the UI thread through UiThreadExecutor before a redraw. Failures show a toast and
 * are reported to Crashlytics. In the layout editor the app icon fills every slot.
 */
package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import executor.BackgroundExecutor
import executor.UiThreadExecutor
import kotlin.math.ceil

open class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var videoUri: Uri? = null
    private val bitmapList = ArrayList<Bitmap?>()

    private fun extractThumbnails(w: Int, h: Int) {
        // A 1000 x 120 view needs ceil(8.33) = 9 frames, and the last one is clipped at the right
        // edge.
        val n = ceil(w.toFloat() / h).toInt()
        bitmapList.clear()
        if (isInEditMode) {
            val image = BitmapFactory.decodeResource(resources, android.R.drawable.sym_def_app_icon)
            val bm = ThumbnailUtils.extractThumbnail(image!!, h, h)
            for (i in 0 until n) {
                bitmapList.add(bm)
            }
        } else {
            BackgroundExecutor.cancelAll("", true)
            BackgroundExecutor.execute(object : BackgroundExecutor.Task("", 0L, "") {
                private fun showLoadError(timeView: TimeLineView) {
                    Toast.makeText(timeView.context, "Failed loading video thumbnails", Toast.LENGTH_LONG)
                        .show()
                }
                override fun execute() {
                    val mmr = MediaMetadataRetriever()
                    try {
                        val list = ArrayList<Bitmap?>()
                        mmr.setDataSource(this@TimeLineView.context, videoUri)
                        // Duration in ms times 1000 gives the microseconds that the frame calls
                        // expect, split into n steps: 9000 ms over 9 frames gives 1,000,000 us, so
                        // frames come from 0 to 8 s.
                        val dur = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) * 1000 / n
                        for (i in 0 until n) {
                            val bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                // From API 27 the frame is decoded scaled to fit h x h; older
                                // versions decode it at full size.
                                mmr.getScaledFrameAtTime(i * dur, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, h, h)
                            } else {
                                mmr.getFrameAtTime(i * dur, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            }
                            // Centre-crops each frame to h x h; a frame that could not be read
                            // stays null and leaves a blank slot.
                            val cropped = bitmap?.let { ThumbnailUtils.extractThumbnail(it, h, h) }
                            list.add(cropped)
                        }
                        postBitmapList(list)
                    } catch (t: Throwable) {
                        post { showLoadError(this@TimeLineView) }
                        FirebaseCrashlytics.getInstance().recordException(t)
                    } finally {
                        mmr.release()
                    }
                }
            })
        }
    }

    private fun postBitmapList(bitmaps: ArrayList<Bitmap?>) {
        UiThreadExecutor.runTask(
            "",
            {
                bitmapList.clear()
                // The list is replaced whole on the UI thread, so onDraw never sees a half-built
                // one.
                bitmapList.addAll(bitmaps)
                invalidate()
            }, 0L
        )
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        c.save()
        var left = 0
        bitmapList.forEach { bitmap ->
            bitmap?.let { c.drawBitmap(it, left.toFloat(), 0f, null) }
            // Slots advance by height even for null bitmaps, which keeps each frame in its time
            // slot.
            left += height
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        if (w != oldW && videoUri != null) extractThumbnails(w, h)
    }

    fun setVideo(data: Uri) {
        videoUri = data
        // Before layout the size is 0, so extraction waits for onSizeChanged.
        if (width != 0 && height != 0) extractThumbnails(width, height)
    }
}
