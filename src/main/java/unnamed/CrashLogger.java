/*
 * Detects an unclean previous run with a marker file. checkPreviousCrash logs a crash event if the
 * file still exists and otherwise creates it, while onAppStop deletes it. A file left by a run
 * that never reached onAppStop is therefore reported on the next check.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class CrashLogger implements AppLifecycleListener {
  public static File lockFile;

  /**
   * Built once and cached in a static field, so the first context passed decides the directory;
   * the folder is created if it is missing.
   */
  public static File getLockFile(Context context) {
    if (lockFile == null) {
      File filesDir = context.getFilesDir();
      filesDir = new File(filesDir, "infonline");
      if (!filesDir.exists()) {
        filesDir.mkdirs();
      }
      lockFile = new File(filesDir, "infonline.lock");
    }
    return lockFile;
  }

  public CrashLogger() {}

  @Override
  public void onAppStart(Context context) {}

  @Override
  public void onAppStop(Context context) {

    File lockFile = getLockFile(context);
    if (lockFile.exists()) {
      lockFile.delete();
    }
  }

  @Override
  public void checkPreviousCrash(Context context) {
    File file = getLockFile(context);
    if (file.exists()) {
      Analytics.logLifecycleEvent(AnalyticsEvent.ApplicationCrashed);
    } else {
      try {
        // Failures are only logged, so the next start sees no file and reports no crash.
        file.createNewFile();
      } catch (IOException e) {
        Logger2.log(e + " when creating crash log file:" + e.getMessage());
      } catch (Exception e) {
        Logger2.log(e + " when creating crash log file:" + e.getMessage());
      }
    }
  }
}
