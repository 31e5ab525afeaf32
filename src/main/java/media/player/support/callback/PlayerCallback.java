package media.player.support.callback;

/**
 * Player events passed to a listener set with KsyBasePlayer.setVideoPlayerListener. Every method
 * does nothing by default, so a listener overrides only the events it needs.
 */
public abstract class PlayerCallback {

    public void onPlaying() {
    }

    public void onError(int errorCode) {
    }

    public void onCompletion() {
    }

    /**
     * Play was asked for with no source.
     */
    public void onEmptySource() {
    }

    public void onProgress(long position, long duration) {
    }

    public void onBufferingUpdate(int percent) {
    }
}
