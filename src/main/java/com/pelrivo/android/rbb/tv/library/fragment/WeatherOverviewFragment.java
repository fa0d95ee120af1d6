/*
 * Shows the Berlin weather summary: today's figures and up to three following days from the
 * Tempelhof temperature rows, plus today's text from the weather text rows. Two inner listeners
 * are created in onCreate, registered for the temperature and text categories in onResume and
 * removed in onPause. Each listener posts to the UI thread and redraws its part unless the view is
 * gone. onViewCreated fills both parts once from the data already stored. The forecast and bio
 * boxes track a page view and then hand control to MainActivity's tab details.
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
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTextDataObject;

import java.util.List;

import unnamed.DataObject;
import unnamed.DataRepository.DataRefreshListener;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * This class shows the weather informations for Berlin.
 */
public class WeatherOverviewFragment extends Fragment implements View.OnClickListener {

    @NonNull
    public static final String LOG_TAG = WeatherOverviewFragment.class.getSimpleName();
    @NonNull
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Kept from onCreateView; its context resolves the weather icon resources in
     * updateTemperatureViews.
     */
    @Nullable
    public LayoutInflater inflater = null;

    @NonNull
    public static WeatherOverviewFragment newInstance(Fragment parent) {
        // No arguments bundle is set; the region is fixed by the queries, which always ask for
        // Berlin and Tempelhof.
        return new WeatherOverviewFragment();
    }

    // -- nested classes

