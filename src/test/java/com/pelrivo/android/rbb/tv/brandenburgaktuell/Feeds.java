/*
 * Serves canned feed documents to the app from a local MockWebServer and records what the app's
 * data repository reports back, one instance per test. start points every data key's update URL at
 * this server. dispatch then answers each request by its typ (or typ/subtyp, or full path) with
 * the document queued by serve, and uses each document only once. As a refresh listener it queues
 * "key STATUS" strings, which next, sync and loadConfig read in arrival order. The refreshed
 * latches let a test wait until a typ's next request has led to a refresh the app's listeners
 * heard.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelrivo.android.rbb.tv.library.Application;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import unnamed.ConfigRequestBuilder;
import unnamed.DataConfig;
import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.MetadataStore;

/**
 * The content server for a test: a mockwebserver that the app's data keys are pointed at. It
 * answers each typ (or typ/subtyp) once with the document the test gives, and "uptodate" else.
 * As a listener it collects "key STATUS" of every refresh it hears. As a rule (@Rule) it runs
 * for each test: started before, closed after.
 */
final class Feeds extends Dispatcher implements DataRepository.DataRefreshListener<DataObject>, TestRule {

    /**
     * The measurement server of the session that the app starts (IOLSession): set before the
     * first app start of a test class, so that the session talks to no other host.
     */
    static MockWebServer measurement;

    /**
     * JUnit builds a new test instance for every test, so each test gets its own server, answer
     * map and queue.
     */
    final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map because dispatch runs on the server's threads while the test thread calls
     * serve.
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * A blocking FIFO so that next can wait up to 10 s for listener calls that may arrive on other
     * threads.
     */
    final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /** By typ: opens once the app's listeners have heard the refresh that the typ's next request starts. */
    final Map<String, CountDownLatch> refreshed = new ConcurrentHashMap<>();

    /** Starts the server and points the update URL of every data key with one at it. */
    Feeds start() throws IOException {
        // Raising the level to WARNING hides the server's per-request INFO lines.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        // The dispatcher is set before start, so even the first request reaches dispatch.
        server.setDispatcher(this);
        server.start();
        // The entries are changed in place, so this only works once the app's data manager and its
        // config exist.
        for (DataConfig.DataConfigEntry entry : Application.getDataManager().getDataConfig().getAllConfigs().values()) {
            if (entry.getUpdateUrl() != null) {
                entry.setUpdateUrl(base() + new URL(entry.getUpdateUrl()).getFile());
            }
        }
        // Returns this so that a call can be chained.
        return this;
    }

