/*
 * Binds one recorded audio file to a list row and handles its play, delete and send buttons. The
 * constructor builds an HTML summary of the file's date, time and duration. getView inflates or
 * reuses the row, keeps its ViewHolder in holder and routes every button to onClick. Playback
 * callbacks toggle the play button through holder, and stopping, reloading and selecting are
 * delegated to the fragment, which must be an AudioRecorderFragment for those casts to succeed.
 */
package unnamed;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordingItem implements ListItem, View.OnClickListener, PlaybackListener {
    public final Fragment fragment;
    public final LayoutInflater inflater;
    /**
     * Set by getView to the holder of the row this item was last bound to; the playback callbacks
     * read it, so they need getView to have run first.
     */
    public ViewHolder holder = null;
    public File file = null;
    public String info;
    /**
     * Holds the player from the last play or delete; delete resets it to null, while stop leaves
     * it in place and onClick checks its state instead.
     */
    public AudioRecorderPlayer player;
    public String statusText;

    public RecordingItem(Fragment fragment, LayoutInflater inflater, File file, boolean simple) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.file = file;

        // Date, time and duration are read from the file once, here, so the summary does not
        // follow later changes to the file; both formats use the default locale and time zone.
        Date d = new Date(file.lastModified());
        this.info = "<b>"+new SimpleDateFormat("dd.MM.yyyy")
                .format(d)+"</b>";
        this.info += new SimpleDateFormat(" | HH:mm").format(d);
        this.info += " | " + getDurationText(file) + " min";
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        View row = convertView;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are cached in a ViewHolder tag; otherwise the earlier tag is reused.
        if (row == null) {
            row = inflater.inflate(LayoutRes.listitem_audio_recorder, null);
            holder = new ViewHolder();
            holder.playButton = (ImageView) row.findViewById(ViewIds.listitem_audio_recorder_play);
            holder.titleView = (TextView) row.findViewById(ViewIds.listitem_audio_recorder_title);
            holder.deleteButton = (ImageView) row.findViewById(ViewIds.listitem_audio_recorder_delete);
            holder.sendButton = (Button) row.findViewById(ViewIds.listitem_audio_recorder_send);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }

        row.setBackgroundColor(inflater.getContext().getResources().getColor(android.R.color.white));

        holder.titleView.setText(Html.fromHtml(info));
        holder.playButton.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        holder.sendButton.setOnClickListener(this);

        // These descriptions embed the rendered title, so they must come after setText; statusText
        // goes into the row's description as it is.
        holder.playButton.setContentDescription(inflater.getContext().getString(
                StringRes.audiorecorder_play_audio, holder.titleView.getText()));
        holder.deleteButton.setContentDescription(inflater.getContext().getString(
                StringRes.audiorecorder_delete_audio, holder.titleView.getText()));
        holder.sendButton.setContentDescription(inflater.getContext().getString(
                StringRes.audiorecorder_send_audio, holder.titleView.getText()));
        row.setContentDescription(inflater.getContext().getString(
                StringRes.audiorecorder_audio_recording, holder.titleView.getText(), statusText));
        return row;
    }

    public final String getDurationText(File file) {
        String text;
        // A throwaway MediaPlayer is created only to read the duration and is released at once;
        // create returns null when the file cannot be opened, and then a zero duration is
        // formatted.
        MediaPlayer mediaPlayer = MediaPlayer.create(inflater.getContext(), Uri.parse(file.getAbsolutePath()));
        if (mediaPlayer != null) {
            text = AudioRecorderPlayer.formatDuration(mediaPlayer.getDuration());
            mediaPlayer.release();
        } else {
            text = AudioRecorderPlayer.formatDuration(0L);
        }
        return text;
    }

    public final void deleteRecording() {
        stop();
        if (file != null) {
            // Playback has already been stopped; a new player is built for the path only to delete
            // the file, and the fragment's list is reloaded even when file is null.
            player = new AudioRecorderPlayer(file.getAbsolutePath());
            player.deleteRecording();
            player = null;
        }
        ((AudioRecorderFragment) fragment).reloadList();
    }

    public final void play() {
        ((AudioRecorderFragment) fragment).stopItemPlayback();
        if (file != null) {
            player = new AudioRecorderPlayer(file.getAbsolutePath());
            player.addListener(this);
            player.startPlayback();
        }
    }
    public void stop() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.listitem_audio_recorder_play) {
            // A missing player, or one in state None, starts playback; any other state stops it,
            // so the same button toggles.
            if (player == null || player.getState() == AudioRecorderPlayer.State.None) {
                play();
            } else {
                stop();
            }
        } else if (id == ViewIds.listitem_audio_recorder_delete) {
            DialogHelper.showConfirmDialog(inflater.getContext(),
                    inflater.getContext().getString(StringRes.audiorecorder_delete_audio_dialog_title),
                    inflater.getContext().getString(StringRes.audiorecorder_delete_audio_dialog_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes; any other button does nothing.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteRecording();
                            }
                        }
                    });

        } else if (id == ViewIds.listitem_audio_recorder_send) {
            ((AudioRecorderFragment) fragment).selectRecording(file.getAbsolutePath());
        }
    }

    @Override
    public void onPlaybackStarted() {
        holder.playButton.setSelected(true);
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPlaybackStopped() {
        holder.playButton.setSelected(false);
    }

    @Override
    public void onPlaybackCompleted() {
    }

    public static class ViewHolder {
        public Button sendButton;
        public TextView titleView;
        public ImageView deleteButton;
        public ImageView playButton;
    }
}
