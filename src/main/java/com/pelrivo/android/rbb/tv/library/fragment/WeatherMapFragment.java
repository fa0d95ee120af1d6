/*
 * Shows temperature forecasts for one region page in one of two layouts: a WeatherMap with a
 * details panel that opens on a click, or the details panel alone when the layout has no map. The
 * page's string resource id arrives through the arguments bundle. It picks region-specific
 * branches, and its string serves as the k1 filter of every per-region query. loadSorts fills
 * sorts with the distinct forecast days, and selector slot i, arrow i and sorts entry i belong
 * together. selectDay turns a slot into selectedSort, which showDayDetails renders as one table
 * row per position. Data-manager refreshes, registered between onResume and onPause, feed either
 * the map or the selector box.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;
import com.pelrivo.android.rbb.tv.library.widget.util.WeatherMap;

import java.util.List;

import unnamed.BackPressHandler;
import unnamed.ColorIds;
import unnamed.DataObject;
import unnamed.DataRepository.DataRefreshListener;
import unnamed.DateFormats;
import unnamed.DisplayUtils2;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.MetadataStore.Status;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;
import unnamed.StyleIds;
import unnamed.ViewIds;

/**
 * This class holds the Weather Map to show the temperature and weather symbol for each weather position,
 * and also shows details when ever a weather position is clicked.
 */
@SuppressWarnings("WeakerAccess")
public class WeatherMapFragment extends Fragment implements DataRefreshListener<WeatherTemperatureDataObject>, View.OnClickListener, BackPressHandler {

    @NonNull
    public static final String LOG_TAG = WeatherMapFragment.class.getSimpleName();
    @NonNull
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Saved in onCreateView; its context and inflate are used later by updateSelectorBox and
     * showDayDetails, so those must not run before the view has been created.
     */
    @Nullable
    public LayoutInflater inflater;
    /**
     * A string resource id, not an index: it is compared against weather_selector_brandenburg and
     * weather_selector_berlin, and getString(pageId) supplies the k1 value of the region queries.
     */
    public int pageId;
    @Nullable
    public WeatherMap weatherMap = null;
    @Nullable
    public RelativeLayout detailsLayout = null;
    @Nullable
    public TableLayout detailsTable = null;
    /**
     * Parallel to selectors by index: selectDay loops over selectors.length and uses the same
     * counter on arrows, so both arrays must keep the same length.
     */
    @Nullable
    public ImageView[] arrows = null;
    @Nullable
    public TextView[] selectors = null;
    /**
     * Distinct sort values of all weather temperature rows in ascending order, not filtered by
     * region; entry i is the day for selector slot i, and entry 0 is the day the map shows.
     */
    @Nullable
    public List<DataObject> sorts = null;
    /**
     * Sort value of the day whose rows fill detailsTable; set only by selectDay when its index
     * lies within sorts.
     */
    @Nullable
    public String selectedSort = null;

    /**
     * Stores pageId under the key that onCreate reads back, so the id is restored with the
     * arguments bundle when the framework recreates the fragment.
     */
    @NonNull
    public static WeatherMapFragment newInstance(Fragment parent, int pageId) {
        WeatherMapFragment fragment = new WeatherMapFragment();

        Bundle args = new Bundle();
        args.putInt("weatherMapPageId", pageId);
        fragment.setArguments(args);

        return fragment;
    }

