/*
 * VideoViewBase calls these from its player listener, on every READY state and on ENDED.
 */
package listener

/**
 * Told by the trimmer view when its player has the video ready and when playback has ended.
 */
interface VideoListener {
    fun onVideoPrepared()

    fun onVideoCompleted()
}