    @Override
    public Statement apply(final Statement test, Description description) {
        // close sits in finally, so the server is shut down even when the test throws.
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start();
                try {
                    test.evaluate();
                } finally {
                    close();
                }
            }
        };
    }

    /**
     * The field is static and checked for null, so the first call in the JVM creates the server
     * and sets ConfigRequestBuilder's URL, and every later call reuses both.
     */
    static void startMeasurementServer() throws IOException {
        if (measurement == null) {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            measurement = new MockWebServer();
            // the session keeps its own config (304) and its events are taken (200)
            measurement.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // For example "/measurement/config" gets 304 and any other path gets 200 with
                    // an empty body.
                    return new MockResponse().setResponseCode(request.getPath().endsWith("/config") ? 304 : 200);
                }
            });
            measurement.start();
            // The URL ends in "/measurement/", so relative paths the session adds land under that
            // prefix.
            ConfigRequestBuilder.serverUrl = measurement.url("/measurement/").toString();
        }
    }

    String base() {
        // There is no trailing slash, so a file part starting with "/" joins cleanly, as in start.
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    /**
     * Answers the next request for the feed (typ or typ/subtyp, or the path of a request without
     * typ) with the document; ' stands for ".
     */
    void serve(String feed, String document) {
        // Every apostrophe becomes a double quote, including any inside the content, so
        // "{'a':'b'}" is served as {"a":"b"}. put replaces an earlier unanswered document for the
        // same feed.
        answers.put(feed, new MockResponse().setBody(document.replace('\'', '"')));
    }

    void serve(String feed, MockResponse response) {
        answers.put(feed, response);
    }

    /** A document of the typ at version 1 with the rows; ' stands for ". */
    static String doc(String typ, String rows) {
        // For example doc("news", "{'i':'1'}") gives
        // {'eof':1,'typ':'news','ver':'1','minver':'0','data':[{'i':'1'}]}. Empty rows give an
        // empty data array, and serve turns the apostrophes into quotes.
        return "{'eof':1,'typ':'" + typ + "','ver':'1','minver':'0','data':[" + rows + "]}";
    }

    /**
     * Loads the config as the app does when it starts (loadConfig also fetches every due key) and
     * waits until each of those fetches has ended, so that none takes an answer the test serves later.
     */
    void loadConfig() throws InterruptedException {
        // Each due key gets this listener before loadConfig runs, so no refresh it starts can pass
        // unheard.
        DataRepository data = Application.getDataManager();
        List<String> due = new ArrayList<>();
        for (Map.Entry<String, DataConfig.DataConfigEntry> entry : data.getDataConfig().getAllConfigs().entrySet()) {
            // Only keys for which shouldUpdate holds at this moment are counted.
            if (entry.getValue().shouldUpdate()) {
                due.add(entry.getKey());
                data.addListener(this, entry.getKey());
            }
        }
        Application.getInstance().loadConfig();
        for (String key : due) {
            // One entry is taken per due key, in any order. A key that stays silent for 10 s fails
            // with "nothing heard".
            next();
        }
        for (String key : due) {
            // The listeners are removed again, so later refreshes of these keys don't fill the
            // queue.
            data.removeListener(this, key);
        }
        // Drops any extra entries, so the next call to next starts from an empty queue.
        heard.clear();
    }

    /** Serves a tab config of the rows and loads it into the repository. */
    void loadTabs(String rows) throws InterruptedException {
        serve("tabconfig", doc("tabconfig", rows));
        // sync forces the refresh, and a freshly stored config reports NEW.
        assertEquals("tabconfig NEW", sync("tabconfig"));
    }

    /** Waits (10 s at most) until the refresh that the typ's watched request starts has been heard. */
    void awaitRefreshed(String typ) throws InterruptedException {
        // If a typ has no latch, the method returns at once. await's result is not checked, so
        // after 10 s it returns without failing.
        CountDownLatch latch = refreshed.get(typ);
        if (latch != null) {
            latch.await(10, TimeUnit.SECONDS);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String feed = request.getRequestUrl().queryParameter("typ");
        String subtyp = request.getRequestUrl().queryParameter("subtyp");
        // A request without a typ query parameter never takes part in latches.
        final CountDownLatch latch = feed == null ? null : refreshed.get(feed);
        // Only while the latch is still closed; every such request adds one more listener that
        // counts the latch down.
        if (latch != null && latch.getCount() > 0) {
            // registered before the answer leaves, so it is among the listeners the refresh reaches
            DataRepository.DataRefreshListener<DataObject> listener = (key, store) -> latch.countDown();
            Application.getDataManager().addListener(listener, feed);
        }
        // The key is chosen like this: "?typ=news&subtyp=x" looks up "news/x", "?typ=news" looks
        // up "news", and a request without typ looks up its full path including the query. remove
        // makes each answer one-shot.
        MockResponse answer = answers.remove(feed == null ? request.getPath() : subtyp == null ? feed : feed + "/" + subtyp);
        // Any request with nothing queued gets a 200 with an uptodate body.
        return answer != null ? answer : new MockResponse().setBody("{\"uptodate\":1}");
    }

    /** The next request for the given typ; requests for other feeds are passed over. */
    RecordedRequest request(String typ) throws InterruptedException {
        while (true) {
            // takeRequest consumes the recorded requests in order, so requests skipped here are
            // gone for later calls.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // Fails if no request arrives within 10 s.
            assertNotNull("no request for " + typ, request);
            if (typ.equals(request.getRequestUrl().queryParameter("typ"))) {
                return request;
            }
        }
    }

    @Override
    public void onDataRefresh(String key, MetadataStore<DataObject> store) {
        // Entries look like "tabconfig NEW", with the status as store.getStatus gives it.
        heard.add(key + " " + store.getStatus());
    }

    /** What the next refresh this listener hears reports. */
    String next() throws InterruptedException {
        // poll takes the oldest entry, so anything left unread from earlier is returned before
        // newer entries.
        String result = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing heard", result);
        return result;
    }

    /** Refreshes the key (forced) with this listener and returns what it hears. */
    String sync(String key) throws InterruptedException {
        // The forced refresh reports to this listener, and its result is the next queued entry.
        Application.getDataManager().refresh(this, key, true);
        return next();
    }

    /** Also drops the base URL that a config from this server left in the app. */
    void close() throws IOException {
        // Resets the base URL before the server goes away, so the next test doesn't reach a closed
        // port.
        Application.baseUrl = null;
        server.shutdown();
    }
}
