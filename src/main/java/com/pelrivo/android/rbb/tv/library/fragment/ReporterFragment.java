/*
 * Lets the user record or pick a photo, video or audio clip and then opens a detail tab. A button
 * click stores the button id and checks the read-storage permission, asking for it when missing.
 * startCapture then launches the matching camera or picker activity with its own request code, or
 * for audio opens tab 2 with this fragment as the recorder's listener. onActivityResult and
 * onMediaSelected turn the outcome into a file path in the static mediaPath and open tab 1. The
 * description and text views show the "reporter" texts from the data manager, or fallback strings,
 * and refresh while the fragment is resumed.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.library.data.MediaSelectDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.TextsDataObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AudioRecorderFragment;
import unnamed.DataRepository;
import unnamed.DialogHelper;
import unnamed.DisplayUtils2;
import unnamed.Logger;
import unnamed.MediaSelectListener;
import unnamed.MetadataStore;
import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class ReporterFragment extends Fragment implements
        View.OnClickListener,
        DataRepository.DataRefreshListener<TextsDataObject>,
        MediaSelectListener {

    public static final String TAG = ReporterFragment.class.getSimpleName();

    /**
     * Id of the last clicked button; startCapture reads it, including when it runs later after a
     * permission grant.
     */
    public int selectedViewId = 0;

    /**
     * Static, so the last request code and the chosen file path outlive this fragment instance;
     * both are written by onActivityResult and onMediaSelected.
     */
    public static int lastRequestCode;
    public static String mediaPath = null;

    public Button photoRecordButton;
    public Button videoRecordButton;
    public Button audioRecordButton;
    public Button photoChooseButton;
    public Button videoChooseButton;
    public Button audioChooseButton;

    public TextView descriptionView = null;
    public TextView textView = null;

    public TextsDataObject textsData = null;

    /**
     * Camera output file created in startCapture, then consumed and cleared by the request code 1
     * result.
     */
    public File photoFile = null;

    @Override
    public void onDataRefresh(String section, final MetadataStore<TextsDataObject> data) {
        // Moves to the UI thread because updateTexts touches views; only NEW stores update them.
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (MetadataStore.Status.NEW.equals(data.getStatus())) {
                            updateTexts(data);
                        }
                    }
                }
        );
    }

    @Override
    public void onMediaSelected(MediaSelectDataObject mediaSelectData) {
        // A null selection is logged and ignored, leaving mediaPath and the shown tab unchanged.
        if (mediaSelectData == null) {
            Log.w(TAG, "can't determine MediaSelectDataObject");
            return;
        }
        mediaPath = mediaSelectData.getFilepath();
        // Records 3, the same code as case 3 in onActivityResult, and passes the media object
        // itself to tab 1 instead of textsData.
        lastRequestCode = 3;
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showTabDetails(1, mediaSelectData);
    }

    public final void startCapture() {
        Intent intent = null;
        int requestCode = 0;
        // These are separate ifs on the one stored id. The request code chosen (1 photo capture, 4
        // photo pick, 2 video capture, 5 video pick) selects the branch taken later in
        // onActivityResult.
        if (selectedViewId == ViewIds.fragment_reporter_photo_record) {
            Log.d(TAG, "Take a photo");
            Context context = getContext();
            if (context == null) {
                return;
            }

            // If no file can be made, intent stays null and nothing is launched.
            photoFile = createImageFile("upload");
            if (photoFile != null) {
                // A VM policy built from an empty builder replaces the process-wide StrictMode VM
                // policy with one that enables no checks.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for this app. The camera writes the photo to this content
                // URI instead of returning it in the result intent.
                Uri photoURI =
                        FileProvider.getUriForFile(
                                context, context.getPackageName() + ".provider", photoFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                requestCode = 1;
            }
        }
        if (selectedViewId == ViewIds.fragment_reporter_photo_choose) {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = 4;
        }
        // Both audio buttons go to tab 2 and return without launching an activity; this fragment
        // is set as the recorder's static listener, whose callback type is the onMediaSelected
        // interface implemented here.
        if ((selectedViewId == ViewIds.fragment_reporter_audio_record) ||
                (selectedViewId == ViewIds.fragment_reporter_audio_choose)) {
            Log.d(TAG, "take audio");

            AudioRecorderFragment.listener = this;
            ((MainActivity) getActivity()).showTabDetails(2, null);
            return;
        }

        if (selectedViewId == ViewIds.fragment_reporter_video_record) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            requestCode = 2;

        }

        if (selectedViewId == ViewIds.fragment_reporter_video_choose) {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            requestCode = 5;
        }

        // The intent is still null when no known button id matched or the photo file could not be
        // created.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds a name of the form upload_ followed by a 14-digit local timestamp; createTempFile
     * adds its own unique digits before .jpg, so two calls in the same second still get distinct
     * files. Returns null when the app's external pictures directory is unavailable or the file
     * cannot be created.
     */
    public final File createImageFile(String pPrefix) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = pPrefix + "_" + timeStamp;
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir != null) {
            try {
                return File.createTempFile(imageFileName, ".jpg", storageDir);
            } catch (IOException e) {
                Logger.debug(TAG, "cant create temp file in: " + storageDir + "/" + imageFileName);
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent pData) {
        super.onActivityResult(requestCode, resultCode, pData);

        // Stored even for cancelled or failed results, which then return without changing
        // mediaPath or the tab.
        lastRequestCode = requestCode;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Uri selectedImage;
        Cursor cursor;
        switch (requestCode) {
            case 1:

                // The photo is already in photoFile. The broadcast asks the media scanner to index
                // it; the path is then kept and photoFile cleared so it is used only once. With no
                // photoFile, mediaPath keeps its old value but tab 1 still opens.
                if (photoFile != null) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(photoFile);
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);

                    mediaPath = photoFile.getAbsolutePath();
                    photoFile = null;
                }
                break;
            case 2:

                // The returned content URI is resolved to a file path through the DATA column; the
                // same query pattern repeats in each case below.
                if (pData != null) {
                    selectedImage = pData.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    cursor = getActivity().getContentResolver().query(
                            selectedImage,
                            filePathColumn,
                            null,
                            null,
                            null);
                    // No cursor or no row for the URI leaves no file chosen.
                    mediaPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mediaPath = cursor.getString(columnIndex);
                    }
                    // The cursor is closed whether or not it had a row.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 3:

                if (pData != null) {
                    selectedImage = pData.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    cursor = getActivity().getContentResolver().query(
                            selectedImage,
                            filePathColumn,
                            null,
                            null,
                            null);
                    mediaPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mediaPath = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 4:
                // Unlike the other cases, a missing result intent here returns without opening tab
                // 1.
                if (pData != null) {
                    selectedImage = pData.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    cursor = getActivity().getContentResolver().query(
                            selectedImage,
                            filePathColumn,
                            null,
                            null,
                            null);
                    mediaPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mediaPath = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    return;
                }
                break;
            case 5:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (pData != null) {
                        selectedImage = pData.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        cursor = getActivity().getContentResolver().query(
                                selectedImage,
                                filePathColumn,
                                null,
                                null,
                                null);
                        mediaPath = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            mediaPath = cursor.getString(columnIndex);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            case 6:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (pData != null) {
                        selectedImage = pData.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        cursor = getActivity().getContentResolver().query(
                                selectedImage,
                                filePathColumn,
                                null,
                                null,
                                null);
                        mediaPath = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            mediaPath = cursor.getString(columnIndex);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            default:
                return;
        }
        // Every handled OK result reaches here, except case 4 with no data, and opens tab 1 with
        // the reporter texts, whatever mediaPath ended up as.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showTabDetails(1, textsData);
    }

    @Override
    public void onClick(View pView) {
        // The id is stored before the permission check, so a deferred startCapture after a grant
        // still knows which button was pressed.
        selectedViewId = pView.getId();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.startCapture();
        } else {
            // 999 is the request code matched in onRequestPermissionsResult.
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 999);
        }
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View mainView = pInflater.inflate(LayoutRes.fragment_reporter, pContainer, false);
        // The white background is applied only on screens DisplayUtils2 does not report as large.
        if (!DisplayUtils2.isLargeScreen(getActivity())) {
            mainView.setBackgroundColor(Color.WHITE);
        }

        descriptionView = mainView.findViewById(ViewIds.fragment_reporter_description);
        textView = mainView.findViewById(ViewIds.fragment_reporter_text);

        photoRecordButton = mainView.findViewById(ViewIds.fragment_reporter_photo_record);
        videoRecordButton = mainView.findViewById(ViewIds.fragment_reporter_video_record);
        audioRecordButton = mainView.findViewById(ViewIds.fragment_reporter_audio_record);

        photoChooseButton = mainView.findViewById(ViewIds.fragment_reporter_photo_choose);
        videoChooseButton = mainView.findViewById(ViewIds.fragment_reporter_video_choose);
        audioChooseButton = mainView.findViewById(ViewIds.fragment_reporter_audio_choose);

        photoRecordButton.setOnClickListener(this);
        videoRecordButton.setOnClickListener(this);
        audioRecordButton.setOnClickListener(this);
        photoChooseButton.setOnClickListener(this);
        videoChooseButton.setOnClickListener(this);
        audioChooseButton.setOnClickListener(this);

        // Cached reporter texts, possibly null; updateTexts then shows the fallback strings until
        // a NEW store arrives.
        textsData = Application.getDataManager().getObject("texts", "reporter", null, TextsDataObject.class);

        TextsDataObject disclaimerData = Application.getDataManager().getObject("texts", "disclaimer", null, TextsDataObject.class);

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getDataManager().removeListener(this, "texts");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999) {
            //When request is cancelled, the results array are empty
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Posting to a Handler runs startCapture on this thread's looper after the
                // permission callback returns, rather than from inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        startCapture();
                    }
                });
            } else {
                // A denial or an empty result shows a dialog and launches nothing; selectedViewId
                // keeps the pressed id.
                Log.d(TAG, "Permission Microphone Failed");
                DialogHelper.showDialog(getActivity(), getString(StringRes.request_record_permissions_dialog_title), getString(StringRes.request_record_permissions_dialog_text));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only while resumed; onPause removes it.
        Application.getDataManager().addListener(this, "texts", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Application.getTrackingHelper().trackChapterPage("Reporter", "Reporter_index");
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);

        // A null store paints from the cached textsData or the fallbacks.
        updateTexts(null);

    }

    public void updateTexts(MetadataStore<TextsDataObject> data) {
        // With neither a store nor cached texts, fallback strings fill both views, and the text is
        // parsed as HTML like the fetched description.
        if (data == null && textsData == null) {
            Log.d("null data", "null data");
            descriptionView.setText(getString(StringRes.fallback_reporter_description));
            textView.setText(Html.fromHtml(getString(StringRes.fallback_reporter_text)));
            return;
        }

        boolean refresh = data != null && MetadataStore.Status.NEW.equals(data.getStatus());
        // A non-NEW store with no cached texts changes nothing. A NEW store re-reads the cache,
        // and the views are set only if that read returns texts.
        if ((textsData != null) || refresh) {
            if (refresh) {
                textsData = Application.getDataManager().getObject("texts", "reporter", null, TextsDataObject.class);
            }
            if (textsData != null) {
                descriptionView.setText(textsData.getTitle());
                textView.setText(Html.fromHtml(textsData.getDescription()));
            }
        }
    }
}
