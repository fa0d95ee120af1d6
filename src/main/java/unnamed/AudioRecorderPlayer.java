/*
 * Records microphone audio to one file path and plays that file back, reporting starts and stops
 * to registered listeners. The path lives in a static field, so every instance shares it and each
 * constructor call replaces it; deleteRecording clears it once the file is gone, after which both
 * start methods return without acting. state becomes Recording or Playing only after the recorder
 * or player has started, and returns to None when the matching stop method releases it. Playback
 * completion and recorder errors both route into those same stop methods.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioRecorderPlayer implements MediaPlayer.OnCompletionListener, MediaRecorder.OnErrorListener {
    public static final String TAG = AudioRecorderPlayer.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; null means there is nothing to record to, play or
     * delete.
     */
    public static String fileName = null;

    public MediaRecorder recorder = null;
    public MediaPlayer player = null;
    public State state = State.None;
    public List<PlaybackListener> listeners = new ArrayList<>();
    /**
     * -1 while not recording; it is set when recording starts and reset to -1 on stop, and
     * getElapsedTime passes the -1 through.
     */
    public long startTime = -1;

    public AudioRecorderPlayer(String filename) {
        fileName = filename;
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    /**
     * Splits the millis into whole minutes and leftover seconds: 125000 gives 2 minutes and 125 -
     * 120 = 5 seconds, so "02:05". Any negative value, such as the -1 from getElapsedTime, gives
     * "00:00".
     */
    public static String formatDuration(long durationMillis) {
        if (durationMillis < 0)
            return "00:00";
        else
            return String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(durationMillis),
                    TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis)));
    }

    /**
     * The file is deleted only while idle and while a path is set. The path is cleared only if the
     * delete succeeded; otherwise it stays, so a retry can happen.
     */
    public boolean deleteRecording() {
        if (state == State.None && fileName != null) {
            boolean result = new File(fileName).delete();
            if (result) {
                fileName = null;
            }
            return result;
        }
        return false;
    }

    public State getState() {
        return state;
    }

    public long getElapsedTime() {
        if (startTime == -1) {
            return -1;
        } else {
            return System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopRecording();
    }

    /**
     * Listeners hear onPlaybackStopped here, so this is the playback reset; in this class
     * stopPlayback calls it after releasing the player.
     */
    public final void resetState() {
        state = State.None;
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackStopped();
        }
    }

    public void startPlayback() {

        if (fileName == null)
            return;

        player = new MediaPlayer();
        player.setOnCompletionListener(this);

        // If preparing fails, the player is released and dropped, state stays as it was and no
        // listener is told anything.
        try {
            player.setDataSource(fileName);
            player.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            player.release();
            player = null;
            return;
        }
        player.setOnCompletionListener(this);
        player.start();
        state = State.Playing;
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackStarted();
        }
    }

    public void startRecording() {
        if (fileName == null) {
            Log.d(TAG, "filename no set");
            return;
        }

        recorder = new MediaRecorder();
        recorder.setOnErrorListener(this);
        // MediaRecorder needs the source set before the output format and the format before the
        // encoder, with every setter called before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(fileName);

        // Start time, state and listener calls follow only a successful prepare and start; an
        // IOException releases the recorder and leaves state and startTime unchanged.
        try {
            recorder.prepare();
            recorder.start();

            startTime = System.currentTimeMillis();
            state = State.Recording;
            for (PlaybackListener listener : listeners) {
                listener.onRecordingStarted();
            }
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            recorder.release();
            recorder = null;
        }
    }

    public void stopPlayback() {
        // A null player means nothing is playing, so a repeated call does nothing and listeners
        // are not told twice.
        if (player != null) {
            player.release();
            player = null;
            resetState();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            Log.d(TAG, "recorder is not instantiated");
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        // Clearing startTime makes getElapsedTime return -1 again.
        state = State.None;
        startTime = -1;
        for (PlaybackListener listener : listeners) {
            listener.onRecordingStopped();
        }
    }

    public enum State {None, Recording, Playing}
}
