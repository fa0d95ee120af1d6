/*
 * Fragment screen that records audio into a folder under the app's music directory and lists
 * earlier recordings for playback and selection. A click on the record button starts a new
 * AudioRecorderPlayer, asking for the microphone permission first where needed, or stops the
 * running one. The recorder calls back onRecordingStarted and onRecordingStopped, which run a
 * one-second timer and rebuild the list. reloadList scans the folder and wraps each .mpg4 file in
 * a RecordingItem, held in the shared items list behind the adapter. Pausing stops recording and
 * item playback, and a selected recording is handed to the static listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.library.data.MediaSelectDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AudioRecorderFragment extends Fragment implements View.OnClickListener, PlaybackListener, BackPressHandler {
    /**
     * Subfolder below the music directory. It is static, so every instance shares it, and
     * onCreateView sets it before the list is first loaded.
     */
    public static String audioFolder = null;
    /**
     * Static receiver of selected recordings; selectRecording skips the callback when it is null.
     */
    public static MediaSelectListener listener = null;
    public static final String TAG = AudioRecorderFragment.class.getSimpleName();
    public LayoutInflater inflater;
    public ImageView recordButton = null;
    public TextView recordTimeLabel = null;
    public Button backButton = null;
    /**
     * Replaced on every successful startRecording and null until the first recording starts.
     */
    public AudioRecorderPlayer recorder = null;
    /**
     * Created anew in onRecordingStarted; onRecordingStopped removes timerTick from it.
     */
    public Handler timerHandler = null;
    public ListItemAdapter adapter = null;
    /**
     * Backing list of the adapter, mutated in place by reloadList so the adapter sees the changes
     * after notifyDataSetChanged.
     */
    public List<ListItem> items = null;
    public ListView listView = null;
    // Updates the elapsed time label and blinks the record button once per second
    public Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            String duration = AudioRecorderPlayer.formatDuration(AudioRecorderFragment.this.recorder.getElapsedTime());
            AudioRecorderFragment.this.recordTimeLabel.setText(duration);
            AudioRecorderFragment.this.recordButton.setSelected(!AudioRecorderFragment.this.recordButton.isSelected());
            // Reposting itself keeps the tick going until onRecordingStopped removes the callback.
            AudioRecorderFragment.this.timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Sorts by absolute path in descending order, so in one folder the timestamp-named files come
     * out newest first.
     */
    public class ReversePathComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            return o2.getAbsolutePath().compareTo(o1.getAbsolutePath());
        }
    }

    /**
     * Builds the path as music directory, slash, folder, and creates missing directories. The
     * result of mkdirs is ignored, so an existing folder is accepted as is.
     */
    public final File getAudioDir(Context context, String folder) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // Null while shared storage is unavailable; there is no folder then.
        if (externalFilesDir == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(externalFilesDir.getAbsolutePath());
        sb.append("/");
        sb.append(folder);
        File file = new File(sb.toString());
        file.mkdirs();
        return file;
    }

    /**
     * Stops playing items first because the old items are dropped. It then keeps .mpg4 files,
     * deletes .3gp files through the recorder, sorts newest first and rebuilds the rows.
     */
    public void reloadList() {
        stopItemPlayback();
        this.items.clear();
        ArrayList recordings = new ArrayList();
        // Without a context the list is just emptied and the adapter is notified.
        if (getContext() != null) {
            File audioDir = getAudioDir(requireContext(), audioFolder);
            File[] files = audioDir == null ? null : audioDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        if (file.getName().endsWith(".mpg4")) {
                            recordings.add(file);
                        } else if (file.getName().endsWith(".3gp")) {
                            new AudioRecorderPlayer(file.getAbsolutePath()).deleteRecording();
                        }
                    }
                }
            }
        }
        Collections.sort(recordings, new ReversePathComparator());
        boolean alternate = false;
        Iterator it = recordings.iterator();
        while (it.hasNext()) {
            // The flag passed to each item alternates false, true, false and so on in list order.
            this.items.add(new RecordingItem(this, this.inflater, (File) it.next(), alternate));
            alternate = !alternate;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Stops each RecordingItem; other item types are left alone. A null list, as before
     * onCreateView, does nothing.
     */
    public void stopItemPlayback() {
        List<ListItem> list = this.items;
        if (list != null) {
            for (ListItem listItem : list) {
                if (listItem instanceof RecordingItem) {
                    ((RecordingItem) listItem).stop();
                }
            }
        }
    }

    /**
     * This fragment is registered as listener before starting, so the started callback reaches it.
     * If no file can be created nothing happens and the previous recorder is kept.
     */
    public void startRecording() {
        File audioFile = createAudioFile(audioFolder, "");
        if (audioFile != null) {
            this.recorder = new AudioRecorderPlayer(audioFile.getAbsolutePath());
            this.recorder.addListener(this);
            this.recorder.startRecording();
        }
    }

    /**
     * Stops playback, then wraps the path in an unselected audio MediaSelectDataObject for the
     * static listener.
     */
    public void selectRecording(String path) {
        stopItemPlayback();
        MediaSelectDataObject media = new MediaSelectDataObject();
        media.setMediaType(MediaSelectDataObject.MediaType.AUDIO);
        media.setSelected(false);
        media.setFilepath(path);
        if (listener != null) {
            listener.onMediaSelected(media);
        }
    }

    /**
     * Names the file prefix_timestamp, or just the timestamp when the prefix is null or empty.
     * File.createTempFile adds a unique part before the .mpg4 suffix, so two recordings in the
     * same second get different files. With an empty prefix the name starts with the 14-digit
     * timestamp. Returns null without a context or folder, or when creation fails, which is only
     * logged.
     */
    public final File createAudioFile(String folder, String prefix) {
        String prefixPart;
        File audioDir;
        if (getContext() == null) {
            return null;
        }
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        if (prefix == null || prefix.isEmpty()) {
            prefixPart = "";
        } else {
            StringBuilder prefixBuilder = new StringBuilder();
            prefixBuilder.append(prefix);
            prefixBuilder.append("_");
            prefixPart = prefixBuilder.toString();
        }
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(prefixPart);
        nameBuilder.append(timestamp);
        String fileName = nameBuilder.toString();
        audioDir = getAudioDir(requireContext(), folder);
        if (audioDir != null) {
            try {
                File tempFile = File.createTempFile(fileName, ".mpg4", audioDir);
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("use audio file: ");
                logBuilder.append(tempFile.getAbsolutePath());
                Log.d(TAG, logBuilder.toString());
                return tempFile;
            } catch (Exception e) {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append("cannot create temp file in: ");
                errorBuilder.append(audioDir);
                errorBuilder.append("/");
                errorBuilder.append(fileName);
                Log.i(TAG, errorBuilder.toString());
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The folder comes from TrackingState before anything is loaded; if neither check matches,
     * audioFolder keeps its earlier static value.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        this.inflater = layoutInflater;
        if (TrackingState.isAbendschau()) {
            audioFolder = "Abendschau/Reporter/Audiorecorder";
        } else if (TrackingState.isBrandenburg()) {
            audioFolder = "Brandenburg/Reporter/Audiorecorder";
        }
        View rootView = layoutInflater.inflate(LayoutRes.fragment_audiorecorder, container, false);
        this.recordButton = (ImageView) rootView.findViewById(ViewIds.fragment_audiorecorder_recordbutton);
        this.recordTimeLabel = (TextView) rootView.findViewById(ViewIds.fragment_audiorecorder_recordtime_label);
        this.backButton = (Button) rootView.findViewById(ViewIds.fragment_audiorecorder_back_button);
        this.recordButton.setOnClickListener(this);
        this.recordButton.setContentDescription(getString(StringRes.audiorecorder_record));
        this.backButton.setOnClickListener(this);
        // The list and adapter must exist before reloadList, which clears and refills them.
        this.items = new ArrayList();
        this.adapter = new ListItemAdapter(1, this.items);
        this.listView = (ListView) rootView.findViewById(ViewIds.list);
        this.listView.setAdapter(this.adapter);
        reloadList();
        return rootView;
    }

    /**
     * With no recorder, or one in state None, the record button starts recording, after asking for
     * RECORD_AUDIO on API 23 and up if it is not yet granted. While recording, it stops. Other
     * recorder states are ignored. The back button shows tab details at index 0.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.fragment_audiorecorder_recordbutton) {
            if (this.recorder == null || this.recorder.getState() == AudioRecorderPlayer.State.None) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult under this same request
                    // code.
                    requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 999);
                } else {
                    startRecording();
                }
            } else if (this.recorder.getState() == AudioRecorderPlayer.State.Recording) {
                this.recorder.stopRecording();
            }
        } else if (id == ViewIds.fragment_audiorecorder_back_button) {
            ((MainActivity) getActivity()).showTabDetails(0, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the page to the tracking helper each time the fragment starts.
        Application.getTrackingHelper().trackChapterPage("AudioRecorder", "AudioRecorder_index");
    }

    /**
     * Item playback callbacks need no reaction on this screen.
     */
    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    /**
     * Consumes the back press and navigates the same way as the back button.
     */
    @Override
    public boolean handleBackPress() {
        ((MainActivity) getActivity()).showTabDetails(0, null);
        return true;
    }

    /**
     * Item playback is stopped so it does not overlap the recording, and the first tick is
     * scheduled one second out.
     */
    @Override
    public void onRecordingStarted() {
        stopItemPlayback();
        Log.d(TAG, "audio recorder started");
        this.timerHandler = new Handler();
        this.timerHandler.postDelayed(this.timerTick, 1000);
        this.recordButton.setSelected(true);
        this.recordButton.setContentDescription(getString(StringRes.audiorecorder_stop_recording));
    }

    /**
     * Cancels the tick, reloads the list so the new file appears, and resets the label and the
     * button.
     */
    @Override
    public void onRecordingStopped() {
        Log.d(TAG, "audio recorder stopped");
        if (this.timerHandler != null) {
            this.timerHandler.removeCallbacks(this.timerTick);
        }
        reloadList();
        this.recordTimeLabel.setText("00:00");
        this.recordButton.setSelected(false);
        this.recordButton.setContentDescription(getString(StringRes.audiorecorder_record));
    }

    /**
     * Stops recording and item playback when the fragment is paused; stopRecording is called
     * whatever state the recorder is in.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause start");
        super.onPause();
        if (this.recorder != null) {
            this.recorder.stopRecording();
        }
        stopItemPlayback();
        Log.d(TAG, "onPause end");
    }

    /**
     * Only the request code sent from onClick is handled. A grant starts recording, and anything
     * else logs and shows an explanatory dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999) {
            // An empty result, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                Log.d(TAG, "Permission Microphone Failed");
                DialogHelper.showDialog(getActivity(), getString(StringRes.request_record_permissions_dialog_title), getString(StringRes.request_record_permissions_dialog_text));
            }
        }
    }
}
