/*
 * Main screen that builds a tab bar from stored tab configurations, shows a detail overlay for
 * content and news items, runs a ten-page help layer, and routes push extras and deep links to
 * tabs. onCreate binds the overlay views, attaches a map fragment, sets up the tabs through
 * TabsAndDetailsManager, and then handles the launch intent. refreshTabs passes the configurations
 * to TabSetup, which returns the tabs whose data must be loaded. startTabLoads starts one
 * FileUtils loader thread per tab, and onTabLoadFinished counts them down, refreshing the tabs
 * once all are done if any succeeded. The other lifecycle callbacks register receivers, the data
 * listener and tracking, and save or reset the player position.
 */
package com.pelrivo.android.rbb.tv.library.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrivo.android.library.widget.ConfigurableTabHost;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.Player.Player;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.BackPressHandler;
import unnamed.ConnectionMonitor;
import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.DialogHelper;
import unnamed.DisplayUtils2;
import unnamed.FileUtils;
import unnamed.HorizontalScrollAnimation;
import com.squareup.picasso.RequestCreator;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.PreferenceStore;
import unnamed.ShareHelper;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;
import unnamed.TabSetup;
import unnamed.TabViewProvider;
import unnamed.TabsAndDetailsManager;
import unnamed.ViewIds;

/**
 * Activity with all functions of this application
 */
public class MainActivity extends AppCompatActivity implements DataRepository.DataRefreshListener<TabConfigDataObject>, TabHost.OnTabChangeListener, View.OnClickListener, ConnectionMonitor.Listener, FileUtils.LoadListener {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    // tabHost is where the tabs are inserted into
    private ConfigurableTabHost tabHost = null;

    /**
     * Created in setupTabs and null until then; getCurrentTabTag returns null while it is null,
     * and showTabDetails runs setupTabs first in that case.
     */
    protected TabsAndDetailsManager tabManager = null;

    /**
     * Shared by showDetail and showNews; while it is VISIBLE a detail is open, and both the back
     * key and the back button hide it.
     */
    private RelativeLayout detailOverlay = null;

    private TextView titleView = null;
    private TextView descriptionView = null;
    /**
     * Receives the item's html converted by Html.fromHtml; onCreate gives it a LinkMovementMethod
     * so that links in the spans can be tapped.
     */
    private TextView htmlDataView = null;
    private TextView headlineView = null;
    private TextView copyrightView = null;

    private Button backButton = null;
    private ImageView topImage = null;
    private ImageView playButton = null;
    private TextView dateView = null;
    private LinearLayout mapBox = null;
    private LinearLayout shareBox = null;
    /**
     * Found in or added to the fragment manager in onCreate; onStart asks it for the map
     * asynchronously.
     */
    private SupportMapFragment mapFragment = null;
    /**
     * Set only by the OnMapReadyCallback in onStart; while it is null, showDetail still shows the
     * map box but places no marker.
     */
    private GoogleMap googleMap = null;
    private ImageButton shareButton = null;

    // specialized help layer with view pager
    private RelativeLayout helpLayer = null;
    /**
     * Pages through the ten HelpFragment pages of HelpPagerAdapter and drives the circle
     * indicator.
     */
    private ViewPager helpPager = null;

    // if a detail is shown, this holds a reference to the detail object until its destruction
    private DTCDataObject currentDetail = null;

    // current tab configurations
    protected List<TabConfigDataObject> tabConfigs = null;

    // count how many tabs are still loading
    private int pendingTabLoads = 0;
    /**
     * True from startTabLoads until the last loader reports back; refreshTabs returns early while
     * it is set.
     */
    private boolean tabsLoading = false;
    // failed loads alone trigger no refresh, which would only start them again
    private boolean tabLoadSucceeded = false;

    // set when the player is started, video tracking is stopped on the next resume
    private boolean trackOnResume = false;

    /**
     * Passes 600 and 338 together with 40dp converted to pixels to DisplayUtils2.scaleScreenWidth;
     * the result becomes the top image height in both showDetail and showNews.
     */
    public int getImageHeight() {
        return DisplayUtils2.scaleScreenWidth(getApplicationContext(), 600F, 338F, DisplayUtils2.dpToPx(getApplicationContext(), 40F));
    }

