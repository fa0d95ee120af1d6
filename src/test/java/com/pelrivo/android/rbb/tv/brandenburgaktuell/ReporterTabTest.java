/*
 * Exercises the reporter tab of MainActivity under Robolectric. openReporter grants permissions,
 * serves a config whose upload URL points at the mock server, and opens the tab, keeping the
 * activity and its ReporterFragment in fields for the helpers. Camera, pick and permission intents
 * are answered by hand with receiveResult, and shown() then finds the visible reporter page so
 * tests can check the upload form, the audio recorder or the alert shown. The chosen file is
 * passed between pages in the static ReporterFragment.mediaPath and AudioRecorderPlayer.fileName,
 * so tests read those after each step. Uploads are read from the mock server through upload().
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static com.pelrivo.android.rbb.tv.brandenburgaktuell.InfoTabsTest.idle;
import static com.pelrivo.android.rbb.tv.brandenburgaktuell.InfoTabsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.ReporterFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioRecorderFragment;
import unnamed.AudioRecorderPlayer;
import unnamed.ReporterUploadFragment;
import unnamed.ViewIds;

/**
 * The reporter tab opened in MainActivity: capturing or picking media, the audio recorder and
 * the upload of a report to the upload URL of the served config.
 */
@RunWith(RobolectricTestRunner.class)
public class ReporterTabTest {

