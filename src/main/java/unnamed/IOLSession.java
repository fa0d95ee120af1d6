package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Singleton tracking session. Mutable state is changed only inside EventTask bodies posted to the
 * single TrackingThread, so they run one at a time in posting order. post must not be used before
 * startSession has started that thread.
 */
public final class IOLSession {
    public static IOLSession instance;

    public boolean firstStart;
    public int sessionDepth;
    public boolean background;
    public volatile boolean enabled;
    private volatile boolean active = true;
    private Thread dispatchThread;
    private JSONArray events;
    private ConfigFile config;
    private final Context appContext;
    private final EventCache eventCache;
    public final TrackingThread handlerThread;
    public final String offerIdentifier;
    public final String secondaryIdentifier;
    public final String tertiaryIdentifier;

    private final CompositeAppListener contextListeners = new CompositeAppListener();
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();

    /**
     * Constructor of IOLSession.
     *
     * @param context                  Context whose application context is used.
     * @param offerID                  The offer identifier.
     * @param secondaryOfferId         The secondary offer identifier.
     * @param internalSecondaryOfferId The internal secondary offer identifier.
     * @param logEnabled               The initial state of the library.
     * @param enableDebug              Enables debug mode.
     */
    public IOLSession(Context context, String offerID, String secondaryOfferId, String internalSecondaryOfferId,
                       boolean logEnabled, boolean enableDebug) {
        // Keeps the application context, so no activity is held beyond its life.
        appContext = context.getApplicationContext();
        offerIdentifier = offerID;
        secondaryIdentifier = secondaryOfferId;
        tertiaryIdentifier = internalSecondaryOfferId;
        enabled = logEnabled;
        DeviceIdPolicy.setDebug(enableDebug);
        firstStart = true;
        sessionDepth = 0;
        background = true;
        dispatchThread = null;
        events = new JSONArray();
        eventCache = new EventCache(context);
        handlerThread = new TrackingThread();
    }

    /**
     * Returns <code>true</code> if the library is currently in an enabled state or <code>false</code> if it is disabled.
     *
     * @return The current state of the library.
     */
    public static boolean isEnabled() {
        return IOLSession.getInstance().enabled;
    }

    /**
     * Initializes the {@link IOLSession}. The <code>IOLSession</code> is a singleton and is initialized only once; subsequent calls are ignored.
     *
     * @param context Context used to initialize the session.
     * @param offerID The offer identifier, must not be <code>null</code> or empty.
     * @param enabled The initial state of the library.
     */
    public static void init(Context context, String offerID, boolean enabled) {
        // Same as the longer overload, with both secondary identifiers left null.
        IOLSession.init(context, offerID, null, null, enabled);
    }

    public static void init(Context context, String offerID, String secondaryOfferId, String internalSecondaryOfferId,
                            boolean enabled) {
        IOLSession.initSession(context, offerID, secondaryOfferId, internalSecondaryOfferId, enabled, false);
    }

