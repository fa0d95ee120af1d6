/*
 * Uploads one file plus string form fields as a multipart/form-data POST on an AsyncTask,
 * mirroring progress in a notification and to listeners. onPreExecute posts an ongoing
 * notification. doInBackground builds the body, streams the file in chunks and publishes
 * percentages, which onProgressUpdate feeds to updateProgress on the UI thread. onPostExecute or
 * onCancelled then removes the notification and calls every UploadListener. The notification
 * fields are set only by showNotification, so updateProgress and cancelNotification depend on
 * onPreExecute having run first. A null result means failure, and success yields an UploadResult
 * whose fields are both null.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.apache.commons.lang3.StringUtils;

/**
 * The type arguments are the input source, the progress percentage and the result handed to
 * onPostExecute.
 */
public class MultipartUploadTask extends AsyncTask<MultipartUploadTask.UploadSource, Integer, MultipartUploadTask.UploadResult> { // >Source, >Progress, >Result

        /**
         * A non-static inner type, so each instance holds the enclosing task. hasError is true
         * only for a non-null, non-empty error string, and doInBackground never sets one.
         */
        public class UploadResult {
                public String error = null;
                public String url = null;
                public UploadResult(String e, String u) {
                        error = e;
                        url = u;
                }

                public String getError() {
                        return error;
                }

                public String getUrl() {
                        return url;
                }

                public boolean hasError() {
                        return StringUtils.isNotEmpty(error);
                }
        }

    public static final String TAG = MultipartUploadTask.class.getSimpleName();
    public Context context = null;
    public List<UploadListener> listeners = null;
    public List<ProgressListener> progressListeners = null;
    public int notificationId = 0;
    public NotificationCompat.Builder notificationBuilder = null;
    public NotificationManager notificationManager = null;
    public PendingIntent pendingIntent = null;
    public CharSequence appName = null;
    public String uploadTag = null;
    public Map<String, String> params = null;
    public String url = null;

    public MultipartUploadTask(Context context, String uploadTag, Map<String, String> params, String url) {
        this.context      = context;
        this.uploadTag    = uploadTag;
        this.params       = params;
        this.url          = url;
        // Creation time in milliseconds, narrowed to int, serves as the notification ID so that
        // updates and cancellation target the same notification.
        this.notificationId = (int)new Date().getTime();
        progressListeners = new ArrayList<ProgressListener>();
        listeners = new ArrayList<UploadListener>();
    }