    /**
     * This listener reacts on updates of temperature informations. In the case the fragments view
     * had been destroyed, we ignore this update. For correct behavior, the listener will be removed at onPause()
     * and added again at onResume().
     */
    public WeatherTemperatureDataListener temperatureListener = null;
    /**
     * Inner, not static, so run() reaches the enclosing fragment's getActivity, getView and
     * updateTemperatureViews. The status of the refreshed data is not checked, so every refresh
     * redraws.
     */
    public class WeatherTemperatureDataListener implements DataRefreshListener<WeatherTemperatureDataObject> {
        @Override
        public void onDataRefresh(String category, final MetadataStore<WeatherTemperatureDataObject> data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getView() == null) {
                        Log.d(getLogTag(), "return in onDataRefresh as view is destroyed");
                    } else {
                        updateTemperatureViews();
                    }
                }
            });
        }
    }

    /**
     * Same as above only for the text information.
     */
    public WeatherTextDataListener textListener = null;
    /**
     * Mirrors the temperature listener for the weather_text category and redraws through
     * updateTextViews.
     */
    public class WeatherTextDataListener implements DataRefreshListener<WeatherTextDataObject> {
        @Override
        public void onDataRefresh(String category, final MetadataStore<WeatherTextDataObject> data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getView() == null) {
                        Log.d(getLogTag(), "return in onDataRefresh as view is destroyed");
                    } else {
                        updateTextViews();
                    }
                }
            });
        }
    }

    // -- override fragment related methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment, so the objects removed in onPause are the same ones added in
        // onResume.
        temperatureListener = new WeatherTemperatureDataListener();
        textListener = new WeatherTextDataListener();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(LayoutRes.fragment_weather_overview, container, false);

        // Only these two boxes react to clicks; onClick tells them apart by view id.
        view.findViewById(ViewIds.fragment_weather_overview_forecast_box).setOnClickListener(this);
        view.findViewById(ViewIds.fragment_weather_overview_bio_box).setOnClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        Application.getDataManager().removeListener(temperatureListener, "weather_temperature");
        Application.getDataManager().removeListener(textListener, "weather_text");
    }

    @Override
    public void onResume() {
        super.onResume();

        Application.getDataManager().addListener(temperatureListener, "weather_temperature", true);
        Application.getDataManager().addListener(textListener, "weather_text", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the views from stored data right away instead of waiting for the first refresh
        // callback.
        updateTemperatureViews();
        updateTextViews();
    }

    @Override
    public void onClick(@NonNull View source) {
        int id = source.getId();
        // Both boxes open tab 1 of MainActivity; the forecast box passes null and the bio box an
        // empty DataObject, the only difference between the two calls. The cast requires the host
        // activity to be a MainActivity.
        if (id == ViewIds.fragment_weather_overview_forecast_box) {
            Application.getTrackingHelper().trackChapterPage("Wetter", "Aussichten");
            ((MainActivity) getActivity()).showTabDetails(1, null);
        } else if (id == ViewIds.fragment_weather_overview_bio_box) {
            Application.getTrackingHelper().trackChapterPage("Wetter", "Biowetter");
            ((MainActivity) getActivity()).showTabDetails(1, new DataObject());
        }
    }

    // -- private methods

    public final void updateTemperatureViews() {
        // Ordered by sort, so entry 0 is the earliest day, shown as today, and entries 1 to 3 fill
        // the three forecast slots.
        List<WeatherTemperatureDataObject> weatherData = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND k1 = 'Berlin' AND k2='Tempelhof' ORDER BY sort", WeatherTemperatureDataObject.class);

        // With no rows nothing is touched, so the views keep what they showed before.
        if (weatherData != null && !weatherData.isEmpty()) {
            WeatherTemperatureDataObject todayEntry = weatherData.get(0);
            ((ImageView) getView().findViewById(ViewIds.fragment_weather_overview_weather_icon)).setImageResource(todayEntry.getWeatherIconResId(inflater.getContext()));
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_temperature)).setText(getString(StringRes.weather_map_degrees_celsius, todayEntry.getTemperatureMax()));
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_temperature_min_value)).setText(getString(StringRes.weather_map_degrees_celsius, todayEntry.getTemperatureMin()));
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_wind_value)).setText(getString(StringRes.weather_map_wind, todayEntry.getWindSpeed()));
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_brollability)).setText(getString(StringRes.weather_brollability, todayEntry.getBrollability()));

            // Each forecast slot is filled only if its row exists: with three rows, slots 1 and 2
            // are set and slot 3 keeps its previous content. Forecast temperatures use
            // weather_map_degrees, while today's card uses weather_map_degrees_celsius.
            if (weatherData.size() > 1) {
                WeatherTemperatureDataObject tomorrowEntry = weatherData.get(1);
                ((ImageView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_icon_1)).setImageResource(tomorrowEntry.getWeatherIconResId(inflater.getContext()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_day_1)).setText(tomorrowEntry.getWeekday());
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_max_temperature_1)).setText(getString(StringRes.weather_map_degrees, tomorrowEntry.getTemperatureMax()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_min_temperature_1)).setText(getString(StringRes.weather_map_degrees, tomorrowEntry.getTemperatureMin()));
            }

            if (weatherData.size() > 2) {
                WeatherTemperatureDataObject forecastEntry = weatherData.get(2);
                ((ImageView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_icon_2)).setImageResource(forecastEntry.getWeatherIconResId(inflater.getContext()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_day_2)).setText(forecastEntry.getWeekday());
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_max_temperature_2)).setText(getString(StringRes.weather_map_degrees, forecastEntry.getTemperatureMax()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_min_temperature_2)).setText(getString(StringRes.weather_map_degrees, forecastEntry.getTemperatureMin()));
            }

            if (weatherData.size() > 3) {
                WeatherTemperatureDataObject forecastEntry = weatherData.get(3);
                ((ImageView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_icon_3)).setImageResource(forecastEntry.getWeatherIconResId(inflater.getContext()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_day_3)).setText(forecastEntry.getWeekday());
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_max_temperature_3)).setText(getString(StringRes.weather_map_degrees, forecastEntry.getTemperatureMax()));
                ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_forecast_min_temperature_3)).setText(getString(StringRes.weather_map_degrees, forecastEntry.getTemperatureMin()));
            }
        }
    }

    public final void updateTextViews() {
        // Text rows whose k1 is Heute; only the first row returned is shown, its k1 as the day
        // label and its description below it, and an empty result leaves both views unchanged.
        List<WeatherTextDataObject> weatherData = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='weather' AND subtyp='text' AND k1 = 'Heute'", WeatherTextDataObject.class);

        if(weatherData != null && !weatherData.isEmpty()) {
            WeatherTextDataObject text_today = weatherData.get(0);
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_day)).setText(text_today.getK1());
            ((TextView) getView().findViewById(ViewIds.fragment_weather_overview_day_description)).setText(text_today.getDescription());
        }
    }

}
