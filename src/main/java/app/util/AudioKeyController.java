/*
 * Simulates media buttons and adjusts music volume through the system AudioManager. getInstance
 * lazily creates one shared instance, which caches the AudioManager in a field. previousTrack,
 * nextTrack, togglePlayPause and the volume methods fetch it from the given Context while it is
 * still null, but pauseMusic and playMusic use it only once it has been fetched. Each simulated
 * press dispatches a key-down event, sleeps 200 ms on the calling thread and then dispatches the
 * matching key-up, so these calls block the caller.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.log.upload.LogHelper;

public class AudioKeyController {

    public static AudioKeyController instance = null;
    /**
     * Cached between calls and stays null until a fetching method succeeds. A null result from
     * getSystemService makes each method return without effect.
     */
    public AudioManager audioManager = null;
    public static AudioKeyController getInstance() {
        if (null == instance) {
            instance = new AudioKeyController();
        }
        return instance;
    }

    public void previousTrack(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        try {
            int repeatCount = 0;
            // Down and up events use fixed down and event times rather than the current uptime.
            // The down event passes 226 as the scan code and the up event passes 0; the other
            // constructor arguments are the same.
            KeyEvent previousKeyDown = new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, repeatCount, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(previousKeyDown);
            // The 200 ms gap between down and up is slept on the caller's thread. An interrupt
            // here skips the key-up dispatch and only prints the stack trace.
            Thread.sleep(200);
            KeyEvent previousKeyUp = new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, repeatCount, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(previousKeyUp);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void nextTrack(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        try {
            int repeatCount = 0;
            // Same sequence as previousTrack with KEYCODE_MEDIA_NEXT; the local variable names
            // still say previous.
            KeyEvent previousKeyDown = new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, repeatCount, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(previousKeyDown);
            Thread.sleep(200);
            KeyEvent previousKeyUp = new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, repeatCount, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(previousKeyUp);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends KEYCODE_MEDIA_PLAY_PAUSE, which toggles playback rather than only pausing. It then
     * waits a further 1000 ms, so the call blocks for about 1.2 s in total. Does nothing if
     * audioManager was never fetched.
     */
    public final void pauseMusic(Context context) {
        if (audioManager == null)
            return;
        try {
            //暂停
            LogHelper.logLevel2("wearlog", "pauseMusic: " + " "  );
            int repeatCount = 0;
            KeyEvent downEvent = new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    repeatCount, 0, 248, 226,
                    KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(downEvent);
            Thread.sleep(200);
            KeyEvent upEvent = new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    repeatCount, 0, 248, 0,
                    KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(upEvent);
            Thread.sleep(1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends KEYCODE_MEDIA_PLAY, which only starts playback, with no trailing wait. Like
     * pauseMusic, it needs audioManager to be set already.
     */
    public final void playMusic(Context context) {
        if (audioManager == null)
            return;
        try {
            LogHelper.logLevel2("wearlog", "playMusic: ");
            int repeatCount = 0;
            KeyEvent downEvent = new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY,
                    repeatCount, 0, 248, 226,
                    KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(downEvent);
            Thread.sleep(200);
            KeyEvent upEvent = new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY,
                    repeatCount, 0, 248, 0,
                    KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(upEvent);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the AudioManager if it does not exist yet; until it exists, pauseMusic and playMusic
     * return without doing anything.
     */
    public void togglePlayPause(Context context) {
        long now = SystemClock.uptimeMillis();
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null)
                return;
        }
        // isMusicActive picks the branch: when music is playing, the play/pause key is sent;
        // otherwise the play key is sent.
        if (audioManager.isMusicActive()){
            pauseMusic(context);
        } else {
            playMusic(context);
        }
    }

    public void volumeDown(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        // Lowers STREAM_MUSIC by one step; FLAG_SHOW_UI makes the system show its volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }

    public void volumeUp(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Raises STREAM_MUSIC by one step and shows the system volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);

    }
}
