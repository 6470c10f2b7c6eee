package com.renlenix.nigerradioonlinefmam

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's audio output: a playing track plays its frames as the clock moves, as a speaker
 * does. Robolectric alone reports every written frame as played at once.
 */
@Implements(AudioTrack::class)
class AudioOutputShadow : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0L
    private var lastTime = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        // The first call only sets lastTime. Frames then advance only while the track is playing.
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && lastTime >= 0) {
            // Frames are elapsed ms × sampleRate / 1000. For example, 250 ms at 44100 Hz gives
            // 11025 frames.
            played += (now - lastTime) * track.sampleRate / 1000
        }
        lastTime = now
        // The position never passes the frames actually written, which is what super reports.
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }
}
