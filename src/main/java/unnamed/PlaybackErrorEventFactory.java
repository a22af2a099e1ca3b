package unnamed;

import android.media.metrics.PlaybackErrorEvent;

/**
 * Gives each caller a fresh, unshared PlaybackErrorEvent builder.
 */
public final class PlaybackErrorEventFactory {

    public static PlaybackErrorEvent.Builder newBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
