/*
 * Links the watch and the phone's media playback in both directions. With mediaControl set, media
 * key messages from the watch become MediaKeyController calls, and other message types are
 * ignored. With musicControl set, a MediaControllerCompat for the first active session, found
 * through the bound notification listener, passes metadata and playback changes through its
 * callback to MessageFeatureImpl. The current values are also sent again on each connect.
 * release() drops the callback and all subscriptions.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.media.session.MediaSessionManager
import android.service.notification.NotificationListenerService
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.v2.features.MessageFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.Releasable
import com.pritezo.fitcloud.sdk.v2.features.builtin.media.MediaKeyController
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageType
import com.pritezo.fitcloud.sdk.v2.model.message.FcMusicState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Media keys from the watch (mediaControl: play/pause, next, previous, volume, silent mode) go to
 * the phone's player; with musicControl the playing title and state go to the watch, read from
 * the active media session that the bound notification listener gives access to.
 */
internal class MediaControl(
    private val application: Application,
    connector: FcBaseConnector,
    private val messageFeature: MessageFeatureImpl,
    mediaControl: Boolean,
    private val musicControl: Boolean
) : Releasable {

    companion object {
        const val TAG = "Fc#MediaControl"
    }

    private val keys = MediaKeyController(application)
    private val disposables = CompositeDisposable()
    /**
     * Stays null until a listener is bound and an active session is found; sendMusicInfo and
     * sendMusicState do nothing while it is null.
     */
    private var controller: MediaControllerCompat? = null

    private val callback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = sendMusicState()
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = sendMusicInfo()
    }

    init {
        if (mediaControl) {
            disposables.add(messageFeature.observerMessage().subscribe({
                when (it.type) {
                    FcMessageType.MEDIA_PLAY_PAUSE -> keys.togglePlayPause(controller)
                    FcMessageType.MEDIA_NEXT -> keys.next()
                    FcMessageType.MEDIA_PREVIOUS -> keys.previous()
                    FcMessageType.MEDIA_VOLUME_UP -> keys.volumeUp()
                    FcMessageType.MEDIA_VOLUME_DOWN -> keys.volumeDown()
                    FcMessageType.MEDIA_SILENT_MODE -> keys.enterSilentMode()
                }
            }, { Timber.tag(TAG).w(it) }))
        }
        if (musicControl) {
            // The watch gets the current track and state on every new connection, not only when
            // they change.
            disposables.add(connector.observerState().filter { it == FcConnectorState.CONNECTED }.subscribe {
                sendMusicInfo()
                sendMusicState()
            })
        }
    }

    fun exitSilentMode() {
        keys.exitSilentMode()
    }

    /** Looks up the active media session through the listener; null unbinds. */
    fun bindNotificationListener(service: NotificationListenerService?) {
        // The old controller is unregistered first, so its callback stops sending after a rebind
        // or an unbind.
        controller?.unregisterCallback(callback)
        controller = null
        if (service == null || !musicControl) return
        try {
            val manager = application.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            // Only the first active session is used; with none, no controller is kept and nothing
            // is sent.
            val session = manager.getActiveSessions(ComponentName(service, service.javaClass)).firstOrNull() ?: return
            controller = MediaControllerCompat(application, android.support.v4.media.session.MediaSessionCompat.Token.fromToken(session.sessionToken)).also {
                it.registerCallback(callback)
            }
            sendMusicInfo()
            sendMusicState()
        } catch (e: SecurityException) {
            Timber.tag(TAG).w(e, "notification listener not enabled")
        }
    }

    private fun sendMusicInfo() {
        val metadata = controller?.metadata ?: return
        // A missing artist or title is sent as empty text, and a missing duration reads as 0.
        // Errors are swallowed because nothing waits on the result.
        messageFeature.setMusicInfo(
            metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: "",
            metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: "",
            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        ).onErrorComplete().subscribe()
    }

    private fun sendMusicState() {
        val state = controller?.playbackState ?: return
        // Buffering counts as playing; any state other than playing, buffering or paused is sent
        // as stop.
        val musicState = when (state.state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> FcMusicState.PLAYING
            PlaybackStateCompat.STATE_PAUSED -> FcMusicState.PAUSE
            else -> FcMusicState.STOP
        }
        // Volume is always sent as 1f, which becomes 100 in the packet.
        messageFeature.setMusicState(musicState, state.position, 1f).onErrorComplete().subscribe()
    }

    override fun release() {
        controller?.unregisterCallback(callback)
        controller = null
        // Disposing ends both the key-message and the connect subscriptions.
        disposables.dispose()
    }
}
