/*
 * Holds the process-wide services as static fields and creates them in a fixed order when the
 * process starts: libraries, data repository, resource helper, tracker, connectivity filter and
 * receiver, services and notification channels. After that, and again whenever the repository
 * reports a new "config" result to onDataRefresh, applyConfig reads the data URL and push URL from
 * the config, falling back to a string resource when no data URL is set. A configured push URL
 * triggers initInjector through a handler. Subclasses supply injection, library loading and the
 * resource helper.
 */
package com.pelrivo.android.rbb.tv.library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.pelrivo.android.library.data.ConfigDataObject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import unnamed.AtInternetTracker2;
import unnamed.ConnectivityChangeReceiver;
import unnamed.ContextInitializer;
import unnamed.DataRepository;
import unnamed.DimensionHelper;
import unnamed.Logger;
import unnamed.MetadataStore;
import unnamed.OkHttpFetcher;
import unnamed.ResourceHelper;
import unnamed.ServiceInitializer;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;
import unnamed.UrlUtils;

/**
 * Registers itself through loadConfig or reloadConfig as the repository listener for "config"
 * refreshes.
 */
public abstract class Application extends MultiDexApplication implements DataRepository.DataRefreshListener<ConfigDataObject> {

    public static final String TAG = Application.class.getSimpleName();

    /**
     * Apart from dimensionHelper, which is created on demand, these stay null until onCreate
     * assigns them; the getters return them as they are, so earlier calls yield null.
     */
    public static Application instance = null;
    public static DataRepository dataManager = null;
    public static DimensionHelper dimensionHelper = null;
    public static ResourceHelper resourceHelper = null;
    /**
     * Set by applyConfig from the "data-url1" config entry or the fallback resource; it keeps its
     * previous value when a later config has no such entry.
     */
    public static String baseUrl = null;
    public static AtInternetTracker2 trackingHelper = null;

    /**
     * Built lazily by getNetworkClient; unlike the fields above it belongs to the instance.
     */
    public Picasso networkClient = null;
    /**
     * Created in onCreate together with intentFilter, which matches connectivity changes; this
     * class creates both but does not register the receiver itself.
     */
    public static ConnectivityChangeReceiver eventBus;
    public static IntentFilter intentFilter;

    public static String getTag() {
        return TAG;
    }

