/*
 * Runs the reporter upload page from static state in ReporterFragment. onStart reads mediaPath and
 * lastRequestCode to show the file's kind, name and size, plus a preview for photos, and enables
 * send only when there is a file. A send click runs send, which checks the required fields in
 * order, gathers the six form fields and starts a MultipartUploadTask with this fragment as
 * listener. Listener calls may come after the fragment has left its activity, so they check
 * getActivity. Success clears mediaPath and shows page 0; failure and cancel re-enable send.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.ReporterFragment;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The reporter tab's second page: the file chosen on the first page (ReporterFragment.mediaPath,
 * its kind from ReporterFragment.lastRequestCode), a form for the sender, and send and reject
 * buttons. Send checks that name, surname, mail and phone are filled in and uploads the file with
 * the form to the upload URL (config row upload-url, else fallback_upload_url); reject and a
 * finished upload go back to the first page.
 */
public class ReporterUploadFragment extends Fragment implements View.OnClickListener, MultipartUploadTask.UploadListener {

    public static final String TAG = ReporterUploadFragment.class.getSimpleName();

    public EditText nameInput;
    public EditText surnameInput;
    public EditText mailInput;
    public EditText phoneInput;
    public EditText cityInput;
    public EditText commentInput;
    public View sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; the fragment
        // manager attaches it.
        View view = inflater.inflate(LayoutRes.fragment_reporter_upload, container, false);
        nameInput = (EditText) view.findViewById(ViewIds.reporter_name);
        surnameInput = (EditText) view.findViewById(ViewIds.reporter_surname);
        mailInput = (EditText) view.findViewById(ViewIds.reporter_mail);
        phoneInput = (EditText) view.findViewById(ViewIds.reporter_phone);
        cityInput = (EditText) view.findViewById(ViewIds.reporter_city);
        commentInput = (EditText) view.findViewById(ViewIds.reporter_comment_input);
        sendButton = view.findViewById(ViewIds.button_upload_send);
        // This fragment handles both send and reject clicks, and onClick tells them apart by view
        // id.
        sendButton.setOnClickListener(this);
        view.findViewById(ViewIds.button_upload_reject).setOnClickListener(this);
        return view;
    }

    /**
     * Shows the chosen file each time the page comes up, as the first page may have chosen another.
     */
    @Override
    public void onStart() {
        super.onStart();
        Application.getTrackingHelper().trackChapterPage("Reporter", "Reporter_upload");
        String path = ReporterFragment.mediaPath;
        // No path means no file: an empty size text, no preview and send disabled.
        File file = path == null ? null : new File(path);
        ((TextView) getView().findViewById(ViewIds.upload_title_main)).setText(getMediaTitle(ReporterFragment.lastRequestCode));
        ((TextView) getView().findViewById(ViewIds.upload_file_size)).setText(file == null ? ""
                : file.getName() + " | " + Formatter.formatShortFileSize(getActivity(), file.length()));
        ImageView image = (ImageView) getView().findViewById(ViewIds.reporter_image);
        // a preview only for photos: taken (1) or picked (4)
        if (file != null && (ReporterFragment.lastRequestCode == 1 || ReporterFragment.lastRequestCode == 4)) {
            image.setVisibility(View.VISIBLE);
            // Loads the photo from the file through the app's Picasso network client, scaled to
            // fit the view while showing the whole image.
            Application.getInstance().getNetworkClient().load(file).fit().centerInside().into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        // Only a null path disables send here.
        sendButton.setEnabled(file != null);
    }

    /**
     * The kind of file by the request code that chose it: 1 and 4 photo, 2 and 5 video, 3 audio.
     */
    public static int getMediaTitle(int requestCode) {
        if (requestCode == 2 || requestCode == 5) {
            return StringRes.reporter_video_button;
        } else if (requestCode == 3) {
            return StringRes.reporter_audio_button;
        }
        // Any other code also gives the photo title, for example 0 when nothing was chosen.
        return StringRes.reporter_photo_button;
    }

    @Override
    public void onClick(View view) {
        // Reject leaves ReporterFragment.mediaPath set, so the same file shows again when this
        // page next starts.
        if (view.getId() == ViewIds.button_upload_reject) {
            ((MainActivity) getActivity()).showTabDetails(0, null);
        } else if (view.getId() == ViewIds.button_upload_send) {
            send();
        }
    }

    /**
     * Alerts the first missing required field, else starts the upload.
     */
    public void send() {
        // 0 means nothing is missing, since any real string resource id is non-zero.
        int missing = 0;
        // Checked in the order name, surname, mail, phone, so with name and mail both empty only
        // the name alert shows; city and comment are optional.
        if (isBlank(nameInput)) {
            missing = StringRes.upload_missing_name;
        } else if (isBlank(surnameInput)) {
            missing = StringRes.upload_missing_sname;
        } else if (isBlank(mailInput)) {
            missing = StringRes.upload_missing_mail;
        } else if (isBlank(phoneInput)) {
            missing = StringRes.upload_missing_phone;
        }
        if (missing != 0) {
            DialogHelper.showAlert(getActivity(), getString(StringRes.upload_error_title), getString(missing), null);
            return;
        }
        // All six fields are sent as entered, untrimmed; an empty city or comment is sent as an
        // empty string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", nameInput.getText().toString());
        params.put("surname", surnameInput.getText().toString());
        params.put("mail", mailInput.getText().toString());
        params.put("phone", phoneInput.getText().toString());
        params.put("city", cityInput.getText().toString());
        params.put("comment", commentInput.getText().toString());
        // Takes the k2 value of config row config_uploadurl, falling back to the string resource
        // fallback_upload_url when it is absent.
        String url = UrlUtils.getValue(getActivity(), Application.getDataManager().getObject("config", "config_uploadurl",
                null, ConfigDataObject.class), "k2", StringRes.fallback_upload_url);
        MultipartUploadTask task = new MultipartUploadTask(getActivity().getApplicationContext(), "reporter", params, url);
        task.addListener(this);
        // Disabled before execute so a second tap can't start a second upload. onFailure and
        // onCancel enable it again, and onSuccess leaves the page.
        sendButton.setEnabled(false);
        // Uploads the file at mediaPath as it is now; the path is cleared only on success.
        task.execute(new MultipartUploadTask.UploadSource(ReporterFragment.mediaPath));
    }

    private static boolean isBlank(EditText input) {
        // Whitespace-only counts as blank, so a name of "  " triggers the name alert.
        return StringUtils.isBlank(input.getText());
    }

    @Override
    public void onSuccess(String uploadTag, String url) {
        Logger.debug(TAG, "upload done: " + uploadTag);
        // Cleared even when the fragment is detached, so the uploaded file is not offered again.
        ReporterFragment.mediaPath = null;
        // The upload ends asynchronously; if the user has already left, there is no activity to
        // switch pages in.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showTabDetails(0, null);
        }
    }

    @Override
    public void onFailure(String uploadTag, String error) {
        Logger.warn(TAG, "upload failed: " + error);
        if (getActivity() != null) {
            // Enabled again so the user can retry with the same file and form.
            sendButton.setEnabled(true);
            // Shows the task's error text as the alert message.
            DialogHelper.showAlert(getActivity(), getString(StringRes.upload_error_title), error, null);
        }
    }

    @Override
    public void onCancel(String uploadTag) {
        if (getActivity() != null) {
            // Without an activity the view may be gone, so send is only re-enabled while attached.
            sendButton.setEnabled(true);
        }
    }
}
