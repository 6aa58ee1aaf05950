/*
 * Drives the phone's audio through AudioManager: it mutes and restores ringer and music for a
 * silent mode, sends media button presses as down and up pairs, and steps the volume.
 * enterSilentMode stores the prior ringer mode and stream mute flags in fields that exitSilentMode
 * reads back. Exit therefore acts only after an enter that changed something, and it clears the
 * saved mode so a second exit does nothing.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin.media

import timber.log.Timber
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

/**
 * Controller for system media key dispatch.
 */
internal class MediaKeyController(
    context: Context
) {

    companion object {
        const val TAG = "Fc#Media"
    }

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Ringer mode seen before entering silent mode; null means there is nothing to restore.
     */
    private var savedRingerMode: Int? = null
    /**
     * Whether each stream was already muted before entry, so that exit leaves those streams muted.
     */
    private var ringIsMute = false
    private var musicIsMute = false

    /**
     * Enters silent mode by muting system ringer and music streams.
     */
    @Suppress("DEPRECATION")
    fun enterSilentMode() {
        val currentMode = audioManager.ringerMode
        // Timber.tag applies only to the next log call, which is why every Timber.d here is
        // preceded by its own tag call.
        Timber.tag(TAG)
        Timber.d("currentMode:%d", currentMode)
        // Already silent: nothing is saved, so a later exitSilentMode returns at once.
        if (currentMode == AudioManager.RINGER_MODE_SILENT) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ringIsMute = audioManager.isStreamMute(AudioManager.STREAM_RING)
            musicIsMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            Timber.tag(TAG)
            Timber.d("ringIsMute:%b musicIsMute:%b", ringIsMute, musicIsMute)

            // Both streams muted and the ringer vibrating means the target state is already in
            // place, so nothing is saved or changed.
            if (ringIsMute && musicIsMute && currentMode == AudioManager.RINGER_MODE_VIBRATE) return

            savedRingerMode = currentMode
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
            // On this branch the phone ends in vibrate with both streams muted, not in the silent
            // ringer mode used on older versions.
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        } else {
            savedRingerMode = currentMode
            audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
        }
    }

    /**
     * Exits silent mode by restoring the previous ringer mode and audio stream mute states.
     */
    @Suppress("DEPRECATION")
    fun exitSilentMode() {
        val mode = savedRingerMode
        Timber.tag(TAG)
        Timber.d("exitSilentMode:$mode ringIsMute:$ringIsMute musicIsMute:$musicIsMute")
        if (mode == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unmutes only the streams that were audible before entry.
            if (!ringIsMute) audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0)
            if (!musicIsMute) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
        }

        audioManager.ringerMode = mode
        // Cleared so that a repeated exit, or an exit without a matching enter, cannot reapply an
        // old mode.
        savedRingerMode = null
    }

    private fun dispatchMediaKey(keyCode: Int) {
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /**
     * Toggles play/pause based on existing media session playback state.
     */
    fun togglePlayPause(mediaController: MediaControllerCompat?) {
        val state = if (mediaController != null) {
            val currentState = mediaController.playbackState?.state
            Timber.tag(TAG)
            Timber.d("state is $currentState")
            currentState
        } else {
            Timber.tag(TAG)
            Timber.d("controller is null")
            null
        }

        // Playing or buffering sends pause and paused sends play. A null controller, a missing
        // playback state or any other state sends the toggle key, leaving the choice to the
        // receiving player.
        when (state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)
            PlaybackStateCompat.STATE_PAUSED -> dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)
            else -> dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
    }

    /**
     * Dispatches a system next track media key.
     */
    fun next() = dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)

    /**
     * Dispatches a system previous track media key.
     */
    fun previous() = dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)

    /**
     * Lowers the volume one unit with a system UI indicator.
     */
    fun volumeDown() {
        // adjustVolume lets the system choose which stream to change instead of naming one.
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Raises the volume one unit with a system UI indicator.
     */
    fun volumeUp() {
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
    }
}