    public static void createNotificationChannels(Context context) {

        // NotificationChannel exists only from Android 8.0 (API 26); older versions use no
        // channels, so nothing is done.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // Low importance makes stream notifications silent; they show no badge and full content on
        // the lock screen.
        NotificationChannel streamChannel = new NotificationChannel("10001",
                context.getString(StringRes.stream_channel_name),
                NotificationManager.IMPORTANCE_LOW);
        streamChannel.setShowBadge(false);
        streamChannel.setBypassDnd(false);
        streamChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        streamChannel.setDescription(context.getString(StringRes.stream_channel_description));

        // Push messages get default importance and a badge.
        NotificationChannel pushChannel = new NotificationChannel("10002",
                context.getString(StringRes.push_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        pushChannel.setShowBadge(true);
        pushChannel.setDescription(context.getString(StringRes.push_channel_description));

        // Creating a channel whose ID already exists keeps the user's settings, so this can run at
        // every start.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(streamChannel);
            notificationManager.createNotificationChannel(pushChannel);
        }
    }

    public static ConnectivityChangeReceiver getEventBus() {
        return eventBus;
    }

    public static IntentFilter getIntentFilter() {
        return intentFilter;
    }

    public static String getCurrentBaseUrl() {
        Log.v(TAG, "getCurrentBaseUrl("+ baseUrl +")");
        return baseUrl;
    }

    public static DataRepository getDataManager() {
        Log.v(TAG, "getDataManager("+ dataManager+")");
        return dataManager;
    }

    /**
     * Created on the first call from that call's context; contexts passed on later calls are
     * ignored.
     */
    public static DimensionHelper getDimensionHelper(Context context) {
        if (dimensionHelper == null)
            dimensionHelper = new DimensionHelper(context);

        Log.v(TAG, "getDimensionHelper("+ dimensionHelper +")");
        return dimensionHelper;
    }

    public static Application getInstance() {
        return instance;
    }

    public static ResourceHelper getResourceHelper() {
        Log.v(TAG, "getResourceHelper("+ resourceHelper +")");
        return resourceHelper;
    }

    public static AtInternetTracker2 getTrackingHelper() {
        Log.v(TAG, "getTrackingHelper("+ trackingHelper +")");
        return trackingHelper;
    }

    @Override
    public void onDataRefresh(String identifier, MetadataStore<ConfigDataObject> metadataStore) {
        // Only a new "config" result re-applies the configuration; other identifiers and statuses
        // are ignored.
        if ("config".equals(identifier)) {
            if (MetadataStore.Status.NEW.equals(metadataStore.getStatus())) {
                applyConfig();
            }
        }
    }

    /**
     * Called from registrationHandler whenever applyConfig finds a push URL.
     */
    public abstract void initInjector();

    public abstract void initLibraries();

    public abstract ResourceHelper createResourceHelper();

    /**
     * Builds one Picasso client on first use, with an OkHttp-based downloader and the application
     * context, and returns that same client afterwards.
     */
    public Picasso getNetworkClient() {
        if (networkClient == null) {
            Picasso.Builder networkClientBuilder = new Picasso.Builder(getApplicationContext());
            OkHttpClient okHttpClient = new OkHttpClient();
            networkClientBuilder.downloader(new OkHttpFetcher(okHttpClient));
            networkClient = networkClientBuilder.build();
        }
        return networkClient;
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "create");
        super.onCreate();

        // initialize
        instance = this;
        // instance is set just above, before any helper exists, so code run during startup can
        // reach the application through getInstance; Logger is switched off before library setup.
        Logger.enabled = false;
        // Libraries load before the repository and the other helpers are created; applyConfig runs
        // last because it reads the repository created here.
        initLibraries();

        // load data manager
        dataManager = new DataRepository(getApplicationContext(), "data_config.properties");

        // load resource helper
        resourceHelper = createResourceHelper();

        // initialize context initializer
        new ContextInitializer(getApplicationContext());

        // initialize tracking helper
        trackingHelper = new AtInternetTracker2(this);
        // The tracker is told about the start right after it exists; onTerminate sends the
        // matching terminate call.
        trackingHelper.onApplicationCreate();

        // initialize connection change filter
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // initialize event bus
        eventBus = new ConnectivityChangeReceiver();

        // initialize services
        ServiceInitializer.initialize(getApplicationContext());

        // create notification channels
        createNotificationChannels(getApplicationContext());

        // apply app config
        applyConfig();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the repository and ends tracking; both static fields must have been set by
        // onCreate.
        dataManager.close();
        trackingHelper.onApplicationTerminate();
    }

    /**
     * The listener is registered before fetching so the first result already reaches
     * onDataRefresh.
     */
    public void loadConfig() {
        getDataManager().addListener(this, "config");
        getDataManager().fetchAll();
    }

    public void reloadConfig() {
        // Drops cached data, then asks for a "config" refresh with this application as listener,
        // so a new result comes back through onDataRefresh.
        getDataManager().clearCache();
        getDataManager().refresh(this, "config", true);
    }


    /**
     * Called at the end of onCreate and for each new "config" result; final, so subclasses cannot
     * change how the config is applied.
     */
    public final void applyConfig() {
        List<ConfigDataObject> apiUrls = dataManager.query("config", "config_dataurls", null, ConfigDataObject.class);
        for (ConfigDataObject apiUrl : apiUrls) {
            String key = apiUrl.getK1();
            String url = apiUrl.getK2();
            // Only the "data-url1" entry is used; if several match, the last one wins, and each
            // match replaces the repository parameters with an empty map.
            if ("data-url1".equals(key)) {
                HashMap<String, String> params = new HashMap<>();
                dataManager.setParams(params);
                baseUrl = url;
            }
        }

        // A non-empty k2 value in "config_pushurl" means push is configured; the registration is
        // posted to registrationHandler rather than run inline, so initInjector runs later on the
        // handler's thread.
        if (StringUtils.isNotEmpty(UrlUtils.getValue(dataManager.query("config",
                "config_pushurl", null, ConfigDataObject.class), "k2", null))) {
            registrationHandler.sendEmptyMessage(0);
        }

        // isEmpty covers null and the empty string: on a first run whose config has no "data-url1"
        // entry, baseUrl is still null and becomes the fallback resource.
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = getString(StringRes.fallback_data_url);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the application; every message, whatever
     * its content, calls initInjector, so each config application with a push URL triggers another
     * registration.
     */
    public Handler registrationHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(Application.getTag(), "send registration");
            Application.this.initInjector();
        }
    };

}