    /**
     * Runs once before any test of the class; the Feeds rule is then created anew for each test.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /** The media store of a test: the _data of a picked or recorded item is its URI's path. */
    public static class Media extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }

        /**
         * This and the remaining operations do nothing; the tests only query the provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Serves the config and receives the uploads posted by the app.
     */
    @Rule
    public final Feeds feeds = new Feeds();
    /**
     * Set by openReporter and null until it runs. The helpers below all read it.
     */
    MainActivity activity;
    ReporterFragment reporter;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is made accessible and read with a null receiver.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    void openReporter(String... permissions) throws Exception {
        // Permissions are granted before the activity starts. With none granted, as in the denied
        // test, the photo button first asks for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // The config's only entry points upload-url at the mock server's /upload. sync must report
        // it as NEW before the activity starts, so that the tab has the URL.
        feeds.serve("config", Feeds.doc("config", "{'i':'1','k1':'upload-url','k2':'" + feeds.base() + "/upload'}"));
        assertEquals("config NEW", feeds.sync("config"));
        activity = InfoTabsTest.start(feeds, InfoTabsTest.tab("reporter", "reporter", ""));
        reporter = (ReporterFragment) InfoTabsTest.select(activity, "reporter");
    }

    /** The page of the reporter tab on screen. */
    Fragment shown() {
        // Pages are tagged reporter0 to reporter2. The first visible one is returned, or null if
        // none is visible yet.
        for (int i = 0; i < 3; i++) {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("reporter" + i);
            if (page != null && page.isVisible()) {
                return page;
            }
        }
        return null;
    }

    void click(Fragment page, int id) {
        // idle() follows each click, so the page is checked only after the work the click posted
        // has run.
        page.getView().findViewById(id).performClick();
        idle();
    }

    /** Takes a photo with the photo button, as the camera would, and returns the upload form. */
    ReporterUploadFragment takePhoto() throws Exception {
        click(reporter, ViewIds.fragment_reporter_photo_record);
        // The photo button starts the camera for a result. Its EXTRA_OUTPUT must be a URI of the
        // app's own .provider authority.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());
        // Writes the four bytes of "JPEG" into reporter.photoFile as the camera would, which gives
        // the "4 B" size the first test checks.
        try (FileOutputStream out = new FileOutputStream(reporter.photoFile)) {
            out.write("JPEG".getBytes());
        }
        // RESULT_OK with no data intent leaves the fragment to use the file it named itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        // The cast fails if the upload form is not the page on screen.
        return (ReporterUploadFragment) shown();
    }

    void fill(ReporterUploadFragment upload, String name, String surname, String mail, String phone) {
        upload.nameInput.setText(name);
        upload.surnameInput.setText(surname);
        upload.mailInput.setText(mail);
        upload.phoneInput.setText(phone);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined with ": ", or the result is null if no dialog is showing.
        // reset() clears the latest dialog so a later call does not return it again.
        String text = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        ShadowAlertDialog.reset();
        return text;
    }

    RecordedRequest upload() throws Exception {
        RecordedRequest request;
        // Requests to other paths are skipped. After a 10 second timeout, request is null and
        // getPath throws NullPointerException.
        do {
            request = feeds.server.takeRequest(10, TimeUnit.SECONDS);
        } while (!"/upload".equals(request.getPath()));
        return request;
    }

    void awaitShown(Class<?> page) throws Exception {
        // Polls up to 250 times, 20 ms apart and idling each time, which is about five seconds.
        // The assertion after the loop fails if the page never appears.
        for (int i = 0; i < 250 && !page.isInstance(shown()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(page.isInstance(shown()));
    }

    @Test
    public void takenPhotoOrPickedVideoOpensTheUploadFormWithIt() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media.test");
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReporterUploadFragment upload = takePhoto();
        // The title reads "|Foto|" plus the photo's file name, and the size row reads " | 4 B"
        // from the four bytes written.
        assertEquals("|Foto|" + new File(ReporterFragment.mediaPath).getName() + " | 4 B",
                texts(upload.getView().findViewById(ViewIds.upload_title_main)) + texts(upload.getView().findViewById(ViewIds.upload_file_size)));

        // Rejecting returns to the reporter page. The same form instance shows the picked video
        // afterwards, as the last assertion checks.
        click(upload, ViewIds.button_upload_reject);
        assertEquals(reporter, shown());
        click(reporter, ViewIds.fragment_reporter_video_choose);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " " + MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getAction() + " " + pick.getData());
        // The picked URI's path, read back through Media, becomes mediaPath.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/clips/v.mp4")));
        idle();
        assertEquals("/clips/v.mp4", ReporterFragment.mediaPath);
        assertEquals("|Video", texts(upload.getView().findViewById(ViewIds.upload_title_main)));
    }

    @Test
    public void uploadPostsTheFormAndTheFileToTheUploadUrlWithProgressAndReturns() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReporterUploadFragment upload = takePhoto();
        fill(upload, "Anna", "Berg", "anna@example.org", "030 1");
        // The comment holds non-ASCII letters so the check shows they reach the multipart body
        // unchanged.
        upload.commentInput.setText("Sturm über Köln");
        String photo = new File(ReporterFragment.mediaPath).getName();
        upload.sendButton.performClick();

        RecordedRequest request = upload();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        String body = request.getBody().readUtf8();
        // Each part must appear whole with CRLF line ends: the field name, a blank line, then the
        // value. The file part carries the photo's file name, the octet-stream type and the four
        // bytes.
        for (String part : new String[] {"name=\"name\"\r\n\r\nAnna\r\n", "name=\"surname\"\r\n\r\nBerg\r\n", "name=\"mail\"\r\n\r\nanna@example.org\r\n",
                "name=\"phone\"\r\n\r\n030 1\r\n", "name=\"comment\"\r\n\r\nSturm über Köln\r\n",
                "name=\"file\"; filename=\"" + photo + "\"\r\nContent-Type: application/octet-stream\r\n\r\nJPEG\r\n"}) {
            assertTrue(part, body.contains(part));
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // While the upload runs, a progress notification is posted whose text ends with "%
        // complete".
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("% complete"));

        // After the upload the reporter page returns, mediaPath is null again and the progress
        // notification is gone.
        awaitShown(ReporterFragment.class);
        assertNull(ReporterFragment.mediaPath);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void audioRecorderRecordsListsPlaysAndSendsARecording() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(reporter, ViewIds.fragment_reporter_audio_record);
        AudioRecorderFragment recorder = (AudioRecorderFragment) shown();

        // The first click starts recording into a new file under
        // Music/Brandenburg/Reporter/Audiorecorder whose name is at least 14 digits plus .mpg4.
        // The second click stops the recording.
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        assertEquals(AudioRecorderPlayer.State.Recording, recorder.recorder.getState());
        String path = AudioRecorderPlayer.fileName;
        assertTrue(path, path.matches(".*/Music/Brandenburg/Reporter/Audiorecorder/\\d{14}\\d*\\.mpg4"));
        // recorder.recorder.recorder is the MediaRecorder, whose shadow reports the encoding bit
        // rate that was set.
        assertEquals(96000, shadowOf(recorder.recorder.recorder).getAudioEncodingBitRate());
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        assertEquals(AudioRecorderPlayer.State.None, recorder.recorder.getState());

        ListView list = recorder.listView;
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // ShadowMediaPlayer must know the data source before it can prepare it. Here that means a
        // duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.findViewById(ViewIds.listitem_audio_recorder_play).performClick();
        // Playing marks the row's play button as selected.
        assertTrue(row.findViewById(ViewIds.listitem_audio_recorder_play).isSelected());

        // Sending stops playback, which clears the selection, and opens the upload form with the
        // recording as mediaPath and the audio title "|Ton".
        row.findViewById(ViewIds.listitem_audio_recorder_send).performClick();
        idle();
        ReporterUploadFragment upload = (ReporterUploadFragment) shown();
        assertFalse(row.findViewById(ViewIds.listitem_audio_recorder_play).isSelected());
        assertEquals(path, ReporterFragment.mediaPath);
        assertEquals("|Ton", texts(upload.getView().findViewById(ViewIds.upload_title_main)));
    }

    @Test
    public void eachMissingFieldIsAlertedInTurnAndNothingIsSent() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReporterUploadFragment upload = takePhoto();
        // Each step fills one more field, in the order first name, surname, mail and phone, so
        // each alert names the next missing one. A mail of a single space still counts as missing.
        String[][] steps = {{"", "", "", "", "Bitte geben Sie Ihren Vornamen an."}, {"Anna", "", "", "", "Bitte geben Sie Ihren Nachnamen an."},
                {"Anna", "Berg", " ", "", "Bitte geben Sie Ihre E-Mail-Adresse an."}, {"Anna", "Berg", "a@b.c", "", "Bitte geben Sie Ihre Telefonnummer an."}};
        for (String[] step : steps) {
            fill(upload, step[0], step[1], step[2], step[3]);
            click(upload, ViewIds.button_upload_send);
            assertEquals("Fehler beim Senden: " + step[4], alert());
        }
        RecordedRequest request;
        // Drains requests until none arrives for 200 ms; none of them may be an upload.
        while ((request = feeds.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null) {
            assertNotEquals("/upload", request.getPath());
        }
        assertEquals(upload, shown());
    }

    @Test
    public void failedUploadShowsTheErrorAndLetsTheReportBeSentAgain() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The server answers the upload with 500, and the app's alert gives "neq 200" as the
        // reason.
        feeds.serve("/upload", new MockResponse().setResponseCode(500));
        ReporterUploadFragment upload = takePhoto();
        fill(upload, "Anna", "Berg", "a@b.c", "030");
        upload.sendButton.performClick();
        // The send button stays disabled while the upload runs and is enabled again after the
        // failure.
        assertFalse(upload.sendButton.isEnabled());
        upload();

        String error = null;
        // Polls for the alert for up to about five seconds, because the failure is reported after
        // the request finishes.
        for (int i = 0; i < 250 && error == null; i++) {
            Thread.sleep(20);
            idle();
            error = alert();
        }
        assertEquals("Fehler beim Senden: neq 200", error);
        assertEquals(upload, shown());
        assertTrue(upload.sendButton.isEnabled());
        assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void deniedStoragePermissionIsExplainedAndAGrantStartsTheCapture() throws Exception {
        openReporter();
        // In the first round the system dialog denies, which brings the explanation alert. In the
        // second it grants, which starts the camera capture.
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            click(reporter, ViewIds.fragment_reporter_photo_record);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
            // the system's permission dialog answers
            Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The answer returns as the result of the permission request activity, carrying the
            // platform's names and results extras.
            shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
            idle();
        }
        // The explanation from the denied round is still the latest dialog, since the grant shows
        // none.
        assertEquals("Berechtigung: Ohne Ihre Erlaubnis kann die App keine Aufnahmen machen oder auswählen.", alert());
        // Exactly one capture intent follows, from the granted round; the queue is then empty.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deletingARecordingAsksFirstAndCancelKeepsIt() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(reporter, ViewIds.fragment_reporter_audio_record);
        AudioRecorderFragment recorder = (AudioRecorderFragment) shown();
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        // RecordingItem.file is the file behind the list's first row.
        File recording = ((unnamed.RecordingItem) recorder.items.get(0)).file;

        ListView list = recorder.listView;
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.listitem_audio_recorder_delete).performClick();
        // The dialog is kept before alert() resets the shadow, so its buttons can still be
        // clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aufnahme löschen: Soll die Aufnahme gelöscht werden?", alert());
        // The negative button keeps both the file and the row; the positive button below deletes
        // both.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(recording.exists());
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(ViewIds.listitem_audio_recorder_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(recording.exists());
        assertEquals(0, list.getAdapter().getCount());

        // The back button returns to the reporter page.
        click(recorder, ViewIds.fragment_audiorecorder_back_button);
        assertEquals(reporter, shown());
    }

    @Test
    public void recorderOpensWithoutSharedStorageAndAnUnreadableRecordingDoesNotPlay() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With the storage state unknown, the recorder page still opens, but a record click
        // creates no recorder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        click(reporter, ViewIds.fragment_reporter_audio_record);
        AudioRecorderFragment recorder = (AudioRecorderFragment) shown();
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        assertNull(recorder.recorder);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        click(recorder, ViewIds.fragment_audiorecorder_recordbutton);
        // Registers an IOException for the recording's data source, so the play click fails and
        // the button stays unselected.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AudioRecorderPlayer.fileName), new IOException("unreadable"));
        ListView list = recorder.listView;
        View play = list.getAdapter().getView(0, null, list).findViewById(ViewIds.listitem_audio_recorder_play);
        play.performClick();
        assertFalse(play.isSelected());
    }

    @Test
    public void photoPickerListsTheSharedPhotosAndAPickTheMediaStoreLacksChoosesNoFile() throws Exception {
        openReporter(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(reporter, ViewIds.fragment_reporter_photo_choose);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getAction() + " " + pick.getData());
        // No provider serves media.none, so no path is found. mediaPath stays null, and the upload
        // form opens with sending disabled.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.none/p.jpg")));
        idle();
        assertNull(ReporterFragment.mediaPath);
        assertFalse(((ReporterUploadFragment) shown()).sendButton.isEnabled());
    }
}