    // initialize the tab host and add the tabs from the stored tabConfigDataObjects
    private void setupTabs() {
        // The tab host must be looked up and setup() called before TabsAndDetailsManager is built
        // on it and tabs are added.
        tabHost = (ConfigurableTabHost) findViewById(android.R.id.tabhost);
        TabViewProvider tabProvider = new TabViewProvider(this);
        tabHost.setup();
        tabManager = new TabsAndDetailsManager(this, tabHost, ViewIds.realtabcontent, tabProvider, false);

        // The tab bar height is taken from the same provider that builds the tab views, so the bar
        // fits them.
        tabHost.getTabWidget().getLayoutParams().height = tabProvider.getTabBarHeight();
        // Reads the stored "tabconfig" data; refreshTabs, called next, reads it again and builds
        // the tabs from it.
        tabConfigs = Application.getDataManager().getData("tabconfig", TabConfigDataObject.class);
        refreshTabs();
    }

    /**
     * Comparing from the literal side makes this false instead of throwing when getCurrentTabTag
     * returns null before the tabs exist.
     */
    public boolean isStartTabSelected() {
        return "start".equals(getCurrentTabTag());
    }

    // start loading all tabs with the retrieved data
    public void startTabLoads(List<String> tabLoadList) {
        // The counter is set to the full size before any thread starts, so a loader that finishes
        // at once cannot bring it to zero while others are still unstarted. The list must not be
        // empty: with zero entries no callback arrives to clear tabsLoading, which is why
        // refreshTabs checks isEmpty first.
        pendingTabLoads = tabLoadList.size();
        tabsLoading = true;
        // Cleared per batch so that a success from an earlier batch does not trigger a refresh for
        // this one.
        tabLoadSucceeded = false;
        for (String tabTag : tabLoadList) {
            // Each FileUtils runs on its own thread and reports through onLoadSuccess or
            // onLoadError on that thread, so the count down in onTabLoadFinished is synchronized.
            new Thread(new FileUtils(this, tabTag, false, this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // adjust volume level
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The layout must be set before any of the findViewById calls below.
        setContentView(LayoutRes.activity_main);

        detailOverlay = (RelativeLayout) findViewById(ViewIds.include_detail_overlay);
        htmlDataView = (TextView) detailOverlay.findViewById(ViewIds.fragment_webview_htmldata);
        titleView = (TextView) detailOverlay.findViewById(ViewIds.fragment_webview_title);
        descriptionView = (TextView) detailOverlay.findViewById(ViewIds.fragment_webview_description);
        headlineView = (TextView) detailOverlay.findViewById(ViewIds.fragment_webview_headline);
        backButton = (Button) detailOverlay.findViewById(ViewIds.fragment_back_button);
        topImage = (ImageView) detailOverlay.findViewById(ViewIds.fragment_webview_top_image);
        playButton = (ImageView) detailOverlay.findViewById(ViewIds.include_detail_play);
        dateView = (TextView) detailOverlay.findViewById(ViewIds.include_detail_overlay_date);
        mapBox = (LinearLayout) detailOverlay.findViewById(ViewIds.include_detail_overlay_map_box);
        copyrightView = (TextView) detailOverlay.findViewById(ViewIds.include_detail_overlay_copyright);
        shareButton = (ImageButton) detailOverlay.findViewById(ViewIds.include_detail_overlay_share_btn);
        shareBox = (LinearLayout) detailOverlay.findViewById(ViewIds.include_detail_overlay_share_box);

        // Without a LinkMovementMethod the links that Html.fromHtml places in the text would not
        // react to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        htmlDataView.setMovementMethod(LinkMovementMethod.getInstance());

        FragmentManager fmanager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the map fragment by its container id,
        // so looking it up first keeps a second map fragment from being added.
        mapFragment = (SupportMapFragment) fmanager.findFragmentById(ViewIds.include_detail_overlay_mapview);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = fmanager.beginTransaction();
            fragmentTransaction.add(ViewIds.include_detail_overlay_mapview, mapFragment);
            fragmentTransaction.commit();
        }

        // The tabs must exist before handleTabLink and handleDeepLink, since both can call
        // selectTab, which goes through tabManager.
        setupTabs();
        findViewById(ViewIds.aktuell_button).setOnClickListener(this);
        backButton.setOnClickListener(this);
        setupHelpLayer();
        // The launch intent's tab link is handled before its deep link; the tag that handleTabLink
        // returns on large screens is not used here.
        handleTabLink(getIntent());
        handleDeepLink(getIntent());
    }

    /**
     * Shows an alert when the extras carry both a title and a message or body, and handles a
     * "tablink" extra. On large screens the tab tag is returned and the extra stays; on other
     * screens the tab is selected, the extra removed, and null returned. Null is also returned
     * when there are no extras or no tab link.
     */
    public String handleTabLink(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            Log.d(TAG, "no extras found");
        } else {
            String tabToShow = intent.getExtras().getString("tablink");
            // a push carries its text as "message" or as "body"
            String message = intent.getExtras().getString("message", intent.getExtras().getString("body"));
            String title = intent.getExtras().getString("title");
            if (!StringUtils.isEmpty(message) && !StringUtils.isEmpty(title)) {
                DialogHelper.showAlert(this, title, message, null);
                // The title and text extras are removed from the activity's stored intent, so
                // handling that intent again does not show the alert a second time.
                getIntent().removeExtra("title");
                getIntent().removeExtra("message");
                getIntent().removeExtra("body");
            }
            if (StringUtils.isEmpty(tabToShow)) {
                Log.d(TAG, "no tablink found in extras");
            } else {
                Log.d(TAG, "jump to tab: " + tabToShow);
                // On large screens the tab is not selected here; the tag goes back to the caller
                // instead.
                if(DisplayUtils2.isLargeScreen(getApplicationContext())) {
                    return tabToShow;
                } else {
                    selectTab(tabToShow);
                    getIntent().removeExtra("tablink");
                }
            }
        }
        return null;
    }

    /**
     * Only closes the details shown by the tab manager; the detail overlay is left as it is.
     */
    public void popTabStack() {
        tabManager.closeDetails();
    }

    /**
     * The pager, adapter and indicator are wired before the SHOW_HELP check. While that preference
     * is not true the help opens with its close button; otherwise only the tab bar scroll
     * animation runs. dismissHelp sets the preference, so later starts skip the help.
     */
    public void setupHelpLayer(){
        helpLayer = (RelativeLayout) findViewById(ViewIds.include_help_layer);
        helpPager = (ViewPager) findViewById(ViewIds.include_help_layer_pager);
        helpPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(ViewIds.include_help_layer_pager_indicator);
        indicator.setViewPager(helpPager);
        indicator.setSnap(true);

        if (!PreferenceStore.getBoolean(getApplicationContext(), "SHOW_HELP")) {
            showHelpLayer(true);
        }else{
            animateTabScroll();
        }
    }

    /**
     * Fixed ten-page adapter; each page is a HelpFragment that picks its layout by position.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter {
        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Positions run from 0 to 9; page 9 holds the button that closes the help.
            return 10;
        }

        @Override
        public Fragment getItem(int position) {
            return HelpFragment.newInstance(position);
        }

        /* forces the pageradapter to recreate the item */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One page of the help layer
     */
    public static class HelpFragment extends Fragment implements View.OnClickListener {

        /**
         * Set from the arguments in onCreate, before onCreateView uses it to pick the layout.
         */
        private int helpScreenId = 0;

        public static HelpFragment newInstance(int helpscreenId) {
            HelpFragment fragment = new HelpFragment();
            Bundle arguments = new Bundle();
            // The int is stored as a boxed Integer, and getInt in onCreate reads it back, since
            // Bundle keeps both under the same key.
            arguments.putSerializable("helpscreenId", helpscreenId);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Inflates the help screen layout matching this page, or returns null if there is none.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Stays null when no matching layout exists, so that page has no view.
            View result = null;

            // matching helpscreen layout
            int layoutId = inflater.getContext().getResources().getIdentifier("fragment_helpscreen_"+helpScreenId, "layout", inflater.getContext().getPackageName());

            // getIdentifier returns 0 when there is no layout named "fragment_helpscreen_" plus
            // the page number; page 3, for example, looks up fragment_helpscreen_3.
            if (layoutId != 0) {
                result = inflater.inflate(layoutId, container, false);
                // add onclick listener to button on helpscreen 10
                if (helpScreenId == 9) {
                    result.findViewById(ViewIds.fragment_helpscreen_9_letsgo).setOnClickListener(this);
                }
            }
            return result;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment created without arguments falls back to page 0.
            this.helpScreenId = (getArguments() == null) ? 0 : getArguments().getInt("helpscreenId");
        }

        /**
         * Dismiss help layer when last help screen's button is clicked
         */
        @Override
        public void onClick(View v) {
            // The cast requires the fragment to be hosted by MainActivity; the button only exists
            // in the page 9 layout.
            if (v.getId() == ViewIds.fragment_helpscreen_9_letsgo) {
                ((MainActivity)getActivity()).dismissHelp();
                // trigger animation if user exited getting started guide the first time by clicking the button
                if (!PreferenceStore.getBoolean(getActivity(), "SHOW_HELP")) {
                    ((MainActivity)getActivity()).animateTabScroll();
                }
                PreferenceStore.putBoolean(getActivity(), "SHOW_HELP", true);
            }
        }
    }

    /**
     * Runs the superclass onCreate and the deep link handling only; none of the view binding or
     * tab setup of onCreate happens here.
     */
    public void createWithDeepLink(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeepLink(getIntent());
    }

    /**
     * Hands the intent to the superclass only, without the tab link and deep link handling that
     * onNewIntent adds.
     */
    public void forwardNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs the superclass onPause and unregisters the receivers, without removing the data
     * listener or saving the player position as onPause does.
     */
    public void pauseTracking() {
        super.onPause();
        unregisterReceivers();
    }

    // unregister receivers
    private void unregisterReceivers() {
        // Must pair with an earlier registerReceivers call, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(Application.getEventBus());
        ConnectionMonitor.unregister(this);
        Application.getInstance().loadConfig();
    }

    /**
     * Runs the superclass onResume and registers the receivers, without the data listener and
     * player reset of onResume.
     */
    public void resumeTracking() {
        super.onResume();
        registerReceivers();
    }

    private void registerReceivers() {
        // Registers the event bus with the application's intent filter; unregisterReceivers undoes
        // this and the connection monitor registration on pause.
        registerReceiver(Application.getEventBus(), Application.getIntentFilter());
        ConnectionMonitor.register(this);
        Application.getInstance().reloadConfig();
        // playLivestream and playDetail set the flag before the player starts, so the first resume
        // after playback stops video tracking once and clears it.
        if(trackOnResume) {
            trackOnResume = false;
            Application.getTrackingHelper().stopVideo();
        }
    }

    // for tracking after activity has been started
    public void startTracking() {
        // Repeats the tracking of onStart without requesting the map.
        super.onStart();
        Application.getTrackingHelper().onActivityStart(this);
        if(DisplayUtils2.isLargeScreen(this)) {
            Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");

        }
    }

    /**
     * Shows the help layer
     * @param showCloseBtn whether the help should be closeable or not, if false, the user can only reach the close button via viewpager
     */
    public void showHelpLayer(boolean showCloseBtn) {
        // The close button is only made visible and wired when requested; its click reaches
        // onClick, which calls dismissHelp.
        if (showCloseBtn) {
            findViewById(ViewIds.help_layer_close).setVisibility(View.VISIBLE);
            findViewById(ViewIds.help_layer_close).setOnClickListener(this);
        }
        Application.getTrackingHelper().trackChapterPage("Hilfe", "Hilfe_index");
        // The help opens at the first page, and false makes the jump without a scroll animation.
        helpPager.setCurrentItem(0, false);
        helpLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Dismiss the help layer
     */
    public void dismissHelp() {
        // remember help has been viewed
        PreferenceStore.putBoolean(this, "SHOW_HELP", true);
        // Hiding the layer is followed by the tab scroll animation, which itself only runs when
        // SCROLL_TABS is set and the screen is not large.
        helpLayer.setVisibility(View.GONE);
        animateTabScroll();
    }

    public void showDetail(final DTCDataObject dtcDO) {
        // shouldShowDetail may open the item's link in a browser instead, in which case nothing
        // below runs and currentDetail keeps the earlier item.
        if (shouldShowDetail(dtcDO)) {
            // Kept so that a click on the top image or play button in onClick plays this item.
            currentDetail = dtcDO;
            // tracking results for chapters page
            if (getCurrentTabTag().equals("start")) {
                Application.getTrackingHelper().trackChapterPage("Startseite", dtcDO.getTitle());
            } else if (getCurrentTabTag().equals("news")) {
                Application.getTrackingHelper().trackChapterPage("Nachrichten", dtcDO.getTitle());
            } else if (getCurrentTabTag().equals("landschleicher")) {
                Application.getTrackingHelper().trackChapterPage("Landschleicher", dtcDO.getTitle());
            } else if (getCurrentTabTag().equals("shows")) {
                // The sort value is a timestamp in seconds, sent to tracking as a formatted date.
                // Appending "000" turns it into milliseconds, so "1234" becomes 1234000 ms; an
                // empty value becomes "0", and text that is not a number falls back to 0 in the
                // catch block.
                Object timestamp = dtcDO.getValue("sort");
                // An empty or missing sort attribute falls back to 0 like a wrong one, so the
                // overlay is still shown.
                if (StringUtils.isEmpty((String)timestamp)) {
                    timestamp = "0";
                }
                try {
                    timestamp = Long.valueOf((String)timestamp + "000"); // prepare for simpledateformat which works with millis
                } catch (NumberFormatException e) {
                    Log.w(TAG, "gut date with wrong timestamp: " + timestamp + " => fallback to 0");
                    timestamp = Long.valueOf(0);
                }
                // The day name and date use the device's default locale, and the time zone is the
                // default one too.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());
                // SimpleDateFormat.format accepts a Number and reads it as milliseconds since the
                // epoch.
                String date = dateFormat.format(timestamp);
                Application.getTrackingHelper().trackChapterPage("Sendungen::" + date, dtcDO.getTitle());
            } else if (getCurrentTabTag().equals("ausflugstipps")) {
                Application.getTrackingHelper().trackChapterPage("Ausflugstipps", dtcDO.getTitle());
            }

            ((ScrollView) detailOverlay.findViewById(ViewIds.fragment_webview_scrollview)).scrollTo(0, 0);
            detailOverlay.setVisibility(View.VISIBLE);

            // set onclick listener for video detail
            if (dtcDO.hasVid()) {
                playButton.setVisibility(View.VISIBLE);
                topImage.setOnClickListener(this);
                playButton.setOnClickListener(this);
            } else {
                playButton.setVisibility(View.GONE);
                playButton.setOnClickListener(null);
                topImage.setOnClickListener(null);
            }

            // The headline text is only replaced when the item has one, and the view is hidden
            // when it has none, so old text is never shown.
            if (dtcDO.hasTitleHead()) {
                headlineView.setText(dtcDO.getTitleHead());
            }
            headlineView.setVisibility(dtcDO.hasTitleHead() ? View.VISIBLE : View.GONE);

            titleView.setText(dtcDO.getTitle());

            if (dtcDO.hasPicCr()) {
                copyrightView.setVisibility(View.VISIBLE);
                copyrightView.setText(dtcDO.getPicCr());
            } else {
                copyrightView.setVisibility(View.GONE);
            }

            // A new listener is set for each item and holds that item, so sharing always uses the
            // item that is open: its title, a blank line, then its share link.
            if (dtcDO.hasShareLink()) {
                shareBox.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.ShareContent data = new ShareHelper.ShareContent("",  dtcDO.getTitle() + "\n\n" + dtcDO.getShareLink());
                        ShareHelper.shareText(MainActivity.this, data);
                    }
                });
            } else {
                shareBox.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }

            // convert to allow html input
            Spanned description = Html.fromHtml(StringUtils.defaultString(dtcDO.getDescription()));
            // defaultString turns a null description into an empty string before Html.fromHtml.
            descriptionView.setText(description);

            // A null html value likewise becomes empty and clears the text of the previous item.
            Spanned webView = Html.fromHtml(StringUtils.defaultString(dtcDO.getHtml()));
            htmlDataView.setText(webView);


            if (StringUtils.isNotEmpty(dtcDO.getDate())) {
                dateView.setText(dtcDO.getDate());
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }


            // top image
            final String picUrl = dtcDO.getPicUrl(getApplicationContext());
            if (StringUtils.isNotEmpty(picUrl)) {
                // The height is set before the load starts, so the placeholder already takes the
                // final size.
                final int imageheight = getImageHeight();
                Log.d(TAG, "dtcDO image height: " + imageheight);
                Log.d(TAG, "dtcDO image url: " + picUrl);
                topImage.getLayoutParams().height = imageheight;
                RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(picUrl);
                // The same placeholder drawable is used while loading and when the load fails.
                imageRequest.placeholder(ContextCompat.getDrawable(this, Application.getResourceHelper().getPlaceholderResId()));
                imageRequest.error(ContextCompat.getDrawable(this, Application.getResourceHelper().getPlaceholderResId()));
                imageRequest.into(topImage);
                // requestLayout applies the changed layout height.
                topImage.requestLayout();
            }

            // set map visibility
            mapBox.setVisibility(dtcDO.hasCoordinates() ? View.VISIBLE : View.GONE);

            // set event pin on map
            if (dtcDO.hasCoordinates() && googleMap != null) {
                // The map is cleared first so only this item's pin remains, and the camera centers
                // on it at zoom 9.
                MarkerOptions marker = new MarkerOptions().position(dtcDO.getLatLng()).title(dtcDO.getTitle());
                googleMap.clear();
                googleMap.addMarker(marker).showInfoWindow();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dtcDO.getLatLng(), 9));
            }
        }
    }

    /**
     * An item with a link but no html is opened in a browser instead, and false stops the overlay;
     * every other item, even one with neither, is shown.
     */
    private boolean shouldShowDetail(final DTCDataObject dtcDO) {
        if (!dtcDO.hasHtml() && dtcDO.hasLink()) {
            openUrl(dtcDO.getLink());
            return false;
        }
        return true;
    }

    /**
     * Same rule as shouldShowDetail, applied to news items.
     */
    private boolean shouldShowNews(final NewsDataObject newsDO) {
        if (!newsDO.hasHtml() && newsDO.hasLink()) {
            openUrl(newsDO.getLink());
            return false;
        }
        return true;
    }

    public void showNews(final NewsDataObject newsDO) {
        if (shouldShowNews(newsDO)) {
            detailOverlay.setVisibility(View.VISIBLE);
            // News items never offer playback. INVISIBLE keeps the button's space in the layout.
            // The listeners of an earlier video detail are removed, and its headline and map too.
            playButton.setVisibility(View.INVISIBLE);
            playButton.setOnClickListener(null);
            topImage.setOnClickListener(null);
            headlineView.setVisibility(View.GONE);
            mapBox.setVisibility(View.GONE);
            Log.d(TAG, "Java + visibility");
            if (newsDO != null) {
                Log.d(TAG, "Data object is not null");
                // News items set the title directly; unlike showDetail they have no headline, map
                // or playback.
                titleView.setText(newsDO.getTitle());

                // convert to allow html input
                Spanned description = Html.fromHtml(StringUtils.defaultString(newsDO.getDescription()));
                // SPANNABLE keeps the spans from Html.fromHtml so the links stay clickable.
                descriptionView.setText(description, TextView.BufferType.SPANNABLE);

                Spanned webView = Html.fromHtml(StringUtils.defaultString(newsDO.getHtml()));
                htmlDataView.setText(webView, TextView.BufferType.SPANNABLE);

                if (StringUtils.isNotEmpty(newsDO.getDate())) {
                    dateView.setText(newsDO.getDate());
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }

                final String picUrl = newsDO.getPicUrl(getApplicationContext());
                if (StringUtils.isNotEmpty(picUrl)) {
                    final int imageheight = getImageHeight();
                    Log.d(TAG, "newsDO image height: " + imageheight);
                    Log.d(TAG, "newsDO image url: " + picUrl);
                    // The image is sized and loaded as in showDetail, with the placeholder used
                    // while loading and on errors.
                    topImage.getLayoutParams().height = imageheight;
                    RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(picUrl);
                    imageRequest.placeholder(ContextCompat.getDrawable(this, Application.getResourceHelper().getPlaceholderResId()));
                    imageRequest.error(ContextCompat.getDrawable(this, Application.getResourceHelper().getPlaceholderResId()));
                    imageRequest.into(topImage);
                    topImage.requestLayout();
                }

                if (newsDO.hasPicCr()) {
                    copyrightView.setVisibility(View.VISIBLE);
                    copyrightView.setText(newsDO.getPicCr());
                } else {
                    copyrightView.setVisibility(View.GONE);
                }

                // A new share listener holds this news item, so the shared text is its title, a
                // blank line and its share link.
                if (newsDO.hasShareLink()) {
                    shareBox.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.ShareContent data = new ShareHelper.ShareContent("",  newsDO.getTitle() + "\n\n" + newsDO.getShareLink());
                            ShareHelper.shareText(MainActivity.this, data);
                        }
                    });
                } else {
                    shareBox.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The start tab has the fixed tag "start", the same tag isStartTabSelected and the back key
     * handling check.
     */
    public void selectStartTab() {
        selectTab("start");
    }

    public void playLivestream(String url) {
        // Set before playback so the next onResume stops video tracking once.
        trackOnResume = true;
        Application.getTrackingHelper().trackVideoStart("live", "Start-Livestream", url);
        // The true flag marks the stream as live; the other text arguments are passed empty.
        Player.getInstance().startFullscreen(this, url, "Livestream", true, "", "", "", "", "", "");
    }

    public void playDetail(DTCDataObject currentDetail) {
        // typ warum von attribut?
        trackOnResume = true;
        // The item's "typ" value serves as the tracking id of the video.
        String id = currentDetail.getValue("typ");
        // The video url is fetched twice, with the inflater's context for tracking and with the
        // activity for the player.
        Application.getTrackingHelper().trackVideoStart(id, currentDetail.getTitle(), currentDetail.getVideoUrl(getLayoutInflater().getContext()));
        Player.getInstance().startFullscreen(this, currentDetail.getVideoUrl(this), currentDetail.getTitle(), false, "", "", "", "", "", "");
    }

    public void selectTab(String tabTag) {
        Log.d(TAG, "select tab: " + tabTag);
        // Selecting goes through the tab manager, which also holds the fragments and details of
        // each tab.
        tabManager.setCurrentTab(tabTag);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent is handled in the same order as in onCreate: the tab link first, then the
        // deep link.
        super.onNewIntent(intent);
        handleTabLink(intent);
        handleDeepLink(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped with the activity unless it is set for background playback.
        if (!Player.getInstance().isBackgroundPlayback()) {
            Player.getInstance().onActivityStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The map is requested only until the callback has stored it; later starts reuse it.
        if (googleMap == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                }
            });
        }

        // Large screens also track the start page as soon as the activity starts.
        Application.getTrackingHelper().onActivityStart(this);
        if(DisplayUtils2.isLargeScreen(this)) {
            Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getTrackingHelper().onActivityStop();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The "tabconfig" listener is only active between onResume and onPause, so onDataRefresh
        // is only called while the activity is in front.
        Application.getDataManager().addListener(this, "tabconfig", true);

        // reset stored player position
        Player.getInstance().setPosition(0L);
        // Receivers and the video tracking stop follow in registerReceivers.
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getDataManager().removeListener(this, "tabconfig");
        // When the activity is not left for the fullscreen player, the current time in seconds is
        // stored as the player position; onResume resets it to 0.
        if(!Player.getInstance().isFullscreen()) {
            Player.getInstance().setPosition(((System.currentTimeMillis() / 1000)));
        }
        // The fullscreen flag is cleared on every pause, after it has been checked.
        Player.getInstance().setFullscreen(false);
        unregisterReceivers();
    }


    @Override
    public void onDataRefresh(String s, final MetadataStore<TabConfigDataObject> metadataStore) {
        // The data manager may call back off the main thread, so the refresh is moved to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a NEW status rebuilds the tabs; any other status leaves them as they are.
                if (MetadataStore.Status.NEW.equals(metadataStore.getStatus())) {
                    refreshTabs();
                }
            }
        });

    }

    @Override
    public void onNoConnection() {
        // Shows a warning alert with no click handler.
        DialogHelper.showAlert(this, getString(StringRes.alert_title_warn),
                getString(StringRes.alert_message_no_connection), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The checks run in order: help layer, detail overlay, fragment back handling, closing tab
        // details, then switch to the start tab. The first branch that applies consumes the key; a
        // fragment's back handling applies when it takes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The help layer only closes on back once SHOW_HELP is true, that is after the first
            // dismissal; before that the key goes on to the next checks.
            if(helpLayer.getVisibility()==View.VISIBLE && PreferenceStore.getBoolean(getApplicationContext(), "SHOW_HELP")){
                dismissHelp();
                return true;
            }else if(detailOverlay != null && detailOverlay.getVisibility() == View.VISIBLE) {
                detailOverlay.setVisibility(View.GONE);
                return true;
            } else if (tabManager.getCurrentFragment() instanceof BackPressHandler
                    && ((BackPressHandler)tabManager.getCurrentFragment()).handleBackPress()) {
                return true;
            } else if (tabManager.hasDetails()) {
                tabManager.closeDetails();
                return true;
            } else if (!isStartTabSelected()) {
                selectStartTab();
                return true;
            }
        }
        // Other keys, and back when nothing applies on the start tab, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // manages clicks
    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; views without a matching id are ignored.
        if (v.getId() == ViewIds.fragment_back_button) {
            detailOverlay.setVisibility(View.GONE);
        } else if (v.getId() == ViewIds.fragment_webview_top_image || v.getId() == ViewIds.include_detail_play) {
            // Plays the item last stored by showDetail; these listeners are only set for video
            // items.
            playDetail(currentDetail);
        } else if (v.getId() == ViewIds.aktuell_button) {
            // The current-news button jumps to the start tab.
            tabManager.setCurrentTab("start");
        } else if(v.getId() == ViewIds.help_layer_close){
            dismissHelp();
        }
    }

    // handles tab switches
    @Override
    public void onTabChanged(String tabId) {
        Log.d(TAG, "selected tab: " + tabId);
        // pass on tab changes to callback fragment
        if (tabManager.getCurrentFragment() instanceof TabSetup.ValueCallback) {
            for (TabConfigDataObject config : tabConfigs) {
                if (config.getId().equals(tabId)) {
                    if (StringUtils.equals(tabId, "voting")) {
                        Application.getTrackingHelper().trackChapterPage("Voting", "Voting");
                    } else if(StringUtils.equals(tabId,"socialmedia")){
                        Application.getTrackingHelper().trackChapterPage("Social Media", "Social Media_index");
                    }
                    ((TabSetup.ValueCallback)tabManager.getCurrentFragment()).onValue(config.getKey3());
                    break;
                }
            }
        }
    }

    public String getCurrentTabTag(){
       // Returns null before setupTabs has created the tab manager.
       return tabManager != null ? tabManager.getCurrentTag() : null;
    }

    // scrolls the tab bar back and forth once
    public void animateTabScroll() {
        // Runs only on screens that are not large and only when the SCROLL_TABS preference is
        // true.
        if(!DisplayUtils2.isLargeScreen(getApplicationContext())) {
            // check preference store whether the tab scroll animation is enabled
            if(PreferenceStore.getBoolean(getApplicationContext(), "SCROLL_TABS")) {
                final HorizontalScrollView hs = (HorizontalScrollView) findViewById(ViewIds.activity_main_tabs_scrollview);
                // calculate amount of pixels to scroll
                int totalPx = tabHost.getTabWidget().getTabCount() * tabManager.getViewProvider().getTabWidth();
                int screenPx = getResources().getDisplayMetrics().widthPixels;
                final int scrollX = totalPx - screenPx;

                Animation scrollAnimation = new HorizontalScrollAnimation(hs, scrollX);
                // A CycleInterpolator of 0.5 runs half a sine wave, so over the 3000ms the bar
                // scrolls out to scrollX and back to where it began.
                scrollAnimation.setInterpolator(new CycleInterpolator(0.5f));
                scrollAnimation.setDuration(3000L);
                hs.startAnimation(scrollAnimation);
            }
        }
    }

    /**
     * Opens url in external browser
     * @param url
     */
    public void openUrl(String url){
        // startActivity throws ActivityNotFoundException when no app can handle the url.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Handles deep links of the form "open/&lt;tab tag&gt;"
     * @param intent the intent carrying the deep link uri
     */
    public void handleDeepLink(Intent intent) {
        //Shouldn't react to DeepLinks if activity is ReLaunched from the History Stack
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            return;
        }

        // Only an intent with data is a deep link; tab links arrive as extras instead.
        Uri uri = intent.getData();
        if (uri != null) {
            Log.v(TAG, "DeepLink : Intent received with URI:" + uri.toString());
            String uriHost = uri.getHost();
            // Only the host "open" is handled, and the first path segment is the tab tag: a uri
            // with host "open" and path "/news" selects the "news" tab, and a uri without a path
            // does nothing.
            if (uriHost.equals("open")) {
                List<String> uriPathList = uri.getPathSegments();
                if (uriPathList.size() > 0) {
                    String uriTabTag = uriPathList.get(0);
                    Log.v(TAG, "DeepLink : Opening tab for tag:" + uriTabTag);
                    selectTab(uriTabTag);
                }
            }
            // The data is cleared after any deep link, handled or not, so the same intent does not
            // select the tab again.
            intent.setData(null);
        }
    }

    @Override
    public void onLoadSuccess(String tag) {
        // The flag is set before the count down so the last finished load sees it.
        tabLoadSucceeded = true;
        onTabLoadFinished();
    }

    @Override
    public void onLoadStarted() {
        // nothing
    }

    @Override
    public void onLoadError(String tag) {
        // An error counts as finished too; otherwise the count would never reach zero and
        // tabsLoading would stay set.
        onTabLoadFinished();
    }

    // triggers tab refresh when all tab data loads finished and one of them succeeded
    private synchronized void onTabLoadFinished() {
        // Three loads with two errors and one success refresh once, after the third report; three
        // errors clear tabsLoading but refresh nothing.
        pendingTabLoads--;
        if(pendingTabLoads == 0) {
            tabsLoading = false;
            if (tabLoadSucceeded) runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    onTabsRefreshed();
                }
            });
        }
    }

    // refresh tab configs
    public void onTabsRefreshed(){
        // Called on the UI thread once a batch of loads has finished with at least one success.
        refreshTabs();
    }

    // setup all tabs and load data
    private void refreshTabs(){
        // prevent refreshing while tabs are still loading
        if (tabsLoading) {
            // Skipped while loads are pending; when they finish with a success this method runs
            // again and picks up the newest configurations.
            return;
        }

        // reload local tab configs
        tabConfigs = Application.getDataManager().getData("tabconfig", TabConfigDataObject.class);

        // data keys first: setting up the tabs hands the selected tab's fragment its key
        TabSetup.reloadDataConfiguration(this, tabConfigs);

        // setup tabs in Tabhost
        List<String> updatableTabs = TabSetup.setupTabs(this, tabManager, tabHost, tabConfigs);

        // load the data of the returned tabs
        if (!updatableTabs.isEmpty()) {
            // The loads run outside the UI thread, and their end calls this method again through
            // onTabsRefreshed.
            startTabLoads(updatableTabs);
        }
    }

    /**
     * Builds the tabs first when they do not exist yet, so details can be shown even when this is
     * called before onCreate has set them up.
     */
    public void showTabDetails(int tabId, DataObject detailObject){
        if (tabManager == null) {
            Log.d(TAG, "showDetails: tabManager is null");
            setupTabs();
        }
        tabManager.showDetails(tabId, detailObject);
    }
}
