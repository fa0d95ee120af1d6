/*
 * Runs the landscape main screen: a horizontal scroll view that slides between the main content
 * and a sidebar, a menu fragment listing the tabs, and a moderator picture. Tab configs arrive
 * through setTabs, which stores them and posts to tabHandler. The handler picks the pending id in
 * selectedTab, or else the first config, selects it, and a second later scrolls to the sidebar.
 * Until tabConfigs is set, selectTab only records the id in selectedTab, so a tab link handled in
 * onCreate or onNewIntent still takes effect once the configs arrive. A config data listener is
 * registered in onResume and removed in onPause, and a config refresh with NEW status reloads the
 * moderator picture.
 */
package com.pelrivo.android.rbb.tv.library.activity.landscape;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.MainMenuFragment;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.SidebarFragment;

import java.util.List;

import unnamed.DisplayUtils2;
import com.squareup.picasso.RequestCreator;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.TabContent;
import unnamed.TabSetup;
import unnamed.TabsAndDetailsManager;
import unnamed.TouchDelegateHelper;
import unnamed.ViewIds;

public class MainActivity extends com.pelrivo.android.rbb.tv.library.activity.MainActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    public HorizontalScrollView scrollView = null;
    public MainMenuFragment mainMenuFragment = null;
    public SidebarFragment sidebarFragment = null;
    public ImageView moderatorImage = null;
    /**
     * Horizontal scroll distance in pixels at which the sidebar is shown. onCreate sets it from
     * 350dp, so a density of 2 gives 700 px.
     */
    public int sidebarOffset = 0;
    /**
     * Tab id waiting for tabHandler to apply it. It is written when selectTab runs before
     * tabConfigs exist, or in onCreate from the intent's tab link, and it is cleared once the
     * handler reads it.
     */
    public String selectedTab = null;
    /**
     * The handler uses the looper of the thread that builds the activity, which is the main
     * thread. setTabs posts an empty message here, so the selection runs after setTabs has
     * returned.
     */
    public Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first config is the default. This needs a non-empty tabConfigs, which setTabs
            // checks before it posts.
            String tab = MainActivity.this.tabConfigs.get(0).getId();
            if (StringUtils.isNotEmpty(MainActivity.this.selectedTab)) {
                // A pending id that matches no config is dropped and the first tab is used. For
                // example, a pending 'sport' with configs 'start' and 'news' selects 'start'.
                for (TabConfigDataObject current : MainActivity.this.tabConfigs) {
                    if (MainActivity.this.selectedTab.equals(current.getId())) {
                        tab = MainActivity.this.selectedTab;
                        break;
                    }
                }
                // The pending id is cleared whether or not it matched, so a later setTabs falls
                // back to the first tab unless a new id has been stored.
                MainActivity.this.selectedTab = null;
            }

            Log.d(TAG, "auto select tab: " + tab);
            MainActivity.this.selectTab(tab);
            // The sidebar is revealed one second after the selection. scrollToSidebar does nothing
            // if the view has left offset 0 by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.scrollToSidebar();
                }
            }, 1000L);
        }
    };

    /**
     * The picture URL is the k2 field of the first 'moderatorpic2' config row. The placeholder
     * image is shown while loading, on error and without such a row.
     */
    public final void loadModeratorPic() {
        // Raw query on the 'db' store; if several rows match, only the first is used.
        List<ConfigDataObject> data = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='config' AND k1 = 'moderatorpic2'", ConfigDataObject.class);
        RequestCreator req = null;
        if (data != null && data.size() > 0) {
            String k2 = data.get(0).getK2();
            req = Application.getInstance().getNetworkClient().load(k2);
        } else {
            req = Application.getInstance().getNetworkClient().load((String) null);
        }

        req.placeholder(ContextCompat.getDrawable(MainActivity.this, Application.getResourceHelper().getPlaceholderResId()));
        req.error(ContextCompat.getDrawable(MainActivity.this, Application.getResourceHelper().getPlaceholderResId()));
        // The request is bound to moderatorImage, so this must run after onCreate has looked up
        // that view.
        req.into(this.moderatorImage);
    }

    public boolean isStartTab() {
        // A missing tab manager or current fragment gives false, and only the fragment tags
        // 'start' and 'start0' count.
        return this.tabManager != null && this.tabManager.getCurrentFragment() != null && (StringUtils.equals(this.tabManager.getCurrentFragment().getTag(), "start") || StringUtils.equals(this.tabManager.getCurrentFragment().getTag(), "start0"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.activity_main_menu_button) {
            this.toggleSidebar();
        } else if (id == ViewIds.help_layer_close) {
            this.dismissHelp();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // This calls createWithDeepLink instead of super.onCreate, hence the suppressed lint check.
        super.createWithDeepLink(savedInstanceState);
        // The volume keys adjust media volume.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(LayoutRes.activity_main);
        this.scrollView = (HorizontalScrollView) this.findViewById(ViewIds.activity_main_main_scroll);
        // Tab fragments are placed in the activity_main_content container.
        this.tabManager = new TabsAndDetailsManager(this, null, ViewIds.activity_main_content, null, true);
        this.mainMenuFragment = new MainMenuFragment();
        this.sidebarFragment = new SidebarFragment();
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(ViewIds.activity_main_main_menu, this.mainMenuFragment);
        ft.replace(ViewIds.activity_main_sidebar, this.sidebarFragment);
        ft.commit();
        // The commit is run at once rather than later on the main thread, so both fragments have
        // been added by the time onCreate continues.
        this.getSupportFragmentManager().executePendingTransactions();
        this.findViewById(ViewIds.activity_main_menu_button).setOnClickListener(this);
        // The menu button's touch area is expanded by 10dp (the helper converts them to pixels).
        TouchDelegateHelper.expandTouchArea(this.getApplicationContext(), this.findViewById(ViewIds.activity_main_menu_button), 10.0F, 10.0F);
        // The sidebar offset is converted once here and is used by scrollToSidebar.
        this.sidebarOffset = DisplayUtils2.dpToPx(this.getApplicationContext(), 350F);
        // The content area's width is set from the dimension helper, overriding the layout's
        // value.
        this.findViewById(ViewIds.activity_main_content).getLayoutParams().width = Application.getDimensionHelper(this.getApplicationContext()).getContentWidth();
        this.moderatorImage = (ImageView) this.findViewById(ViewIds.activity_main_mods);
        this.loadModeratorPic();
        this.setupHelpLayer();
        // The tab is stored here rather than applied. tabHandler applies it once setTabs delivers
        // the tab configs; a deep link's tab, stored by selectTab, comes first.
        this.selectedTab = StringUtils.defaultIfEmpty(this.selectedTab, this.handleTabLink(this.getIntent()));
    }

    @Override
    public void onTabChanged(String selectedTab) {
        super.onTabChanged(selectedTab);
        // The sidebar's min position is turned on only for the 'news' tab and off for every other
        // tab.
        this.sidebarFragment.setMinPosition("news".equals(selectedTab));
    }

    @Override
    public void onDataRefresh(String type, final MetadataStore<TabConfigDataObject> metadata) {
        // Only 'config' refreshes are handled here; every other type goes to the superclass.
        if ("config".equals(type)) {
            // The work is posted to the UI thread because the image load updates moderatorImage.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a NEW status reloads the picture; any other status leaves it as it is.
                    if (MetadataStore.Status.NEW.equals(metadata.getStatus())) {
                        MainActivity.this.loadModeratorPic();
                    }
                }
            });
        } else {
            super.onDataRefresh(type, metadata);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.forwardNewIntent(intent);
        // The intent's tab link is applied before the deep link. With no tab link, the current tab
        // stays.
        String tab = this.handleTabLink(intent);
        if (StringUtils.isNotEmpty(tab)) {
            this.selectTab(tab);
        }

        this.handleDeepLink(intent);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onPause() {
        super.pauseTracking();
        // This pairs with addListener in onResume, so the activity is registered for config
        // refreshes only between onResume and onPause.
        Application.getDataManager().removeListener(this, "config");
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onResume() {
        super.resumeTracking();
        Application.getDataManager().addListener(this, "config", false);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onStart() {
        super.startTracking();
    }

    @Override
    public void onTabsRefreshed() {
        this.mainMenuFragment.refreshAdapter();
    }

    /**
     * True on large screens below xlarge, such as 7" tablets, where list rows leave out their
     * teaser texts.
     */
    public boolean isCompactMode() {
        // Any screen size below xlarge gives true, since only the xlarge threshold is checked.
        return !getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public void scrollToMain() {
        // Scrolls only when the view is not already at the left edge.
        if (this.scrollView.getScrollX() > 0) {
            this.scrollView.smoothScrollTo(0, 0);
        }

    }

    public void scrollToSidebar() {
        // Scrolls only from exactly 0, so a view that is scrolled part-way is not moved.
        if (this.scrollView.getScrollX() == 0) {
            this.scrollView.smoothScrollTo(this.sidebarOffset, 0);
        }

    }

    /**
     * Selects the tab and marks it in the menu fragment at the tab's index. An unknown id does
     * nothing, and tabID must be non-null. Before setTabs has the tab configs, the tab is kept for
     * tabHandler.
     */
    @Override
    public void selectTab(String tabID) {
        if (this.tabConfigs == null) {
            this.selectedTab = tabID;
            return;
        }
        // k is the tab's index in tabConfigs and is passed to the menu fragment. The first
        // matching id wins.
        for (int k = 0; k < this.tabConfigs.size(); ++k) {
            if (tabID.equals(this.tabConfigs.get(k).getId())) {
                super.selectTab(tabID);
                this.mainMenuFragment.selectItem(k);
                break;
            }
        }

    }

    public void setTabs(List<TabConfigDataObject> configs) {
        // setupTabs runs before tabConfigs is replaced. It returns the tab ids to preload, and
        // that list must not be null.
        List<String> tabsToPreload = TabSetup.setupTabs(this, this.tabManager, null, configs);
        TabSetup.reloadDataConfiguration(this, configs);
        // This must be set before posting to tabHandler, which reads tabConfigs.get(0) and relies
        // on selectTab seeing non-null configs.
        this.tabConfigs = configs;
        // A null or empty list posts nothing, so no tab is selected automatically and a pending
        // selectedTab stays stored.
        if (configs != null && !configs.isEmpty()) {
            this.tabHandler.sendEmptyMessage(0);
        }

        if (!tabsToPreload.isEmpty()) {
            this.startTabLoads(tabsToPreload);
        }

    }

    /**
     * Shows the weather tab's page whose title names the map's region (mapId, a string id). The
     * cast assumes selectTab has already made the weather tab's TabContent the current fragment.
     */
    public void showWeatherItem(int mapId) {
        this.selectTab("weather");
        TabContent weather = (TabContent) this.tabManager.getCurrentFragment();
        // indexOf gives the position of mapId in titleIds, or -1 if it is absent. With titleIds
        // {a, b, c} and mapId b, item 1 is selected.
        weather.selectItem(ArrayUtils.indexOf(weather.titleIds, mapId));
    }

    public void toggleSidebar() {
        // At offset 0 the sidebar opens. Any other offset, even a partial one, scrolls back to the
        // main view.
        if (this.scrollView.getScrollX() == 0) {
            this.scrollToSidebar();
        } else {
            this.scrollToMain();
        }

    }
}
