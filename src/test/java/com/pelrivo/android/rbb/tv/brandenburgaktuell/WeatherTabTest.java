/*
 * Robolectric tests of the weather tab. The tests first sync weather documents (temperature, text,
 * bio) from the Feeds server, then open the tab in MainActivity and compare whole strings of the
 * text the screens show. Most tests call sync before open; the last two open first and check that
 * screens already built update when data arrives. open stores the activity and the tab's
 * TabContent, which page needs in order to select a pager item and find its fragment. texts and
 * rows flatten the visible text of a view or a list adapter into one string, so an expected value
 * spells out layout order and visibility.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.WeatherDataListFragment;
import com.pelrivo.android.rbb.tv.library.fragment.WeatherMapFragment;
import com.pelrivo.android.rbb.tv.library.fragment.WeatherOverviewFragment;
import com.pelrivo.android.rbb.tv.library.widget.util.WeatherMap;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StringRes;
import unnamed.TabContent;
import unnamed.ViewIds;

/**
 * The weather tab of a phone, opened in MainActivity from the served tab config, with the
 * weather documents the test serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {

    /** Noon (UTC) of Friday 14.07.2017; each further day adds 86400. */
    static final long DAY0 = 1500033600L;

    /**
     * Runs once for the class, before any test's Feeds rule is applied.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /**
     * A new rule per test that serves the weather documents and runs the syncs.
     */
    @Rule
    public final Feeds feeds = new Feeds();
    /**
     * Both are set by open() and must exist before page() or a click on the tab is used.
     */
    MainActivity activity;
    TabContent weather;

    /** A weather/temp row of the day (0 = DAY0) for the place; ' stands for ". */
    static String temp(int day, String region, String place, String max, String min, String icon) {
        // The id joins region, place and day, so each row is unique. s is the day's timestamp,
        // e.g. day 2 gives 1500033600 + 2 × 86400 = 1500206400. Wind 12 and rain 40 are fixed,
        // which is why every expected text shows "Wind: 12 km/h" and "Regen: 40 %".
        return "{'i':'" + region + place + day + "','s':'" + (DAY0 + day * 86400L) + "','k1':'" + region + "','k2':'" + place
                + "','d':{'ma':'" + max + "','mi':'" + min + "','wi':'12','ns':'40','ic':'" + icon + "'}}";
    }

    void sync(String feed, String key, String rows) throws Exception {
        // "weather/temp" splits into typ weather and subtyp temp; a feed name without a slash
        // throws ArrayIndexOutOfBoundsException at typ[1].
        String[] typ = feed.split("/");
        feeds.serve(feed, "{'eof':1,'typ':'" + typ[0] + "','subtyp':'" + typ[1] + "','ver':'1','minver':'0','data':[" + rows + "]}");
        // The sync must report the key as NEW; the looper is then run so the screens' updates are
        // applied.
        assertEquals(key + " NEW", feeds.sync(key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void open() throws Exception {
        activity = ContentListTest.openTab(feeds, "weather");
        // The weather tab is the first content fragment, tagged "tab0"; the forecast and bio lists
        // open under "tab1".
        weather = (TabContent) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment page(int position) {
        weather.selectItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
        // position, e.g. pager id 7, position 2 gives "android:switcher:7:2". The result is null
        // if that page was never created.
        return weather.getChildFragmentManager().findFragmentByTag("android:switcher:" + weather.pager.getId() + ":" + position);
    }

    /** The shown texts of the view and its children, each followed by a space. */
    static String texts(View view) {
        // An INVISIBLE or GONE view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        String all = "";
        // Views that are neither text nor groups add nothing. Children are walked depth first, so
        // a group with visible texts "20°" and "11°" gives "20° 11° ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    static String rows(WeatherDataListFragment list) {
        ListAdapter adapter = list.getListAdapter();
        String all = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, so rows that are not on screen count too;
            // every row ends in "| ".
            all += texts(adapter.getView(i, null, list.getListView())) + "| ";
        }
        return all;
    }

    @Test
    public void tabPagesBetweenOverviewAndTheTwoMaps() throws Exception {
        open();
        // The three tab headers in order, each with a trailing space.
        assertEquals("ÜBERSICHT BRANDENBURG BERLIN ", texts(weather.tabs[0]) + texts(weather.tabs[1]) + texts(weather.tabs[2]));
        assertTrue(page(0) instanceof WeatherOverviewFragment);
        // A click on the third header moves the pager there and shows only that header's arrow.
        weather.tabs[2].performClick();
        assertEquals(2, weather.pager.getCurrentItem());
        assertEquals(View.VISIBLE, weather.arrows[2].getVisibility());
        assertEquals(View.GONE, weather.arrows[0].getVisibility());
        // The two map pages are told apart by the string resource in pageId.
        assertEquals(StringRes.weather_selector_berlin, ((WeatherMapFragment) page(2)).pageId);
        assertEquals(StringRes.weather_selector_brandenburg, ((WeatherMapFragment) page(1)).pageId);
    }

    @Test
    public void overviewShowsTempelhofTodayAndThreeDaysAndOpensForecastAndBio() throws Exception {
        sync("weather/temp", "weather_temperature", temp(0, "Berlin", "Tempelhof", "20", "11", "100000") + ","
                + temp(1, "Berlin", "Tempelhof", "21", "12", "110000") + "," + temp(2, "Berlin", "Tempelhof", "22", "13", "110001") + ","
                + temp(3, "Berlin", "Tempelhof", "23", "14", "110002") + "," + temp(4, "Berlin", "Tempelhof", "24", "15", "110002"));
        sync("weather/text", "weather_text", "{'i':'1','k1':'Heute','d':{'d':'Sonnig'}}");
        open();
        View overview = page(0).getView();
        // Five days are synced, but the overview shows today plus the next three days (Sat to
        // Mon); the weekday names follow from the rows' timestamps.
        assertEquals("Berlin-Tempelhof 20 °C 11 °C Wind: 12 km/h Regen: 40 % Vorhersage Heute Sonnig Sat 21° 12° Sun 22° 13° Mon 23° 14° Biowetter ",
                texts(overview).replace("\n", ""));
        assertNotNull(((ImageView) overview.findViewById(ViewIds.fragment_weather_overview_forecast_icon_3)).getDrawable());

        // The bio box opens the list under tab1 in bio mode.
        overview.findViewById(ViewIds.fragment_weather_overview_bio_box).performClick();
        WeatherDataListFragment details = (WeatherDataListFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(details.isVisible() && details.showBio);
    }

    String position(WeatherMapFragment map, WeatherMap.MapPosition place) {
        View marker = map.weatherMap.findViewWithTag(place);
        // The child with id 1 is the marker's icon, which has to have a drawable before the
        // marker's text is returned.
        assertNotNull(((ImageView) marker.findViewById(1)).getDrawable());
        return texts(marker);
    }

    @Test
    public void mapShowsIconsAndTemperaturesPerPlaceAndTheTableOfEachDay() throws Exception {
        // Only the Potsdam row gets the extra field i1 = 1, and only Potsdam is starred in the day
        // table.
        sync("weather/temp", "weather_temperature", temp(0, "Brandenburg", "Potsdam", "20", "11", "100000").replace("'d'", "'i1':'1','d'") + ","
                + temp(0, "Brandenburg", "Cottbus", "22", "13", "110000") + "," + temp(1, "Brandenburg", "Cottbus", "25", "16", "110000") + ","
                + temp(0, "Berlin", "Tempelhof", "19", "10", "110001"));
        open();
        WeatherMapFragment map = (WeatherMapFragment) page(1);
        assertEquals("Potsdam 20° 11° ", position(map, WeatherMap.BrandenburgPosition.POTSDAM));
        assertEquals("Cottbus 22° 13° ", position(map, WeatherMap.BrandenburgPosition.COTTBUS));
        assertEquals("Berlin 19° 10° ", position(map, WeatherMap.BrandenburgPosition.BERLIN));
        // A place without data shows only its name.
        assertEquals("Perleberg", texts(map.weatherMap.findViewWithTag(WeatherMap.BrandenburgPosition.PERLEBERG)).trim());

        map.getView().findViewById(ViewIds.weather_map_image).performClick();
        assertEquals(View.VISIBLE, map.detailsLayout.getVisibility());
        // Two days of Brandenburg data give two day selectors.
        assertEquals("Fri Sat", texts(map.getView().findViewById(ViewIds.fragment_weather_map_details_selector_box)).trim());
        // The day 0 table lists Cottbus and Potsdam but not the Berlin row, although Berlin
        // appears as a marker on the Brandenburg map.
        assertEquals("Fri 14.07.2017 | Cottbus 22 °C 13 °C Regen: 40 % Wind: 12 km/h | Potsdam* 20 °C 11 °C Regen: 40 % Wind: 12 km/h ",
                texts(map.getView().findViewById(ViewIds.fragment_weather_map_details_header_text)) + "| " + texts(map.detailsTable.getChildAt(0))
                + "| " + texts(map.detailsTable.getChildAt(1)));
        // On day 1 only Cottbus has data, so the table has one row.
        map.selectors[1].performClick();
        assertEquals(1, map.detailsTable.getChildCount());
        assertEquals("Cottbus 25 °C 16 °C Regen: 40 % Wind: 12 km/h ", texts(map.detailsTable.getChildAt(0)));
        assertEquals(View.VISIBLE, map.arrows[1].getVisibility());
        // the back key closes the day table first, then goes to the start tab
        PhoneScreenTest.back(activity);
        assertEquals(View.GONE, map.detailsLayout.getVisibility());
        assertEquals("tab", activity.getCurrentTabTag());
        PhoneScreenTest.back(activity);
        assertEquals("start", activity.getCurrentTabTag());
    }

    @Test
    public void forecastListShowsTextsWithTempelhofValuesAndBioListItsTexts() throws Exception {
        sync("weather/temp", "weather_temperature", temp(0, "Berlin", "Tempelhof", "20", "11", "100000"));
        sync("weather/text", "weather_text", "{'i':'1','k1':'Morgen','d':{'d':'Wolkig'}},{'i':'2','k1':'Aussichten','d':{'d':'Regen'}}");
        sync("weather/bio", "weather_bio", "{'i':'1','d':{'txt':'Gut'}}");
        open();
        page(0).getView().findViewById(ViewIds.fragment_weather_overview_forecast_box).performClick();
        WeatherDataListFragment list = (WeatherDataListFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        // Each title and each text is its own row, followed by a Messwerte header and today's
        // Tempelhof measurement row.
        assertEquals("Morgen | Wolkig | Aussichten | Regen | Messwerte | Fri 14.07.2017 20 °C 11 °C Regen: 40 % Wind: 12 km/h | ",
                rows(list).replace("\n", ""));
        // The list's back button returns to the weather tab and hides the list.
        list.backButton.performClick();
        assertTrue(weather.isVisible() && !list.isVisible());
        page(0).getView().findViewById(ViewIds.fragment_weather_overview_bio_box).performClick();
        assertEquals("Biowetter | Biowetter Gut | ", rows(list));
    }

    @Test
    public void screensWithNoDataYetShowTheDataWhenItArrives() throws Exception {
        open();
        WeatherOverviewFragment overview = (WeatherOverviewFragment) page(0);
        // Both pages are created before any data arrives; the syncs below must update these
        // existing fragments.
        WeatherMapFragment map = (WeatherMapFragment) page(2);
        assertEquals("Tempelhof", texts(map.weatherMap.findViewWithTag(WeatherMap.BerlinPosition.TEMPELHOF)).trim());
        assertFalse(texts(overview.getView()).contains("°"));
        sync("weather/temp", "weather_temperature", temp(0, "Berlin", "Tempelhof", "20", "11", "100000"));
        sync("weather/text", "weather_text", "{'i':'1','k1':'Heute','d':{'d':'Sonnig'}},{'i':'2','k1':'Morgen','d':{'d':'Wolkig'}}");
        assertEquals("Tempelhof 20° 11° ", position(map, WeatherMap.BerlinPosition.TEMPELHOF));
        assertTrue(texts(page(0).getView()).contains("20 °C 11 °C Wind: 12 km/h Regen: 40 % Vorhersage Heute Sonnig "));

        overview.getView().findViewById(ViewIds.fragment_weather_overview_forecast_box).performClick();
        WeatherDataListFragment list = (WeatherDataListFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        // 4 = the Morgen title and text plus the Messwerte header and the measurement row; the
        // Heute text shows only on the overview.
        assertEquals(4, list.getListView().getChildCount());
        // A document with a new version and a third text keeps the earlier rows, so the list grows
        // to 6 with the Aussichten title and text.
        feeds.serve("weather/text", "{'eof':1,'typ':'weather','subtyp':'text','ver':'2','minver':'0','data':[{'i':'3','k1':'Aussichten','d':{'d':'Regen'}}]}");
        assertEquals("weather_text NEW", feeds.sync("weather_text"));
        ContentListTest.await(() -> list.getListView().getChildCount() == 6);
        assertTrue(texts(list.getListView()).startsWith("Morgen Wolkig Aussichten Regen Messwerte "));
    }

    @Test
    public void moreDaysThanSelectorsAndAnUnknownIconCode() throws Exception {
        // Day 0 gets an icon code the map has no image for; days 1 to 7 make eight days in all.
        String rows = temp(0, "Berlin", "Tempelhof", "20", "11", "unknown");
        for (int day = 1; day < 8; day++) {
            // The temperatures carry the day, e.g. day 6 gives a maximum of 26 and a minimum of
            // 16.
            rows += "," + temp(day, "Berlin", "Tempelhof", "2" + day, "1" + day, "100000");
        }
        sync("weather/temp", "weather_temperature", rows);
        open();
        WeatherMapFragment map = (WeatherMapFragment) page(2);
        View tempelhof = map.weatherMap.findViewWithTag(WeatherMap.BerlinPosition.TEMPELHOF);
        assertEquals("Tempelhof 20° 11° ", texts(tempelhof));
        // The unknown code leaves the marker's icon without a drawable, while its texts still
        // show.
        assertNull(((ImageView) tempelhof.findViewById(1)).getDrawable());

        map.getView().findViewById(ViewIds.fragment_weather_map_additional_cities).performClick();
        // Eight days of data give only seven selectors, day 0 to day 6.
        assertEquals("Fri Sat Sun Mon Tue Wed Thu", texts(map.getView().findViewById(ViewIds.fragment_weather_map_details_selector_box)).trim());
        // The last selector shows day 6: 26 °C and 16 °C.
        map.selectors[6].performClick();
        assertEquals("Tempelhof 26 °C 16 °C Regen: 40 % Wind: 12 km/h ", texts(map.detailsTable.getChildAt(0)));
    }
}
