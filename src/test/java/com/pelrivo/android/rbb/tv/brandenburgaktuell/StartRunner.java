/*
 * Drives the app's start under Robolectric and turns the resulting screen into text lines. main
 * runs only the start test through JUnitCore, so the runner and its @Config shadows apply. start
 * sets tablet qualifiers when asked, launches the launcher activity and then the activity it
 * started, and polls the main looper until the described screen stops changing. describe walks the
 * view tree from the decor view. Its lines serve both as the change check in waitForScreen and as
 * the printed output, and StartTest reuses launch and describe.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Starts the app the way the launcher does, under Robolectric: the Application from the manifest,
 * then the manifest's launcher activity and the activity it opens. It lets the main screen load
 * from the content server that data_config.properties names, and prints what the screen shows.
 * -Dscreen=tablet starts it on a large landscape screen; the default is a phone.
 * Run: mvn -q test-compile exec:exec@run [-Dscreen=tablet]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class StartRunner {

    /**
     * Robolectric's own TabHost shadow keeps the tabs aside and never selects the first tab added;
     * these shadows let the framework's TabHost run as on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Declares no methods, so every TabSpec call goes to the framework code. It works together
    // with RealTabHost in the @Config list.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** How long the main screen may take to load, and how long it must stay unchanged. */
    static final long LOAD_MILLIS = 20000;
    // STABLE_MILLIS is measured from the last change, so it also ends the wait early: a screen
    // that settles after 3 s returns at about 5 s instead of waiting out LOAD_MILLIS.
    static final long STABLE_MILLIS = 2000;

    // Exits with 0 on success and 1 otherwise. Only the first failure's trace is printed.
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartRunner.class, "start"));
        if (!result.wasSuccessful()) {
            System.err.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Must run before launch builds any activity. The leading + adds large-land to the current
        // qualifiers rather than replacing them.
        if ("tablet".equals(System.getProperty("screen"))) {
            RuntimeEnvironment.setQualifiers("+large-land");
        }
        Activity main = launch();
        waitForScreen(main, LOAD_MILLIS);
        for (String line : describe(main)) {
            System.out.println(line);
        }
    }

    /**
     * Builds the launcher activity from the launcher intent and then the activity it starts; returns
     * that one.
     */
    static Activity launch() throws ClassNotFoundException {
        // Resolves the launcher activity from the manifest through the package manager and builds
        // it with setup (create, start, resume). It then follows the intent that activity started.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name), launcher)
                .setup().get();
        // Holds only an activity started by the time setup returned; if none was, next is null and
        // the following line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // The cast is unchecked, so a name that is not an Activity subclass fails only once the
        // class is used.
        return (Class<? extends Activity>) Class.forName(name);
    }

    /**
     * Runs the main looper until what the screen shows has stayed the same for STABLE_MILLIS, or
     * the time is up. The data arrives on loader threads, which post to the main looper.
     */
    static void waitForScreen(Activity activity, long millis) throws InterruptedException {
        // end caps the whole wait, while changed marks when the lines last differed; the loop
        // stops at whichever limit is reached first.
        long end = System.currentTimeMillis() + millis;
        long changed = System.currentTimeMillis();
        // Starts as null so the first description always counts as a change.
        List<String> last = null;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - changed < STABLE_MILLIS) {
            // Runs every task already posted to the main looper, including those the loader
            // threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = describe(activity);
            if (!now.equals(last)) {
                last = now;
                changed = System.currentTimeMillis();
            }
            // Gives the background threads wall-clock time to finish their work and post their
            // results.
            Thread.sleep(100);
        }
    }

    /**
     * The screen in lines: the activity, the tab bar, every shown text and each shown list's rows
     * (the texts of each row).
     */
    static List<String> describe(Activity activity) {
        List<String> lines = new ArrayList<String>();
        // Naming the activity class first means a switch to another activity also counts as a
        // change in waitForScreen.
        lines.add("screen: " + activity.getClass().getName());
        describe(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    static void describe(View view, List<String> lines) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TabHost) {
            TabHost tabHost = (TabHost) view;
            // A TabHost is not a list or a text, so after this line it still falls through to the
            // ViewGroup branch and its children are walked too.
            lines.add("tab bar: " + tabHost.getTabWidget().getTabCount() + " tabs, selected: " + tabHost.getCurrentTabTag());
        }
        // A list is read from its adapter, not from its laid-out children. Every row goes through
        // getView with no view to reuse, and the list's children are not walked. Three rows give
        // "list: 3 rows" and then row 0 to row 2.
        if (view instanceof AbsListView) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            // A list with no adapter yet reports 0 rows.
            int count = adapter == null ? 0 : adapter.getCount();
            lines.add("list: " + count + " rows");
            for (int i = 0; i < count; i++) {
                List<String> texts = new ArrayList<String>();
                texts(adapter.getView(i, null, (ViewGroup) view), texts);
                lines.add("  row " + i + ": " + String.join(" | ", texts));
            }
        } else if (view instanceof TextView && !(view instanceof EditText)) {
            // EditText extends TextView but is excluded above, so input fields add no text lines.
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Text is trimmed and line breaks become spaces, so each text stays on one line;
                // blank text adds nothing.
                lines.add("text: " + text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            // Only views that are neither lists nor texts are descended into here.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /** The non-empty texts of a row that are not hidden. */
    static void texts(View view, List<String> texts) {
        // Unlike describe, this checks only the view's own visibility. Rows built by getView are
        // not attached to a parent, so isShown would report them as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth-first in child order. describe joins them with " | ", so a
        // title view and a text view give "First title | First text".
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
