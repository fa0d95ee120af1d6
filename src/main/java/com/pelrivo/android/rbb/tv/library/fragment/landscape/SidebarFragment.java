/*
 * Shows a sidebar with a rotating pair of news teasers and a two-page pager of weather temperature
 * maps, all fed from the application's data manager. News is read when the view is created and
 * refreshed through NewsDataListener, while a self-rescheduling Handler moves the shared position
 * field and calls updateNews, which draws the item at position plus the next title. Weather sorts
 * come from loadWeatherSorts; on new weather data updateWeather finds both pager pages by their
 * adapter tags and has each reload its map. Listeners and the slide timer are added in onResume
 * and removed in onPause, and refresh callbacks hop to the UI thread and stop once the view is
 * gone.
 */
package com.pelrivo.android.rbb.tv.library.fragment.landscape;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;
import com.pelrivo.android.rbb.tv.library.widget.util.WeatherMap;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import unnamed.DataObject;
import unnamed.DataRepository;
import com.squareup.picasso.RequestCreator;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.ViewIds;

public class SidebarFragment extends Fragment implements View.OnClickListener {

  public static final String TAG = SidebarFragment.class.getSimpleName();

  public ViewPager weatherPager = null;

  public NewsDataListener newsListener = null;
  public WeatherDataListener weatherListener = null;

  public List<DTCDataObject> news = null;
  public List<DataObject> weatherSorts = null;

  /**
   * Direction of the next slide step; handleMessage flips it at either end of the range.
   */
  public boolean slidingForward = true; // false = slide backward

  /**
   * Lower end of the bounce range, set to 0 or 1 by setMinPosition.
   */
  public int minPosition = 0;
  /**
   * Index of the first teaser item; the second title shows position + 1.
   */
  public int position = 1;

  // slides the news teaser back and forth every 5 seconds
  public Handler slideHandler = new Handler() {
    // Upper end is min(5, size - 1), so with 10 items position runs 1→5 then back down to
    // minPosition, while with 3 items it turns at 2. Backward steps skip the null check because
    // direction only turns backward after a forward step with news present.
    @Override
    public void handleMessage(Message msg) {
      Log.d(TAG, "slide news");
      if (slidingForward) {
        if (news != null) {
          position++;
          // The flag flips on the step that reaches the bound, so the bound item is shown once and
          // the next message steps back.
          if (position >= Math.min(5, news.size() - 1)) {
            slidingForward = false;
          }
        }
      } else {
        position--;
        if (position <= minPosition) {
          slidingForward = true;
        }
      }

      updateNews(null);

      // Reuses what = 1 so the removeMessages(1) calls in onPause and onResume can cancel the
      // chain.
      slideHandler.sendEmptyMessageDelayed(1, 5000);
    }
  };

  /**
   * Only changes where the backward sweep turns, then redraws; position is left as is even if it
   * is below the new minimum.
   */
  public void setMinPosition(boolean forceShuffling) {
    minPosition = forceShuffling ? 1 : 0;
    updateNews(null);
  }

  @Override
  public void onClick(View v) {
    DTCDataObject newsItem = null;
    // the items the teaser shows (see updateNews)
    int pos = news == null ? 0 : Math.min(position, news.size() - 1);
    // The image box and first title open the item at pos, the second title the one after it, and
    // the additional news box matches neither, so it only switches tabs.
    if (v.getId() == ViewIds.fragment_sidebar_news_image_box || v.getId() == ViewIds.fragment_sidebar_news1) {
      newsItem = news != null && !news.isEmpty() ? news.get(pos) : null;

    } else if (v.getId() == ViewIds.fragment_sidebar_news2) {
      newsItem = news != null && news.size() > pos + 1 ? news.get(pos + 1) : null;
    }
    ((MainActivity) getActivity()).selectTab("news");
    // The news tab is selected on every click; details open only when an item could be resolved.
    if (newsItem != null) {
      ((MainActivity) getActivity()).showTabDetails(1, newsItem);
    }
  }