    public void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    public void showNotification() {
        // Fills notificationManager and notificationBuilder, which updateProgress and
        // cancelNotification later use without null checks.
        notificationManager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
        appName = context.getString(StringIds.app_name);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
        notificationBuilder.setContentTitle(appName);
        notificationBuilder.setContentText("0% complete");
        Intent nullIntent = new Intent();
        // An empty Intent gives the notification a tap target without naming any activity.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
        pendingIntent = PendingIntent.getActivity(context, 0, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Ongoing keeps the user from swiping the notification away, so it is removed only through
        // cancelNotification.
        notificationBuilder.setOngoing(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public UploadResult doInBackground(UploadSource... file) {
                HttpURLConnection connection = null;
                DataOutputStream outputStream = null;
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                String boundary = "0x" + UUID.randomUUID();
                UploadResult r = null;

                // Only the first source is used. A null or empty array or a zero-length file produces
                // a text-only body with no file part.
                double totalSize = file == null || file.length == 0 ? 0.0 : file[0].getLength();
                // An int copy of the length, used in the fixed streaming length. For example, a
                // length of 20480.0 becomes 20480.
                int fileSize = (int)totalSize;

                try {
                        // Logging
                        Logger.debug(TAG, "make a connection to " + url);

                        // Connection
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");

                        // Header
                        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        connection.setRequestProperty("Connection", "Keep-Alive");

                        // Buffer
                        StringBuffer buffer = new StringBuffer();

                        // Parameters
                        Iterator it = this.params.entrySet().iterator();
                        // Each field becomes a part made of "--boundary", CRLF, the
                        // Content-Disposition line, CRLF, CRLF, the value and CRLF. A null params
                        // map throws here, and the general handler below turns that into a failed
                        // result.
                        while (it.hasNext()) {
                            Map.Entry pairs = (Map.Entry)it.next();
                            String name = (String)pairs.getKey();
                            String value = (String)pairs.getValue();

                            buffer.append(twoHyphens);
                            buffer.append(boundary);
                            buffer.append(lineEnd);
                            buffer.append("Content-Disposition: form-data; name=\"" + name + "\"");
                            buffer.append(lineEnd);
                            buffer.append(lineEnd);
                            buffer.append(value);
                            buffer.append(lineEnd);
                        }

                        // Only Text ?
                        if (totalSize != 0.0) {
                                // Add File to Buffer
                                buffer.append(twoHyphens);
                                buffer.append(boundary);
                                buffer.append(lineEnd);
                                buffer.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file[0].getFileName() + "\"");
                                buffer.append(lineEnd);
                                buffer.append("Content-Type: application/octet-stream");
                                buffer.append(lineEnd);
                                buffer.append(lineEnd);
                                // twoHyphens now holds the closing delimiter. It is built before
                                // the length is fixed because it counts toward that length. With a
                                // 38-char boundary ("0x" plus a 36-char UUID), it is "\r\n--" + 38 +
                                // "--\r\n" = 46 chars.
                                twoHyphens = lineEnd + "--" + boundary + "--" + lineEnd;

                                // Make Content
                                connection.setFixedLengthStreamingMode(buffer.toString().getBytes("UTF-8").length + twoHyphens.length() + fileSize);

                                // Start Writing
                                outputStream = new DataOutputStream(connection.getOutputStream());
                                // The declared length must match the bytes written exactly: the
                                // header bytes here, the file bytes in the loop and the closing
                                // delimiter afterwards.
                                outputStream.write(buffer.toString().getBytes("UTF-8"));

                                // Write File
                                int available, maxBufferSize = 10240, bufferSize, bytesRead;
                                byte[] bufferArr;
                                // Dividing by one more than the size keeps progress inside the
                                // loop below 100. For a 20480-byte file sent in two 10240-byte
                                // chunks, it reports 49 and then 99, and 100 is published only
                                // after the response.
                                double totalBytes = totalSize + 1.0;
                                long currentBytes = 0;
                                InputStream fileInputStream = file[0].openFileStream();

                                // Start
                                available = fileInputStream.available();
                                // Reads at most 10240 bytes at a time, capped by what the stream
                                // reports as available. The array is allocated once with this
                                // first size.
                                bufferSize = Math.min(available, maxBufferSize);
                                bufferArr = new byte[bufferSize];
                                bytesRead = fileInputStream.read(bufferArr, 0, bufferSize);

                                // Process
                                while (!isCancelled() && bytesRead > 0) {
                                        // Write file chunk to the connection
                                        outputStream.write(bufferArr, 0, bytesRead);
                                        currentBytes += bytesRead;
                                        int percent = (int)(currentBytes / totalBytes * 100.0);
                                        publishProgress(percent);

                                        // Next
                                        available = fileInputStream.available();
                                        // The loop ends when a read returns 0 or -1, or when the
                                        // task is cancelled between chunks.
                                        bufferSize = Math.min(available, maxBufferSize);
                                        bytesRead = fileInputStream.read(bufferArr, 0, bufferSize); 

                                }
                                fileInputStream.close();

                                // Cancellation skips the closing delimiter here and skips the
                                // response read below.
                                if (!isCancelled()) {
                                    // Closing Boundary
                                    outputStream.writeBytes(twoHyphens);
                                } else {
                                    Logger.debug("TRX", "TRX - Canceld!!");
                                }
                        } else {
                            Logger.debug("TRX", "TRX - text only ... end boundry - fertsch ...");
                            // Text-only body: the closing delimiter follows directly after the
                            // last part's trailing "\r\n".
                            twoHyphens = "--" + boundary + "--" + lineEnd;
                            // The delimiter goes into the buffer itself, so the fixed length
                            // computed next covers the whole body.
                            buffer.append(twoHyphens);
                            connection.setFixedLengthStreamingMode(buffer.toString().getBytes("UTF-8").length);
                            outputStream = new DataOutputStream(connection.getOutputStream());
                            outputStream.write(buffer.toString().getBytes("UTF-8"));

                        }

                        // Flush & Close
                        if (outputStream != null) {
                            // Flushing and closing completes the request body before the response
                            // is requested.
                            outputStream.flush();
                            outputStream.close();
                            outputStream = null;
                        }

                        // Response
                        if (!isCancelled()) {
                            // For error statuses, HttpURLConnection throws an IOException here, so
                            // most server errors land in the IOException branch.
                            connection.getInputStream();
                            int responseStatusCode = connection.getResponseCode();
                            Logger.debug(TAG, "responseCode: " + responseStatusCode);
                            publishProgress(100);
                            // Only 200 and 204 count as success. Any other status leaves the
                            // result null, which onPostExecute reports as a failure.
                            if (responseStatusCode == 200 || responseStatusCode == 204) {
                                r = new UploadResult(null, null);
                            } else {
                                r = null;
                            }
                        } else {
                            r = null;
                        }
                } catch (MalformedURLException ex) {
                    Logger.error(TAG, "(url) upload error: " + ex.getMessage(), ex);
                    r = null;
                } catch (IOException ioe) {
                    Logger.error(TAG, "(io) upload error: " + ioe.getMessage(), ioe);
                    r = null;
                } catch (Exception e) {
                    // Catches runtime failures such as a null params map. These are logged at
                    // debug level only and also yield a null result.
                    Logger.debug("TRX", "TRX - exception:" + e.getMessage());
                    r = null;
                } finally {
                    // Runs on every path, including cancellation and exceptions, so the connection
                    // is always released.
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                }

                return r;
    }


    @Override
    public void onPostExecute(UploadResult r) {
        Logger.debug(TAG, "upload successful ? : " + (r == null ? "false" : !r.hasError()));
        cancelNotification();
        // A null result gets the fixed message "neq 200" whatever the actual cause was, including
        // exceptions. Success passes getUrl(), which doInBackground always leaves null.
        if (r == null || r.hasError()) {
            for (UploadListener l : listeners) {
                        l.onFailure(uploadTag, r == null ? "neq 200" : r.getError());
            }
        } else {
            for (UploadListener l : listeners) {
                        l.onSuccess(uploadTag, r.getUrl());
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        // Only the first value is used, because doInBackground publishes one percentage per call.
        updateProgress(progress[0]);
    }

    /**
     * Runs on the UI thread via onProgressUpdate. It notifies progress listeners first, then
     * refreshes the notification text under the same ID.
     */
    public void updateProgress(int percent) {
        for (ProgressListener l : progressListeners) {
            l.onProgress(percent);
        }
        String progress = percent + "% complete";
        notificationBuilder.setContentText(progress);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * A duplicate registration, judged by equals, is ignored, so each listener is called once per
     * outcome.
     */
    public void addListener(UploadListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(UploadListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once cancellation has been requested, so
     * listeners receive onCancel rather than onSuccess or onFailure.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        cancelNotification();
                for (UploadListener l : listeners) {
                        l.onCancel(uploadTag);
                }
    }

    /**
     * Runs on the UI thread before doInBackground and creates the notification objects that later
     * callbacks depend on.
     */
    @Override
    public void onPreExecute () {
        showNotification();
    }

    public static interface UploadListener {
                void onSuccess(String uploadTag, String url);
                void onFailure(String uploadTag, String error);
                void onCancel(String uploadTag);
    }

    public static interface ProgressListener {
        void onProgress(int percent);
    }

        /**
         * getLength returns 0 for a missing file, as File.length does, which makes doInBackground
         * send a text-only body.
         */
        public static class UploadSource {
                public File file;

                public UploadSource(String file) {
                        this.file = new File(file);
                }

                public double getLength() {
                        return file.length();
                }

                /**
                 * The constructor always sets file, so the fallback name applies only if the field
                 * is later set to null.
                 */
                public String getFileName() {
                        return file == null ? "camera.jpg" : file.getName();
                }

                public final InputStream openFileStream()
                    throws FileNotFoundException {
                   return new FileInputStream(file);
                }
        }
}
