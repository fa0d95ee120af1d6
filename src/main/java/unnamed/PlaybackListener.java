/*
 * Declares the start, pause, stop and completion events of playback and recording that a player
 * reports to its listeners.
 */
package unnamed;

/**
 * Told when an AudioRecorderPlayer starts and stops playing or recording. Every callback does
 * nothing by default, so a listener overrides only those it needs.
 */
public interface PlaybackListener {

    default void onPlaybackStarted() {
    }

    default void onPlaybackPaused() {
    }

    default void onPlaybackStopped() {
    }

    default void onPlaybackCompleted() {
    }

    default void onRecordingStarted() {
    }

    default void onRecordingStopped() {
    }
}
