/*
 * Runs one download from url into a file with a sanitized name under the icons folder of the app's
 * files directory. run reports onLoadStarted first, then exactly one of onLoadSuccess or
 * onLoadError, and passes the URL back as the tag. An existing file goes straight to success
 * unless overwrite is set. Data streams into a .part file that is renamed into place only after a
 * complete 200 response, and any failure deletes that partial file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file, a tab icon, into the app's files folder when run; the listener hears of the
 * start and of the outcome, on the thread that runs it. getFile names the local copy of a URL.
 */
public class FileUtils implements Runnable {

    public static final String TAG = FileUtils.class.getSimpleName();

    public interface LoadListener {
        void onLoadStarted();

        void onLoadSuccess(String tag);

        void onLoadError(String tag);
    }

    public Context context;
    public String url;
    public boolean overwrite;
    public LoadListener listener;

    /**
     * @param overwrite false keeps a file that was downloaded before
     */
    public FileUtils(Context context, String url, boolean overwrite, LoadListener listener) {
        // Keeps only the application context, so a runnable that outlives an activity does not
        // hold on to it.
        this.context = context.getApplicationContext();
        this.url = url;
        this.overwrite = overwrite;
        this.listener = listener;
    }

    /**
     * The local copy of url: every character that is not a letter, digit, dot, dash or
     * underscore becomes an underscore, e.g. "http://host/a.png" gives "http___host_a.png".
     */
    public static File getFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), "icons");
        // String.valueOf turns a null url into the name "null" instead of failing here.
        return new File(dir, String.valueOf(url).replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public void run() {
        listener.onLoadStarted();
        File file = getFile(context, url);
        if (file.exists() && !overwrite) {
            listener.onLoadSuccess(url);
            return;
        }
        // written to a temporary file first, so a broken download never counts as the icon
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            // Creates the icons folder on first use; mkdirs does nothing when the folder already
            // exists.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Anything but 200 counts as a failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Copies up to 8192 bytes per pass and stops at end of stream, where read returns
                // -1.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("can't rename " + part);
            }
            listener.onLoadSuccess(url);
        } catch (Exception e) {
            Logger.warn(TAG, "can't load " + url + ": " + e.getMessage());
            part.delete();
            listener.onLoadError(url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
