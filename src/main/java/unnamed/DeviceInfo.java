/*
 * Collects app, screen, locale, build and carrier details once, in the constructor, into final
 * fields, along with a map of hashed identifiers. Lookups that may fail are caught and reported
 * through ErrorReporter instead of being thrown, leaving a fallback value or a missing entry.
 * Which identifiers are gathered depends on whether the Play services library is on the classpath,
 * whether the service is usable on the device, and DeviceIdPolicy.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The DeviceInfo class gathers information about the device.
 */
public final class DeviceInfo {

  public final String packageName;
  public final String versionName;
  public final int versionCode;
  public final String screenSize;
  public final int densityDpi;
  public final int screenLayout;
  public final String language;
  public final String country;
  public final String osVersion;
  public final String buildInfo;
  public final String simOperator;
  /**
   * Keys are installationId, advertisingIdentifier, androidId, imei and wifiMac, and each value is
   * the Hashing.hash of the raw id; the map cannot be modified once built.
   */
  public final Map<String, String> identifiers;

  public DeviceInfo(Context context) {
    packageName = context.getPackageName();

    PackageManager pm = context.getPackageManager();

    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

    } catch (PackageManager.NameNotFoundException e) {
      // A failed lookup is only logged; packageInfo stays null and the fallback branch below fills
      // the version fields.
      ErrorReporter.warn(e + " when trying to retrieve PackageInfo:" +
        e.getMessage());
    }

    if (packageInfo != null) {
      versionName = packageInfo.versionName;
      versionCode = packageInfo.versionCode;
    } else {
      // just making sure versionName/versionCode aren't null:
      versionName = "0.0.0";
      // Placeholder version code used together with the placeholder name when no package info was
      // found.
      versionCode = -1;
    }

    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Width by height in pixels, e.g. 1080x1920; Locale.US keeps the digits ASCII whatever the
    // device locale.
    screenSize =
      String.format(Locale.US, "%sx%s", metrics.widthPixels, metrics.heightPixels);

    densityDpi = metrics.densityDpi;

    // Keeps only the size bits of the screen layout and drops the other flags packed into the same
    // int.
    screenLayout = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    Locale locale = Locale.getDefault();
    language = locale.getLanguage();
    country = locale.getCountry();

    osVersion = Build.VERSION.RELEASE;
    // Six Build fields joined by commas in a fixed order: manufacturer, model, device, brand,
    // hardware, product.
    buildInfo = String.format(Locale.US, "%s,%s,%s,%s,%s,%s",
        Build.MANUFACTURER,
        Build.MODEL,
        Build.DEVICE,
        Build.BRAND,
        Build.HARDWARE,
        Build.PRODUCT);


    TelephonyManager tm =
      (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String simOp = null;
    try {
      simOp = tm.getSimOperatorName();
    } catch (SecurityException e) {
      ErrorReporter.warn(e + " while reading sim operator name: " +
          e.getMessage());
    }

    // An empty or missing SIM operator name falls back to the network operator name, which may
    // itself end up null.
    if (simOp == null || simOp.length() == 0) {
      try {
        simOp = tm.getNetworkOperatorName();
      } catch (SecurityException e) {
        ErrorReporter.warn(e + " while reading network operator name: " +
            e.getMessage());
      }
    }
    simOperator = simOp;


    Map<String, String> ids = new HashMap<String, String>();

    String installationId = InstallationIds.get(context);
    if (installationId != null) {
      // The raw installation id is never stored; only its hash goes into the map.
      ids.put("installationId", Hashing.hash(installationId));
    }

    boolean googleLibAvailable = false;
    try {
      // Probes for the Play services class by name, so a missing library is caught here and every
      // Play services call below is skipped.
      Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
      googleLibAvailable = true;
      ErrorReporter.info("Using google play services lib.");
    } catch (ClassNotFoundException e) {
      ErrorReporter.error("Class not found: " +
          "com.google.android.gms.common.GooglePlayServicesUtil. It is " +
          "needed in order to log the advertisment id.");
    }

    boolean googleAvailableOnDevice = false;
    if (googleLibAvailable) {
      googleAvailableOnDevice =
        GooglePlayServicesUtil
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

      if (googleAvailableOnDevice) {
        ErrorReporter.info("Google play services found on device.");

        try {
          AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

          // only log id when the user has enabled ad tracking. Id is otherwise
          // limited:
          if (!adInfo.isLimitAdTrackingEnabled()) {
            String adId = adInfo.getId();
            if (adId != null) {
              ids.put("advertisingIdentifier", Hashing.hash(adId));
            } else {
              ErrorReporter.error("Advertising ID is null. Advertising ID will " +
                  "not be logged.");
            }
          } else {
            ErrorReporter.info("Limited AdTracking is enabled. Advertising ID " +
                "will not be logged.");
          }
        } catch (Exception e) {
          ErrorReporter.error(e + " while retrieving advertising id: " +
              e.getMessage());
        }
      } else {
        // Queries availability again to tell an outdated service apart from an absent one.
        int connectionResult =
          GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (connectionResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
          ErrorReporter.info("Google play services found on device but an update is " +
              "needed. Advertising ID will not be logged.");

          // An outdated service still counts as present, so it does not trigger the device id
          // fallback below.
          googleAvailableOnDevice = true;
        } else {
          ErrorReporter.info("Google play services not found on device. " +
              "Advertising ID will not be logged.");
        }
      }
    }

    // log device ids when play services are missing on the device or device
    // ids are enabled
    if (!googleAvailableOnDevice && googleLibAvailable ||
        DeviceIdPolicy.isEnabled()) {

      // Reached when the library is present but Play services is not usable on the device, or
      // whenever DeviceIdPolicy is enabled; because && binds before ||, a missing library alone
      // never gets here.
      if (DeviceIdPolicy.isEnabled()) {
        ErrorReporter.info("Device id's are enabled and will also be logged.");
      } else {
        ErrorReporter.info("Logging device id's because google play services"
            + " are not installed on the device.");
      }

      String androidId =
        Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);

      if (androidId != null) {
        ids.put("androidId", Hashing.hash(androidId));
      }

      try {
        String imei = null;
        // Without READ_PHONE_STATE the id is not read, a missing-permission report is made, and
        // imei stays null, so no key is added.
        if (pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
              context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
          ErrorReporter.missingPermission("android.permission.READ_PHONE_STATE",
              "retrieve unique device ID.");
        } else {
          imei = tm.getDeviceId();
        }

        if (imei != null) {
          ids.put("imei", Hashing.hash(imei));
        }
      } catch (Exception e) {
        // Failures here are only logged and do not stop the MAC lookup that follows.
        ErrorReporter.error(e + " while retrieving device id: " +
            e.getMessage());
      }

      try {
        String mac = null;
        // Same permission gate as for the phone id, this time for ACCESS_WIFI_STATE.
        if (pm.checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE,
              context.getPackageName()) ==
            PackageManager.PERMISSION_DENIED) {
          ErrorReporter.missingPermission("android.permission.ACCESS_WIFI_STATE",
              "retrieve unique WLAN MAC address.");
        } else {
          WifiManager wifiMan =
            (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
          WifiInfo wifiInf = wifiMan.getConnectionInfo();
          mac = wifiInf.getMacAddress();
        }

        if (mac != null) {
          ids.put("wifiMac", Hashing.hash(mac));
        }
      } catch (Exception e) {
        ErrorReporter.error(e + " while retrieving wlan mac: " +
            e.getMessage());
      }
    }

    // Wrapped so callers cannot change the identifiers after construction.
    identifiers = Collections.unmodifiableMap(ids);
  }
}
