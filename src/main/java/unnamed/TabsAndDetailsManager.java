/*
 * Keeps one fragment container in step with a tab host: each tab tag maps to a TabInfo whose class
 * array lists slot 0 as the tab's main view and higher slots as detail views. onTabChanged
 * detaches every fragment of the old tab and attaches the new tab's current slot in one
 * transaction, while showDetails, closeDetails and showDetailAt move between slots of the current
 * tab through showFragment. Fragments are created on first use and kept in the array, so returning
 * to a slot reattaches the same instance. A pending animation is shared state that the next
 * transaction built consumes and clears.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.pelrivo.android.library.widget.ConfigurableTabHost;

import java.util.HashMap;
import java.util.Map;

public class TabsAndDetailsManager implements TabHost.OnTabChangeListener {

    private static final String TAG = TabsAndDetailsManager.class.getSimpleName();


    public enum PopBehavior {
        ALL_FRAGMENTS,
        ONLY_LOAD,
        MAIN_FRAGMENT,
        NONE,
    }

    /**
     * Per-tag state: classes and fragments are parallel arrays indexed by slot, currentIndex names
     * the attached slot, and arguments go to every fragment this tab instantiates.
     */
    private class TabInfo {

        private String tag = null;
        private Class<?>[] classes = null;
        private Fragment[] fragments = null;
        private int currentIndex = 0;
        private Bundle arguments = null;

        /**
         * True when the tab has at least one detail slot; showDetails switches slots only in that
         * case.
         */
        private boolean isMultiClass() {
            return classes.length > 1;
        }

        TabInfo(String tag, Class<?>[] classes, Bundle arguments, PopBehavior popBehavior) {
            this.tag = tag;
            this.classes = classes;
            this.arguments = arguments;

            currentIndex = 0;

            // A tab without classes gets no fragments array; onTabChanged skips such tabs, so
            // nothing of it is attached.
            if (classes == null) {
                return;
            }

            fragments = new Fragment[classes.length];

            // detach fragments that survived from a previous instance
            for (int i = 0; i < classes.length; ++i) {
                // tag + i is the same name attachFragment passes to add for a new fragment, so a
                // non-null slot here is reused there instead of being instantiated again.
                fragments[i] = activity.getSupportFragmentManager().findFragmentByTag(tag + i);
                // Survivors are detached at once so that only the slot chosen later by
                // attachFragment shows; commitAllowingStateLoss lets this run even after the
                // activity saved its state.
                if (fragments[i] != null && !fragments[i].isDetached()) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.detach(fragments[i]);
                    ft.commitAllowingStateLoss();
                }
            }
        }

        /**
         * Creates the current slot's fragment on first use with the tab's arguments. A new
         * fragment goes to add with its name, an existing one goes to attach.
         */
        void attachFragment(FragmentTransaction transaction,
                            DataObject details, boolean isMain) {
            boolean newFragment = fragments[currentIndex] == null;
            if (newFragment) {
                fragments[currentIndex] = Fragment.instantiate(activity,
                        classes[currentIndex].getName(), arguments);
            }

            // popDetail and showFragmentAt pass isMain true, so a revisited slot keeps its earlier
            // details; showDetails passes false with its data, and onTabChanged passes false with
            // null.
            if (!isMain && fragments[currentIndex] instanceof DetailsListener) {
                DetailsListener listener = (DetailsListener) fragments[currentIndex];
                listener.setDetails(details);
            }

            // Each attach tells a TagListener fragment its tab tag, whether the fragment is new or
            // reused.
            if (fragments[currentIndex] instanceof TagListener) {
                ((TagListener) fragments[currentIndex]).onTagShown(tag);
            }

            if (newFragment) {
                transaction.add(containerId, fragments[currentIndex],
                        tag + currentIndex);
            } else {
                transaction.attach(fragments[currentIndex]);
            }
        }

        /**
         * Detaches the fragments but keeps the instances, and resets currentIndex so that
         * returning to this tab shows slot 0.
         */
        void detachFragments(FragmentTransaction transaction) {
            for (int i = 0; i < fragments.length; ++i) {
                if (fragments[i] != null && !fragments[i].isDetached()) {
                    transaction.detach(fragments[i]);
                }
            }
            currentIndex = 0;
        }

        Fragment getCurrentFragment() {
            return fragments[currentIndex];
        }

        boolean isDetailShown() {
            return currentIndex != 0;
        }

        /**
         * Steps back one slot, e.g. from 2 to 1; its only caller, closeDetails, checks
         * isDetailShown first, so the index stays at 0 or above.
         */
        void popDetail() {
            showFragment(currentIndex - 1, null, true);
        }

        void showFragmentAt(int index) {
            showFragment(index, null, true);
        }

        /**
         * index must lie within classes, or classes[index] throws. The old slot is detached before
         * currentIndex changes.
         */
        void showFragment(int index, DataObject data, boolean isMain) {

            Logger.verbose(
                    TAG,
                    "show view " + classes[index].getName());

            FragmentTransaction transaction =
                    activity.getSupportFragmentManager().beginTransaction();
            // The animation applies to this one transaction only and is then cleared, so later
            // switches run without it.
            if (TabsAndDetailsManager.this.pendingAnimation) {
                transaction.setCustomAnimations(TabsAndDetailsManager.this.enterAnimation,
                        TabsAndDetailsManager.this.exitAnimation);
                TabsAndDetailsManager.this.pendingAnimation = false;
                TabsAndDetailsManager.this.enterAnimation = 0;
                TabsAndDetailsManager.this.exitAnimation = 0;
            }

            // When index equals currentIndex, the same fragment is detached and reattached within
            // this transaction.
            if (fragments[currentIndex] != null) {
                transaction.detach(fragments[currentIndex]);
            }

            currentIndex = index;
            attachFragment(transaction, data, isMain);

            transaction.commit();
            // Running the commit at once keeps getCurrentFragment in step with the screen when
            // this returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Supplies empty zero-size views, used as every tab's content, since the real content lives in
     * containerId, and as the indicator when the view factory returns null.
     */
    private class IndicatorViewFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public IndicatorViewFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {

            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    public interface DetailsListener {
        void setDetails(final DataObject data);
    }

    public interface TagListener {
        void onTagShown(String tag);
    }

    /**
     * Implemented by the activity; returning true makes onTabChanged return before any fragment
     * change or listener call.
     */
    public interface TabSelectionInterceptor {
        boolean shouldBlock(String tag);
    }

    private FragmentActivity activity = null;
    private ConfigurableTabHost tabHost = null;
    private int containerId;
    private ViewFactory viewProvider = null;

    private boolean pendingAnimation;
    private int enterAnimation;
    private int exitAnimation;
    /**
     * When true, selecting the tab that is already current while a detail is shown returns it to
     * slot 0.
     */
    private boolean closeDetailsOnTabHit = false;

    /**
     * Keyed by tab tag; adding the same tag again replaces the earlier TabInfo.
     */
    private HashMap<String, TabInfo> tabInfos = null;
    /**
     * Null until the first onTabChanged for a tab that has classes.
     */
    private TabInfo currentTabInfo = null;

    public TabsAndDetailsManager(FragmentActivity activity, ConfigurableTabHost tabHost,
                                 int containerId, ViewFactory provider, boolean closeDetailsOnTabHit) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        viewProvider = provider;
        this.closeDetailsOnTabHit = closeDetailsOnTabHit;

        this.tabInfos = new HashMap<>();

        if (tabHost != null) {
            tabHost.setOnTabChangedListener(this);
        } else {
            Logger.debug(TAG, "created TabsAndDetailsManager without tab host => only addTabInfoAvailable");
        }

        // With no tab host this check is skipped; with one, the option is refused unless the host
        // is reclickable.
        if (closeDetailsOnTabHit && tabHost != null && !tabHost.isReclickable()) {
            throw new IllegalStateException("can't use closeDetailsOnTabHit if tab host is not set to be recklickable");
        }
    }

    public void addTab(TabHost.TabSpec tabSpec, Map<String, Object> tabConfiguration, Class<?>[] vClasses,
                       Bundle vArgs, PopBehavior popBehavior) {

        IndicatorViewFactory indicatorViewFactory =
                new IndicatorViewFactory(activity);

        String tag = tabSpec.getTag();
        // A null view from the factory falls back to an empty indicator view.
        View view = viewProvider.createView(tabConfiguration);
        tabSpec.setIndicator(view == null ? indicatorViewFactory.createTabContent(tag) : view);

        tabSpec.setContent(indicatorViewFactory);

        TabInfo info = new TabInfo(tag, vClasses, vArgs, popBehavior);
        this.tabInfos.put(tag, info);

        // selected is true exactly when the tab has no fragment classes of its own.
        boolean selected = vClasses == null;
        tabHost.addTabAndScroll(tabSpec, selected);
    }

    public void addTabInfo(String viewTag, Class<?>[] vClasses,
                           Bundle vArgs, PopBehavior popBehavior) {
        TabInfo info = new TabInfo(viewTag, vClasses, vArgs, popBehavior);
        this.tabInfos.put(viewTag, info);
    }

    public void setCurrentTab(String tag) {
        // Without a tab host there is no listener callback, so the change is applied here
        // directly.
        if (tabHost == null) {
            onTabChanged(tag);
        } else {
            tabHost.setCurrentTabByTag(tag);
        }
    }

    public void clearTabs() {

        for (Map.Entry<String, TabInfo> entry : tabInfos.entrySet()) {
            TabInfo info = entry.getValue();
        }

        // Only the host's tabs are cleared; tabInfos and currentTabInfo keep their entries.
        if (tabHost != null) {
            tabHost.clearAllTabs();
        }
    }

    @Override
    public void onTabChanged(String tabId) {

        TabInfo newTab = tabInfos.get(tabId);
        // Unknown tags are logged and ignored, leaving the shown fragment as it was.
        if (newTab == null) {
            Logger.warn(TAG, "can't found tab with tag '" + tabId
                    + "'. this can occur, if customer data contains wrong tab targets");
            return;
        }

        if (activity instanceof TabSelectionInterceptor &&
                ((TabSelectionInterceptor) activity).shouldBlock(tabId)) {
            Logger.warn(TAG, "OnTabSelected returned true so ignoring tab selection");
            return;
        }

        // A different tab without classes is skipped here, so currentTabInfo and the shown
        // fragments stay on the previous tab.
        if (currentTabInfo != newTab) {
            if (newTab.classes != null) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

                if (pendingAnimation) {
                    ft.setCustomAnimations(
                            enterAnimation, exitAnimation);
                    pendingAnimation = false;
                    enterAnimation = 0;
                    exitAnimation = 0;
                }

                // A tab's index is reset whenever it stops being current, so the new tab attaches
                // its slot 0.
                if (currentTabInfo != null) {
                    currentTabInfo.detachFragments(ft);
                }
                if (newTab != null) {
                    newTab.attachFragment(ft, null, false);
                }

                currentTabInfo = newTab;
                ft.commit();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        } else { // same tab
            // This reaches slot 0 only while a detail is shown, since showDetailAt checks
            // isDetailShown.
            if (closeDetailsOnTabHit) {
                showDetailAt(0);
            }
        }

        // The activity hears of every selection that passed the lookup and the interceptor,
        // including repeated hits and tabs without classes.
        if (activity instanceof TabHost.OnTabChangeListener) {
            ((TabHost.OnTabChangeListener) activity).onTabChanged(tabId);
        }
    }

    public Fragment getCurrentFragment() {
        return currentTabInfo == null ? null : currentTabInfo.getCurrentFragment();
    }

    public String getCurrentTag() {
        return currentTabInfo == null ? null : currentTabInfo.tag;
    }

    public ViewFactory getViewProvider() {
        return viewProvider;
    }

    public boolean hasDetails() {
        return currentTabInfo != null && currentTabInfo.isDetailShown();
    }

    public void closeDetails() {
        if (currentTabInfo.isDetailShown()) {
            currentTabInfo.popDetail();
        }
    }

    /**
     * Works only from a detail slot; for example, showDetailAt(0) from slot 2 returns straight to
     * the main view.
     */
    public void showDetailAt(int index) {
        if (currentTabInfo.isDetailShown()) {
            currentTabInfo.showFragmentAt(index);
        }
    }

    /**
     * kind is used as the slot index, so it must lie between 0 and classes.length - 1; on a
     * single-class tab only a warning is logged.
     */
    public void showDetails(int kind, DataObject data) {
        Logger.debug(TAG, "enter showDetails(" + kind + "|" + data + ")");
        if (currentTabInfo.isMultiClass()) {
            currentTabInfo.showFragment(kind, data, false);
        } else {
            Logger.warn(TAG, "showDetails called for \"" + currentTabInfo.tag
                    + "\" but has now detail view");
        }
    }
}
