package media.player.support.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus while a video plays: start takes the music stream focus, stop gives it
 * back.
 */
public class AudioPlayer {

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    public AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void start(AudioManager.OnAudioFocusChangeListener focusListener) {
        listener = focusListener;
        if (audioManager != null) {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void stop() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
