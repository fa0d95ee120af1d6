/*
 * Hosts a ViewPager with three pages above a row of three text tabs with arrows that mirror it.
 * Tab clicks go through selectItem to the pager, and swipes come back through onPageSelected to
 * selectPage, which restyles the tabs and records currentPage. The titleIds array set in onCreate
 * both labels the tabs and picks each map page's region, so tab i and page i always agree. Back
 * presses go to the current page fragment when it handles them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.fragment.WeatherMapFragment;
import com.pelrivo.android.rbb.tv.library.fragment.WeatherOverviewFragment;

/**
 * The weather tab: three title tabs above a pager with the overview and the two regional weather
 * maps, the variant's own region first. Back closes an open map's day details first.
 */
public class TabContent extends Fragment implements View.OnClickListener, BackPressHandler {

    /** String resource ids of the page titles; a map page's id also names its region. */
    public int[] titleIds = null;

    public ViewPager pager = null;
    public TextView[] tabs = null;
    public ImageView[] arrows = null;
    /**
     * The page last marked; read by handleBackPress to find the page fragment and by onCreateView
     * to mark a tab again.
     */
    public int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: in the Brandenburg build the order is overview, Brandenburg, Berlin; in the
        // other build Berlin comes second.
        titleIds = TrackingState.isBrandenburg()
                ? new int[]{StringRes.weather_selector_overview, StringRes.weather_selector_brandenburg, StringRes.weather_selector_berlin}
                : new int[]{StringRes.weather_selector_overview, StringRes.weather_selector_berlin, StringRes.weather_selector_brandenburg};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_weather, container, false);
        pager = (ViewPager) view.findViewById(ViewIds.fragment_weather_pager);
        // The child fragment manager makes the pages belong to this fragment, so handleBackPress
        // can find them there by tag.
        pager.setAdapter(new WeatherPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab marks the same way a tab click does.
                selectPage(position);
            }
        });

        tabs = new TextView[]{
                (TextView) view.findViewById(ViewIds.fragment_weather_tab_overview),
                (TextView) view.findViewById(ViewIds.fragment_weather_tab_1),
                (TextView) view.findViewById(ViewIds.fragment_weather_tab_2)};
        arrows = new ImageView[]{
                (ImageView) view.findViewById(ViewIds.fragment_weather_arrow_overview),
                (ImageView) view.findViewById(ViewIds.fragment_weather_arrow_1),
                (ImageView) view.findViewById(ViewIds.fragment_weather_arrow_2)};
        for (int i = 0; i < tabs.length; i++) {
            // Tab i shows titleIds[i], the same index the adapter uses for page i.
            tabs[i].setText(getString(titleIds[i]).toUpperCase());
            // onClick reads the page back from the tag
            tabs[i].setTag(Integer.valueOf(i));
            tabs[i].setOnClickListener(this);
        }
        // Marks the tab of the page last shown, including after the view is recreated.
        selectPage(currentPage);
        return view;
    }

    /**
     * Shows the given page; an index past the last page shows the last one.
     */
    public void selectItem(int page) {
        // The pager keeps the index within its pages, so the current item is read back instead of
        // using page directly.
        pager.setCurrentItem(page);
        // When the page changes, the listener has already called selectPage; running it again only
        // repeats the same styling, and when the page is unchanged this call is what marks it.
        selectPage(pager.getCurrentItem());
    }

    /** Marks the tab of the shown page. */
    public final void selectPage(int page) {
        // Tabs and arrows are parallel arrays of equal length; each pass sets the arrow, the text
        // style and the background together.
        for (int i = 0; i < tabs.length; i++) {
            arrows[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
            tabs[i].setTextAppearance(getActivity(), i == page ? StyleIds.rbbTextAppearanceNav2TabSelected : StyleIds.rbbTextAppearanceNav2TabUnselected);
            // Selected tab: selected style and rbb_color_3; the others: unselected style and
            // rbb_color_2.
            tabs[i].setBackgroundResource(i == page ? ColorIds.rbb_color_3 : ColorIds.rbb_color_2);
        }
        currentPage = page;
    }

    @Override
    public void onClick(View view) {
        // The tag set in onCreateView holds the page index as an Integer.
        selectItem((Integer) view.getTag());
    }

    @Override
    public boolean handleBackPress() {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
        // position, so this finds the current page once it has been created.
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + currentPage);
        // A missing page or one that is not a BackPressHandler gives false, meaning the press was
        // not consumed.
        return page instanceof BackPressHandler && ((BackPressHandler) page).handleBackPress();
    }

    public class WeatherPagerAdapter extends FragmentPagerAdapter {

        public WeatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows titleIds, so the three tabs and three pages stay in step.
            return titleIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is always the overview; every other position is a map for the region its
            // title id names.
            if (position == 0) {
                return WeatherOverviewFragment.newInstance(TabContent.this);
            }
            return WeatherMapFragment.newInstance(TabContent.this, titleIds[position]);
        }
    }
}