    /* (non-Javadoc)
     * @see unnamed.BackPressHandler#handleBackPress()
     */
    @Override
    public boolean handleBackPress() {
        // Back is consumed only when the map layout has its details panel open: the panel closes
        // and true is returned. In the details-only layout, or with the panel hidden, false leaves
        // the press to the caller.
        if(weatherMap != null && detailsLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    @Override
    public void onDataRefresh(final String category, @NonNull final MetadataStore<WeatherTemperatureDataObject> data) {
        // Refresh callbacks are posted to the UI thread, and the view may have been destroyed by
        // the time the runnable runs, hence the getView() check. Only a NEW status causes work.
        // Without a map the sorts are reloaded and the day selector rebuilt; with a map the
        // temperatures are redrawn.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getView() == null) {
                    Log.d(getLogTag(), "return in onDataRefresh as view is destroyed");
                } else {
                    if(Status.NEW.equals(data.getStatus())) {
                        if (weatherMap == null) {
                            loadSorts();
                            updateSelectorBox();
                        } else {
                            updateMapData(data);
                        }
                    }
                }
            }
        });
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an arguments bundle pageId stays 0.
        pageId = (getArguments() == null) ? 0 : getArguments().getInt("weatherMapPageId");
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        View view = inflater.inflate(LayoutRes.fragment_weather_map, container, false);

        weatherMap = (WeatherMap) view.findViewById(ViewIds.fragment_weather_map);
        detailsLayout = (RelativeLayout) view.findViewById(ViewIds.fragment_weather_map_details);
        detailsTable = (TableLayout) view.findViewById(ViewIds.fragment_weather_map_details_table);
        // The map, its click listener and the additional-cities label exist only in the map
        // layout; any pageId other than the Brandenburg one gets the Berlin label.
        if(weatherMap != null) {
            weatherMap.setupMap(false, pageId, this);
            if (pageId == StringRes.weather_selector_brandenburg) {
                ((TextView)view.findViewById(ViewIds.fragment_weather_map_additional_cities)).setText(StringRes.weather_map_additional_cities_brandenburg);
            } else {
                ((TextView)view.findViewById(ViewIds.fragment_weather_map_additional_cities)).setText(StringRes.weather_map_additional_cities_berlin);
            }
            view.findViewById(ViewIds.fragment_weather_map_additional_cities).setOnClickListener(this);
        }

        arrows = new ImageView[7];
        arrows[0] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_1);
        arrows[1] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_2);
        arrows[2] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_3);
        arrows[3] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_4);
        arrows[4] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_5);
        arrows[5] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_6);
        arrows[6] = (ImageView) view.findViewById(ViewIds.fragment_weather_map_details_arrow_7);

        selectors = new TextView[7];
        selectors[0] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_1);
        selectors[1] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_2);
        selectors[2] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_3);
        selectors[3] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_4);
        selectors[4] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_5);
        selectors[5] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_6);
        selectors[6] = (TextView) view.findViewById(ViewIds.fragment_weather_map_details_selector_7);
        // Each selector's tag is its slot index; onClick reads that tag to pick the day, and a
        // view without a tag is ignored there.
        for (int selectorPos = 0; selectorPos < selectors.length; selectorPos++) {
            selectors[selectorPos].setOnClickListener(this);
            selectors[selectorPos].setTag(selectorPos);
        }

        loadSorts();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with addListener in onResume, so refresh callbacks arrive only while the fragment
        // is resumed.
        Application.getDataManager().removeListener(this, "weather_temperature");

        // Leaving the page closes the details panel, so the map is shown again on return.
        if(weatherMap != null && detailsLayout != null) {
            detailsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Application.getDataManager().addListener(this, "weather_temperature", true);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadSorts();
        // The details-only layout shows its panel at once, so it labels the selector box and
        // selects day 0. The map layout draws the first day from data already stored, and null
        // means no status check.
        if(weatherMap == null) {
            updateSelectorBox();
        } else {
            updateMapData(null);
        }
    }

    @Override
    public void onClick(@NonNull View source) {
        int id = source.getId();

        // Clicks on the map image or the additional-cities label open the panel, reset to the
        // first day by updateSelectorBox; every other click comes from a selector slot.
        if (id == ViewIds.weather_map_image
                || id == ViewIds.fragment_weather_map_additional_cities) {
            updateSelectorBox();
            detailsLayout.setVisibility(View.VISIBLE);
        } else {
            Integer index = (Integer) source.getTag();
            if (index != null) {
                // On large screens the page view is tracked here, because showDayDetails tracks
                // only on small screens; the split keeps one page view per selection.
                selectDay(index);
                if(DisplayUtils2.isLargeScreen(getActivity())) {
                    trackPageView();
                }
            }
        }
    }

    /**
     * Closes the details panel as onPause does; the details-only layout is never hidden.
     */
    public void hideDetails() {
        if(weatherMap != null && detailsLayout != null) {
            detailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Labels child i of the selector box with the short weekday of sorts entry i; days past the
     * box's TextView children get no slot. Slot 0 starts selected, and selectDay(0) then loads its
     * details.
     */
    public final void updateSelectorBox() {
        LinearLayout selectorBox = (LinearLayout) detailsLayout.findViewById(ViewIds.fragment_weather_map_details_selector_box);
        for(int selectorPos = 0; selectorPos < sorts.size() && selectorPos < selectorBox.getChildCount(); selectorPos++) {
            String sort = sorts.get(selectorPos).getValue("sort");
            TextView selectorItem = (TextView) selectorBox.getChildAt(selectorPos);

            selectorItem.setText(DateFormats.format(sort, "E", false));
            selectorItem.setTextAppearance(inflater.getContext(), (selectorPos == 0) ? StyleIds.rbbTextAppearanceWeatherMapDetailsSelectorSelected : StyleIds.rbbTextAppearanceWeatherMapDetailsSelectorUnselected);
            selectorItem.setBackgroundResource((selectorPos == 0) ? ColorIds.rbb_color_3 : ColorIds.rbb_color_2);
        }

        // selectDay restyles all seven slots again and, when sorts has an entry 0, loads that day
        // into selectedSort and the table.
        selectDay(0);

        // On large screens the first day is tracked here only for the Berlin page.
        if(DisplayUtils2.isLargeScreen(getActivity()) && pageId == StringRes.weather_selector_berlin) {
            trackPageView();
        }
    }

    public final void showDayDetails() {
        // Nothing is drawn until a day has been selected. The details-only layout shows a full
        // weekday and date (EEEE | dd.MM.yyyy), and the map layout a short one (EEE dd.MM.yyyy).
        if(selectedSort != null) {
            if(weatherMap == null) {
                ((TextView)getView().findViewById(ViewIds.fragment_weather_map_details_date)).setText(DateFormats.format(selectedSort, "EEEE | dd.MM.yyyy", false));
            } else {
                ((TextView)getView().findViewById(ViewIds.fragment_weather_map_details_header_text)).setText(DateFormats.format(selectedSort, "EEE dd.MM.yyyy", false));
            }
            if (!DisplayUtils2.isLargeScreen(getActivity())) {
                trackPageView();
            }
            // Rows of the previously selected day are removed first; without this each selection
            // would append to the table.
            detailsTable.removeAllViews();

            // Rows for the selected day and this region's k1, ordered by k2 so the table lists
            // positions by name.
            for (WeatherTemperatureDataObject entry : Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND sort='" + selectedSort + "' AND k1 = '" + inflater.getContext().getString(pageId) + "' ORDER BY k2", WeatherTemperatureDataObject.class)) {
                View row = inflater.inflate(LayoutRes.include_weather_map_details_row, detailsTable, false);

                // An i1 of "1", in any letter case, marks the position with a trailing asterisk,
                // e.g. k2 "A" becomes "A*"; a null or empty i1 leaves the name as is.
                if(StringUtils.isNotEmpty(entry.getI1()) && entry.getI1().equalsIgnoreCase("1")) {
                    ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_position_name)).setText(entry.getK2() + "*");
                } else {
                    ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_position_name)).setText(entry.getK2());
                }
                ((ImageView) row.findViewById(ViewIds.include_weather_map_details_row_weather_icon)).setImageResource(entry.getWeatherIconResId(inflater.getContext()));
                ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_temperature_max)).setText(getString(StringRes.weather_map_degrees_celsius, entry.getTemperatureMax()));
                ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_temperature_min)).setText(getString(StringRes.weather_map_degrees_celsius, entry.getTemperatureMin()));
                ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_temperature_rain)).setText(getString(StringRes.weather_brollability, entry.getBrollability()));
                ((TextView) row.findViewById(ViewIds.include_weather_map_details_row_wind_speed)).setText(getString(StringRes.weather_map_wind, entry.getWindSpeed()));

                detailsTable.addView(row);
            }
        }
    }

    public final void updateMapData(MetadataStore<WeatherTemperatureDataObject> data) {
        // Called with null from onViewCreated; with no known days there is nothing to draw.
        if(data == null && (sorts == null || sorts.isEmpty())) {
            return;
        }

        // Only a NEW refresh reloads the day list; any other status redraws with the days already
        // loaded.
        if(data != null) {
            boolean reload = Status.NEW.equals(data.getStatus());
            if(reload) {
                loadSorts();
            }
        }

        // The details-only layout has no map to draw on.
        if(weatherMap == null) {
            return;
        }

        // The map always shows sorts entry 0, the earliest day under the ascending ORDER BY in
        // loadSorts.
        if(!sorts.isEmpty()) {
            String sort = sorts.get(0).getValue("sort");
            List<WeatherTemperatureDataObject> weatherData = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND sort='" + sort + "' AND k1 = '" + inflater.getContext().getString(pageId) + "'", WeatherTemperatureDataObject.class);

            // The Brandenburg map also gets a Berlin marker: the first Tempelhof row by sort,
            // renamed through setK2 to "Berlin" before it joins the list passed to
            // showTemperatures.
            if (pageId == StringRes.weather_selector_brandenburg) {
                List<WeatherTemperatureDataObject> berlinData = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND k1 = 'Berlin' AND k2='Tempelhof' ORDER BY sort", WeatherTemperatureDataObject.class);
                if (berlinData != null && !berlinData.isEmpty()) {
                    WeatherTemperatureDataObject berlinEntry = berlinData.get(0);
                    berlinEntry.setK2("Berlin");
                    weatherData.add(berlinEntry);
                }
            }

            weatherMap.showTemperatures(weatherData);

        }
    }

    public final void loadSorts() {
        // One DataObject per distinct day, read back through getValue("sort"); the ascending order
        // decides which day lands in which selector slot.
        sorts = Application.getDataManager().query("db", "SELECT DISTINCT sort FROM data WHERE typ='weather' AND subtyp='temp' ORDER BY sort", DataObject.class);
    }

    public final void selectDay(int index) {
        // update top display bar
        for(int selectorPos = 0; selectorPos < selectors.length; selectorPos++) {
            // Only the slot at index gets its arrow and the selected style, and every other slot
            // is reset, so the previous selection needs no separate clearing.
            arrows[selectorPos].setVisibility((selectorPos == index) ? View.VISIBLE : View.GONE);

            selectors[selectorPos].setTextAppearance(getActivity(), (selectorPos == index) ? StyleIds.rbbTextAppearanceWeatherMapDetailsSelectorSelected : StyleIds.rbbTextAppearanceWeatherMapDetailsSelectorUnselected);
            selectors[selectorPos].setBackgroundResource((selectorPos == index) ? ColorIds.rbb_color_3 : ColorIds.rbb_color_2);
        }

        // An index beyond sorts, e.g. slot 5 with four days loaded, still moves the highlight but
        // leaves selectedSort and the table on the previous day.
        if(sorts != null && index < sorts.size()) {
            selectedSort = sorts.get(index).getValue("sort");

            showDayDetails();
        }
    }

    public void trackPageView() {
        // Page views count only while the fragment is visible to the user, or on large screens
        // regardless of that hint.
        if(getUserVisibleHint()
                || DisplayUtils2.isLargeScreen(getActivity())) {
            // With page name P and a weekday W formatted from selectedSort, the chapter is
            // Wetter::P and the content id Wetter::P::W. An empty weekday falls back to chapter
            // Wetter with content id Wetter::P.
            String state = DateFormats.format(selectedSort, "EEEE", false);
            if (!state.isEmpty()) {
                final String pageName = "Wetter" + "::" + getString(pageId);
                String contentId = pageName + "::" + state;
                Application.getTrackingHelper().trackChapterPage(pageName, contentId);
            } else {
                final String pageName = "Wetter" + "::" + getString(pageId);
                Application.getTrackingHelper().trackChapterPage("Wetter", pageName);
            }
        }
    }

}
