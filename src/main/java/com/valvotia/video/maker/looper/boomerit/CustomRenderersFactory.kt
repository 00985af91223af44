/*
 * Renderers factory whose buildAudioSink returns null, which makes DefaultRenderersFactory skip
 * building audio renderers, so the player decodes video only.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Context
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.DefaultRenderersFactory

class CustomRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    // Provides no audio sink for the trimmer's player.
    override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink? {
        return null
    }
}
