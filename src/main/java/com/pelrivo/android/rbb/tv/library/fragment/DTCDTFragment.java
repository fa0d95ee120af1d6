/*
 * Shows the entries of one category one day at a time, with left and right arrows placed below the
 * base list view. The category arrives through onValue. loadDays queries the distinct "sort"
 * values of that category, and loadEntries queries the chosen day's rows ordered by i1, writes the
 * day into the date label and hands the rows to the base list. days and dayIndex are the state the
 * arrows move through.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.MetadataStore;
import org.apache.commons.lang3.StringUtils;
import unnamed.TabSetup;
import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class DTCDTFragment extends DTCFragment implements DataRepository.DataRefreshListener<DTCDataObject>, TabSetup.ValueCallback, View.OnClickListener {
    public static final String TAG = DTCDTFragment.class.getSimpleName();
    /**
     * One row per distinct sort value; null or empty until the category has data.
     */
    public List<DataObject> days = null;
    /**
     * Index of the shown day in days, or -1.
     */
    public int dayIndex = -1;
    public TextView dateText;

    @Override
    public void onValue(String value) {
        // Only the first value sets the category; later calls are ignored.
        if (category == null) {
            category = value;
            // Loading and listener registration need the view, so they run here only once the view
            // exists.
            if (getView() != null) {
                loadDays();
                updateList(null, false);
                Application.getDataManager().addListener(this, category, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int indexMax = 0;

        if (days != null) {
            indexMax = days.size() - 1;
        }

        if (id == ViewIds.fragment_dtc_dt_nav_left) {
            // The bounds keep dayIndex within 0..indexMax; with three days, a right tap at index 2
            // does nothing.
            if (dayIndex > 0) {
                dayIndex--;
                updateList(null, false);
            }
        } else if (id == ViewIds.fragment_dtc_dt_nav_right) {
            if (dayIndex < indexMax) {
                dayIndex++;
                updateList(null, false);
            }
        }

        updateNavigation(indexMax);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(LayoutRes.fragment_dtc_dt, container, false);
        layout.setBackgroundColor(Color.WHITE);
        dateText = (TextView) layout.findViewById(ViewIds.fragment_dtc_dt_nav_text);

        // The base list view is stacked above the navigation box and fills the rest of the layout.
        View dtcRecyclerLayout = super.createBaseView(inflater, container, savedInstanceState);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, ViewIds.fragment_dtc_dt_nav_box);
        layout.addView(dtcRecyclerLayout, params);

        layout.findViewById(ViewIds.fragment_dtc_dt_nav_left).setOnClickListener(this);
        layout.findViewById(ViewIds.fragment_dtc_dt_nav_right).setOnClickListener(this);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDays();
        updateList(null, false);
    }

    @Override
    public void updateList(MetadataStore<DTCDataObject> store, boolean scrollTop) {
        // Without a store and with no days there is nothing to load.
        if (store == null && (days == null || days.isEmpty())) {
            setListShown(false);
            return;
        }

        setListShown(true);

        boolean dataNew = (store != null && MetadataStore.Status.NEW.equals(store.getStatus()));

        if (dataNew) {
            // A NEW store may change which days exist, so they are reloaded before the entries.
            loadDays();
        }

        if (dayIndex == -1) {
            setEmptyText(getString(StringRes.listview_no_data));
        } else {
            loadEntries(store);
        }
    }

    public final void loadEntries(MetadataStore<DTCDataObject> store) {
        String sort = days.get(dayIndex).getValue("sort");
        Object timestamp = sort;
        // Both values go through sqlLiteral, so quotes inside them cannot break the SQL.
        dataObjects = Application.getDataManager().query("db",
                "SELECT * FROM data WHERE typ=" + sqlLiteral(category) + " AND sort=" + sqlLiteral(sort)
                        + " ORDER BY i1", DTCDataObject.class);

        // An empty sort gives no date, so the label, the scroll and the list update are skipped;
        // dataObjects still holds the query result.
        if (StringUtils.isEmpty(sort)) {
            return;
        }

        // sort holds seconds; append "000" to get milliseconds
        try {
            // For example, "1500000000" becomes 1500000000000.
            timestamp = Long.valueOf(sort + "000");
        } catch (NumberFormatException e) {
            Log.w(TAG, "gut date with wrong timestamp: " + sort + " => fallback to 0");
            timestamp = 0L;
        }

        dateText.setText(new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(timestamp));

        if (getListView() != null) {
            getListView().smoothScrollToPosition(0);
        }

        super.updateList(store, false);

        // Page tracking with the full weekday and date runs only for the dtc_shows category.
        if (category.equals("dtc_shows")) {
            Application.getTrackingHelper().trackChapterPage("Sendungen", new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(timestamp));
        }
    }

    /**
     * Days come ascending, and the newest (last) day is selected. On an empty result, dayIndex
     * goes back to -1.
     */
    public final void loadDays() {
        // Each returned DataObject carries only the sort column.
        days = Application.getDataManager().query("db",
                "SELECT DISTINCT sort FROM data WHERE typ=" + sqlLiteral(category) + " ORDER BY sort", DataObject.class);

        if (days != null && !days.isEmpty()) {
            dayIndex = days.size() - 1;
        } else {
            dayIndex = -1;
        }

        // dayIndex stands in for indexMax here because right after loading it equals the last
        // index, so the right arrow is hidden.
        updateNavigation(dayIndex);
    }

    private static String sqlLiteral(Object value) {
        // sqlEscapeString quotes the text and doubles inner quotes, so O'Neil becomes 'O''Neil'; a
        // null value becomes the literal 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public final void updateNavigation(int indexMax) {
        // Needs the view to exist; INVISIBLE rather than GONE keeps each arrow's space in the
        // layout.
        getView().findViewById(ViewIds.fragment_dtc_dt_nav_left).setVisibility(dayIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        getView().findViewById(ViewIds.fragment_dtc_dt_nav_right).setVisibility(dayIndex == indexMax ? View.INVISIBLE : View.VISIBLE);
    }
}