  /**
   * Resets the slide state so a recreated fragment starts at position 1 moving forward.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    newsListener = new NewsDataListener();
    weatherListener = new WeatherDataListener();

    slidingForward = true;
    minPosition = 0;
    position = 1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(LayoutRes.fragment_sidebar, container, false);

    weatherPager = (ViewPager) v.findViewById(ViewIds.fragment_sidebar_weather_map_pager);
    // Child fragment manager holds the pages, so updateWeather can look them up there by the
    // adapter's "android:switcher:<pagerId>:<index>" tags.
    weatherPager.setAdapter(new SidebarPagerAdapter(getChildFragmentManager()));

    CirclePageIndicator titleIndicator = (CirclePageIndicator) v.findViewById(ViewIds.fragment_sidebar_weather_map_pager_indicator);
    titleIndicator.setViewPager(weatherPager);
    titleIndicator.setSnap(true);

    v.findViewById(ViewIds.fragment_sidebar_news_image_box).setOnClickListener(this);
    v.findViewById(ViewIds.fragment_sidebar_news1).setOnClickListener(this);
    v.findViewById(ViewIds.fragment_sidebar_news2).setOnClickListener(this);
    v.findViewById(ViewIds.fragment_sidebar_additional_news_box).setOnClickListener(this);

    // Read synchronously so onViewCreated's updateNews can draw before any refresh arrives.
    news = Application.getDataManager().getData("news", DTCDataObject.class);
    loadWeatherSorts();

    return v;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the additions in onResume so no callback reaches a paused fragment.
    Application.getDataManager().removeListener(newsListener, "news");
    Application.getDataManager().removeListener(weatherListener, "weather_temperature");

    slideHandler.removeMessages(1);
  }

  @Override
  public void onResume() {
    super.onResume();
    Application.getDataManager().addListener(newsListener, "news", true);
    Application.getDataManager().addListener(weatherListener, "weather_temperature", true);

    // Clearing first keeps repeated resumes from starting a second timer chain that would double
    // the slide rate.
    slideHandler.removeMessages(1);
    slideHandler.sendEmptyMessageDelayed(1, 5000);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    updateNews(null);
  }

  /**
   * A null argument just redraws the cached list; only a NEW status reloads it from the data
   * manager, and any other status redraws the cached list. Returns before touching views when
   * there is nothing to show.
   */
  public final void updateNews(MetadataStore<DTCDataObject> newsData) {

    if (newsData == null && (news == null || news.isEmpty())) {
      return;
    }

    boolean isNewData = newsData != null && MetadataStore.Status.NEW.equals(newsData.getStatus());
    if (isNewData) {
      news = Application.getDataManager().getData("news", DTCDataObject.class);
    }
    if (news == null || news.isEmpty()) {
      return;
    }

    // the slide position may lie beyond a shorter list
    int pos = Math.min(position, news.size() - 1);
    // The placeholder drawable stands in both while loading and when the image fails.
    RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(
        news.get(pos).getPicUrl(getActivity())
    );
    imageRequest.placeholder(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
    imageRequest.error(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
    imageRequest.into(
        (ImageView) getView().findViewById(ViewIds.fragment_sidebar_news_image)
    );

    ((TextView) getView().findViewById(ViewIds.fragment_sidebar_news1)).setText(news.get(pos).getTitle());
    // When no next item exists the second title keeps whatever text it had before.
    if (news.size() > 1 && news.size() > pos + 1) {
      ((TextView) getView().findViewById(ViewIds.fragment_sidebar_news2)).setText(news.get(pos + 1).getTitle());
    }
  }

  /**
   * Same null and NEW handling as updateNews; both maps are then reloaded with the first, lowest
   * sort value.
   */
  public final void updateWeather(MetadataStore<WeatherTemperatureDataObject> weatherData) {

    if (weatherData == null && (weatherSorts == null || weatherSorts.isEmpty())) {
      return;
    }

    boolean isNewData = weatherData != null && MetadataStore.Status.NEW.equals(weatherData.getStatus());
    if (isNewData) {
      loadWeatherSorts();
    }
    if (weatherSorts.isEmpty()) {
      return;
    }

    String sort = weatherSorts.get(0).getValue("sort");
    // Both casts assume each pager page is already attached under the tag FragmentPagerAdapter
    // gives it.
    WeatherMapFragment f1 = (WeatherMapFragment) getChildFragmentManager()
        .findFragmentByTag("android:switcher:" + weatherPager.getId() + ":0");
    WeatherMapFragment f2 = (WeatherMapFragment) getChildFragmentManager()
        .findFragmentByTag("android:switcher:" + weatherPager.getId() + ":1");

    f1.loadMapData(sort);
    f2.loadMapData(sort);
  }

  public final void loadWeatherSorts() {
    // Distinct sort values in ascending order; updateWeather uses the first.
    String whereStmt = "SELECT DISTINCT sort FROM data WHERE typ='weather' AND subtyp='temp' ORDER BY sort";
    weatherSorts = Application.getDataManager().query("db", whereStmt, DataObject.class);
  }

  /**
   * Fixed two pages, one per region selector string.
   */
  public class SidebarPagerAdapter extends FragmentPagerAdapter {

    public SidebarPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public int getItemPosition(Object object) {
      // pages are always recreated
      return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int index) {
      // When the app name equals the fixed string, index 0 maps to the first selector string;
      // otherwise the pages swap, so page 0 shows the second one.
      final boolean abendschau = getString(StringRes.app_name).equals("Abendschau");
      final int mapIdx = abendschau ? index : index == 0 ? 1 : 0;
      return WeatherMapFragment.newInstance(
          mapIdx == 0 ? StringRes.weather_selector_berlin : StringRes.weather_selector_brandenburg
      );
    }
  }

  /**
   * The refresh may arrive off the UI thread, so the update is posted to it and skipped once the
   * view is destroyed, since updateNews reads views through getView().
   */
  public class NewsDataListener implements DataRepository.DataRefreshListener<DTCDataObject> {

    @Override
    public void onDataRefresh(String metaId, final MetadataStore<DTCDataObject> data) {
      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          if (getView() == null) {
            Log.d(TAG, "return in onDataRefresh as view is destroyed");
            return;
          }

          updateNews(data);
        }
      });
    }
  }

  /**
   * Same thread hop and destroyed-view check as NewsDataListener, feeding updateWeather.
   */
  public class WeatherDataListener implements DataRepository.DataRefreshListener<WeatherTemperatureDataObject> {

    @Override
    public void onDataRefresh(String metaId, final MetadataStore<WeatherTemperatureDataObject> data) {
      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          if (getView() == null) {
            Log.d(TAG, "return in onDataRefresh as view is destroyed");
            return;
          }

          updateWeather(data);
        }
      });
    }
  }

  /**
   * One pager page: mapId holds the region's string resource id and map is the WeatherMap view
   * that draws the temperatures.
   */
  public static class WeatherMapFragment extends Fragment implements View.OnClickListener {

    public int mapId;
    public WeatherMap map;

    /**
     * The int is boxed by putSerializable and read back with getInt in onCreate.
     */
    public static WeatherMapFragment newInstance(int resId) {
      WeatherMapFragment f = new WeatherMapFragment();
      Bundle args = new Bundle();
      args.putSerializable("mapId", resId);
      f.setArguments(args);
      return f;
    }

    /**
     * Selects the rows for the given sort whose k1 is the resolved region string. For the second
     * selector map, it also appends the first row matching fixed k1/k2 values (ordered by sort,
     * not filtered by it) with its k2 relabelled, so that map shows one extra point.
     */
    public void loadMapData(String sort) {
      // quotes are doubled so the value stays inside its SQL literal
      String whereStmt = "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND sort='"
          + String.valueOf(sort).replace("'", "''") + "' AND k1 = '" + getActivity().getString(mapId) + "'";
      List<WeatherTemperatureDataObject> data =
          Application.getDataManager().query("db", whereStmt, WeatherTemperatureDataObject.class);

      if (mapId == StringRes.weather_selector_brandenburg) {
        whereStmt = "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND k1 = 'Berlin' AND k2='Tempelhof' ORDER BY sort";
        List<WeatherTemperatureDataObject> berlin =
            Application.getDataManager().query("db", whereStmt, WeatherTemperatureDataObject.class);

        if (berlin != null && !berlin.isEmpty()) {
          berlin.get(0).setK2("Berlin");
          data.add(berlin.get(0));
        }
      }

      // The combined rows are handed to the map view to draw.
      map.showTemperatures(data);
    }

    @Override
    public void onClick(View v) {
      // Only the ImageView created in onCreateView carries this id.
      if (v.getId() == ViewIds.weather_map_image) {
        ((MainActivity) getActivity()).showWeatherItem(mapId);
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Missing arguments leave mapId at 0, which matches neither selector string.
      this.mapId = getArguments() == null ? 0 : getArguments().getInt("mapId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The WeatherMap is the root view; an ImageView filling and centred in it gets a fixed id so
      // onClick can recognise it.
      map = new WeatherMap(getActivity());

      ImageView imageView = new ImageView(getActivity());
      imageView.setId(ViewIds.weather_map_image);
      map.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

      RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
      imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

      return map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Set up only after the view exists, passing the map id and this fragment.
      map.setupMap(true, mapId, this);
    }
  }
}