    public static void initSession(Context context, String offerID, String secondaryOfferId,
                                   String internalSecondaryOfferId, boolean enabled, boolean enableDebug) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null when initializing IOLSession");
        } else if (offerID == null || offerID.length() == 0) {
            throw new IllegalArgumentException(
                    "The offerIdentifier must not be null or an empty String when initializing IOLSession");
        } else {
            // Only the first valid call creates and starts the session. Later calls are ignored,
            // even with other arguments.
            if (IOLSession.instance == null) {
                IOLSession.instance = new IOLSession(context, offerID, secondaryOfferId, internalSecondaryOfferId,
                        enabled, enableDebug);
                IOLSession.instance.startSession();
            }

        }
    }

    public static void trackEvent(EventType type) {
        IOLSession.trackEvent(type, null, null);
    }

    public static void trackEvent(EventType type, String label, String detail) {
        Analytics.logEvent(type, label, detail);
    }

    /**
     * Terminates the current session and deletes all collected events.
     */
    public static void terminate() {
        IOLSession.getInstance().terminateSession();
    }

    /**
     * This method is called when an activity from the application is started.
     */
    public static void activityStarted() {
        IOLSession.getInstance().enterForeground();
    }

    /**
     * This method is called when all activities are stopped. (When the application stops
     * to be in the foreground)
     */
    public static void activityStopped() {
        IOLSession.getInstance().enterBackground();
    }

    /**
     * Immediately sends all collected events.
     */
    public static void flush() {
        IOLSession.getInstance().sendEvents(true);
    }
    /**
     * Checks if events have been cached. If so, it initiates the sending of the stored events.
     */
    public final void sendStoredEvents() {
        // Check if events have been cached:
        post(new EventTask() {
            @Override
            public void execute() {
                // A cached archive triggers flush, which posts the send behind the tasks already
                // queued.
                JSONArray cachedEvents = eventCache.loadArchive();

                if (cachedEvents != null && cachedEvents.length() > 0) {
                    IOLSession.flush();
                }
            }
        });
    }

    /**
     * Issues a call to send the currently stored events. Aborts if another dispatch <code>Thread</code> is still running.
     */
    public final void sendEvents(final boolean sendIfLowerMax) {
        post(new EventTask() {

            @Override
            public void execute() {

                if (!active) {
                    Logger2.warn("Sending events aborted. Reason: IOLSession has been terminated!");
                    return;
                }
                if (IOLSession.this.dispatchThread != null) {
                    Logger2.warn("Sending events aborted! Reason: still running another dispatch process!");
                    return;
                }
                if (IOLSession.this.events.length() == 0) {
                    Logger2.warn("Sending events aborted! Reason: no events to send!");
                    return;
                }
                if (!sendIfLowerMax) {
                    // Example with maxBulkEvents 10: 7 events wait unless sendIfLowerMax is true,
                    // and 10 events go ahead.
                    if (IOLSession.this.events.length() < IOLSession.this.config.getMaxBulkEvents()) {
                        String msg = String.format(Locale.getDefault(),
                                "Sending events aborted! Reason: number of collected events(%d) is less than maxBulkEvents(%d)",
                                IOLSession.this.events.length(), IOLSession.this.config.getMaxBulkEvents());
                        Logger2.warn(msg);
                        return;
                    }

                    if (IOLSession.this.events.length() > IOLSession.this.config.getMaxBulkEvents()) {
                        // With 15 events and max 10 the remainder is 5, so an offline send aborts
                        // here. With 20 events it passes on to the connection check below.
                        if (!NetworkDetector.isConnected() &&
                                IOLSession.this.events.length() % IOLSession.this.config.getMaxBulkEvents() != 0) {
                            Logger2.warn("Sending events aborted. Reason: no internet connection!");
                            return;
                        }
                    }
                }

                EventStatistics counter = EventStatistics.getInstance(IOLSession.this.appContext);

                long initLength = IOLSession.this.events.length();

                // Drops events beyond the configured limit. The dropped count is added to the
                // statistics.
                IOLSession.this.events = EventFilter.filter(IOLSession.this.events, IOLSession.this.config.getEventLimit());

                long diff = (initLength - IOLSession.this.events.length());
                if (diff > 0) {
                    counter.addDiscarded(diff);
                }

                if (IOLSession.this.events.length() == 0) {
                    Logger2.notice("Sending events aborted! Reason: no events to send!");
                    return;
                }
                if (!NetworkDetector.isConnected()) {
                    Logger2.warn("Sending events aborted. Reason: no internet connection!");
                    return;
                }

                // The queue is swapped out before dispatch. New events collect in a fresh array,
                // and the batch in flight is kept in the event cache.
                final JSONArray eventsToSend = IOLSession.this.events;
                IOLSession.this.events = new JSONArray();

                IOLSession.this.eventCache.cacheEvents(eventsToSend);

                // While dispatchThread is set, every later send aborts. Only resetDispatch and
                // reenqueueCachedEvents clear it.
                IOLSession.this.dispatchThread = new Thread(new EventDispatcher(appContext, eventsToSend));
                IOLSession.this.dispatchThread.start();
            }
        });

    }

    /**
     * Clears the cached events of the last dispatch so that a new dispatch can be started.
     */
    public void resetDispatch() {
        post(new EventTask() {
            @Override
            public void execute() {
                IOLSession.this.eventCache.clearCachedEvents();
                IOLSession.this.dispatchThread = null;
            }
        });

    }

    /**
     * Merges the cached events back into the event queue, saves the merged events and deletes the cache.
     *
     * @see #resetDispatch()
     */
    public void reenqueueCachedEvents() {
        post(new EventTask() {
            @Override
            public void execute() {
                if (eventCache.hasCachedEvents()) {
                    JSONArray cachedEvents = eventCache.takeCachedEvents();

                    DebugLog.debug("Cached: " + events.length() + " events.");
                    DebugLog.debug("Reenqueued: " + cachedEvents.length() + " events.");

                    // Cached events go before the ones queued since, and the merged queue is then
                    // persisted.
                    IOLSession.this.events = EventMerger.merge(cachedEvents, events);

                    // save merged events
                    eventCache.saveArchive(events);

                    DebugLog.debug("Merged: " + events.length() + " events.");
                    DebugLog.debug("Events: " + events.toString());

                    //Delete the cache (because we already merged the content to the events-queue
                    eventCache.clearCachedEvents();
                }

                IOLSession.this.dispatchThread = null;
            }
        });
    }

    /**
     * Archives all not send events in {@link #events}.
     */
    public final void archiveEvents() {
        post(new EventTask() {
            @Override
            public void execute() {
                DebugLog.trace("Archiving events: " + events.length() + "\n" + events.toString());
                eventCache.saveArchive(events);
            }
        });
    }

    /**
     * Tries to unarchive events.
     */
    public final void unarchiveEvents() {
        post(new EventTask() {
            @Override
            public void execute() {
                //check for eventcache in Memory:
                if (events == null || events.length() <= 0) {
                    //No elements in memory or eventcache == null
                    //check if we have any archived events
                    events = eventCache.loadArchive();
                    Logger2.info("Unarchived " + events.length() + " cached events");
                } else {
                    Logger2.info(events.length() + " cached events still in memory");
                }
            }
        });
    }

    public final void startSession() {
        if (handlerThread.isAlive()) {
            return;
        }

        handlerThread.start();

        // Posted before anything else from this session, so config is loaded before any later task
        // reads it.
        post(new EventTask() {
            @Override
            public void execute() {
                if (!ConfigFile.hasDefaultConfig(appContext)) {
                    Log.e("INFOnline",
                            "The INFOnline default config file cannot be found! Nothing will be logged if fetching of a current version fails!\n"
                                    + "Please make sure you included the INFOnline Library correctly as Android Library Project (see Integration Guide) and that "
                                    + "the INFOnline library project contains the default config ('INFOnlineLib/res/raw/infonline_lib_config')!\n"
                                    + "Or, if you added the infonlinelib_priv.jar to your build path, make sure that the default config file can be "
                                    + "found at 'res/raw/infonline_lib_config' in your project.\n");
                }

                config = ConfigLoader.loadConfig(appContext);

                Logger2.info("Using config: " + config.toString());
            }
        });

        // Marks the session active and sends whatever is queued, regardless of the bulk threshold.
        restartSession();
    }

    public final void restartSession() {
        post(new EventTask() {
            @Override
            public void execute() {
                if (!active) {
                    Logger2.notice("IOLSession has been restarted.");
                    active = true;
                }
            }
        });

        sendEvents(true);
    }

    /**
     * Terminates the current session.<br> All unsent data is lost and the session is marked as inactive.
     */
    public final void terminateSession() {
        post(new EventTask() {

            @Override
            public void execute() {
                if (active) {
                    Logger2.notice("IOLSession has been terminated and " + events.length() + " Events have been deleted!");
                }
                // While inactive, logEvent drops events and sendEvents aborts, until
                // restartSession sets the flag again.
                active = false;

                // removes cache data
                eventCache.clearAll();

                events = new JSONArray();
            }
        });
    }

    public final synchronized void post(EventTask runnable) {
        handlerThread.enqueue(runnable);
    }

    @SuppressWarnings("unused")
    public void logEvent(final TrackingEvent event) {

        post(new EventTask() {

            @Override
            public void execute() {
                if (!active) {
                    Logger2.notice(String.format("%s.%s not logged because IOLSession has been terminated.",
                            event.getSource().getCategory(), event.getSource().getState()));
                    return;
                }

                // Only sources the loaded config tracks are queued. Others are reported as
                // rejected.
                if (config.isTracked(event.getSource())) {
                    events.put(event.getJson());
                    Logger2.eventLogged(event);
                } else {
                    Logger2.eventRejected(event);
                }
            }
        });

        // Posted after the logging task, so the new event is already queued when the bulk
        // threshold is checked.
        sendEvents(false);
    }

    /**
     * Tells the IOLSession if it is currently in background or in foreground. This affects the way events will be send.
     */
    public final void enterForeground() {

        // sessionDepth counts started activities. The background flag is true only while none are
        // started, so this block runs once per return to the foreground.
        sessionDepth += 1;
        if (background) {
            unarchiveEvents();

            // if not send already, send them now
            sendStoredEvents();

            // Only on the first start
            if (firstStart) {
                firstStart = false;
                checkStalledEvents();
                Analytics.logLifecycleEvent(AnalyticsEvent.ApplicationStart);
                trackAppStart();
            }
            Analytics.logLifecycleEvent(AnalyticsEvent.ApplicationEnterForeground);
            attachListeners();
            trackForeground();
        }
        background = false;
    }

    public final void enterBackground() {
        sessionDepth -= 1;
        // The last stop brings the depth back to 0 and runs the background work.
        background = sessionDepth == 0;
        if (background) {
            trackBackground();
            detachListeners();
            Analytics.logLifecycleEvent(AnalyticsEvent.ApplicationEnterBackground);
            // The send is posted before the archive task, so the archive holds only what remains
            // after a dispatch has taken its batch.
            sendEvents(true);
            archiveEvents();
        }
    }

    public final void attachListeners() {
        post(new EventTask() {
            @Override
            public void execute() {
                contextListeners.onAttach(appContext);
            }
        });
    }

    public final void detachListeners() {
        post(new EventTask() {
            @Override
            public void execute() {
                contextListeners.onDetach(appContext);
            }
        });
    }

    public final void trackAppStart() {
        post(new EventTask() {
            @Override
            public void execute() {
                lifecycleTracker.onApplicationStart(appContext);
            }
        });
    }

    public final void trackForeground() {
        post(new EventTask() {
            @Override
            public void execute() {
                lifecycleTracker.onForeground(appContext);
            }
        });
    }

    public final void trackBackground() {
        post(new EventTask() {
            @Override
            public void execute() {
                lifecycleTracker.onBackground(appContext);
            }
        });
    }

    /**
     * This method checks for stalled events on start up.
     */
    public final void checkStalledEvents() {
        post(new EventTask() {
            @Override
            public void execute() {
                Logger2.info("Checking for stalled events.");

                // Check if events have been cached:
                if (eventCache.hasCachedEvents()) {
                    JSONArray cachedEvents = eventCache.takeCachedEvents();

                    DebugLog.debug("Cached: " + events.length() + " events.");
                    Logger2.info("Reenqueued " + cachedEvents.length() + " stalled events.");

                    IOLSession.this.events = EventMerger.merge(cachedEvents, events);

                    DebugLog.debug("Merged: " + events.length() + " events.");

                    //Delete the cache (because we already merged the content to the events-queue
                    eventCache.clearCachedEvents();
                } else {
                    Logger2.info("No stalled events found.");
                }
            }
        });
    }

    public Context getAppContext() {
        return appContext;
    }

    public static String getOfferIdentifier() {
        return IOLSession.getInstance().offerIdentifier;
    }

    public String getSecondaryIdentifier() {
        return secondaryIdentifier;
    }

    public String getTertiaryIdentifier() {
        return tertiaryIdentifier;
    }

    public static IOLSession getInstance() {
        if (IOLSession.instance == null) {
            throw new RuntimeException(
                    "IOLSession must be initialized with IOLSession.initIOLSession() before any method can be used on IOLSession!");
        }
        return IOLSession.instance;
    }

    private abstract static class EventTask implements Runnable {
        public abstract void execute();

        @Override
        public void run() {

            try {
                execute();
            } catch (Exception ex) {
                Logger2.error("An unexpected Exception has been thrown. Please report the following stacktrace to INFOnline.\n");
                Logger2.error("INFOnline library version 1.1.2\n");
                try {
                    final StringWriter stacktrace = new StringWriter();
                    final PrintWriter pw = new PrintWriter(stacktrace);
                    ex.printStackTrace(pw);
                    pw.close();
                    Logger2.error(stacktrace.toString());
                } catch (Exception innerException) {
                    // Even logging did not work ;(
                    if (IOLSession.isEnabled()) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private final static class TrackingThread extends HandlerThread {

        public Handler handler;

        public TrackingThread() {
            super("TrackingThread");
        }

        /**
         * handler is null until start has run, so enqueue before start throws.
         */
        public synchronized void enqueue(EventTask what) {
            handler.post(what);
        }

        @Override
        public void start() {
            super.start();
            // getLooper waits for the thread's looper, so the handler exists as soon as start
            // returns.
            handler = new Handler(getLooper());
        }
    }
}
