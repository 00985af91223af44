package com.valvotia.video.maker.looper.boomerit

import android.content.Context
import androidx.media3.exoplayer.audio.AudioSink
import renderers.BaseRenderersFactory

/**
 * BigVideoTrimmerActivity builds its ExoPlayer with this factory.
 */
class CustomRenderersFactory(context: Context) : BaseRenderersFactory(context) {
    // Provides no audio sink for the trimmer's player.
    override fun createAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlayback: Boolean): AudioSink? {
        return null
    }
}
