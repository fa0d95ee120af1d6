/*
 * Shows the DTC list for one category split into pages by the distinct sort values in the local
 * "db" table. Left and right buttons step between the pages, and a header shows each page's date.
 * The category arrives once through onValue, which loads the sort values and binds the last one.
 * refreshList overrides the parent, so every refresh goes through bindDate, including a NEW store
 * delivered by the parent's onDataRefresh. bindDate queries the rows for the selected sort value
 * into data and lets the parent rebuild the list items from them.
 */
package com.pelrivo.android.rbb.tv.library.fragment.landscape;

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
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;
import unnamed.TabSetup;
import unnamed.ViewIds;

public class DTCDTFragmentLandscape extends DTCFragmentLandscape implements DataRepository.DataRefreshListener<DTCDataObject>, TabSetup.ValueCallback, View.OnClickListener {

    public static final String LOG_TAG = DTCDTFragmentLandscape.class.getSimpleName();

    public TextView dateView;

    // stuff to display tabs
    public List<DataObject> sortDates = null;
    /**
     * Index into sortDates of the page being shown; -1 means no sort values were found, and
     * onClick keeps it between 0 and the last index.
     */
    public int sortIndex = -1;

    @Override
    public void onValue(String category) {
        // Only the first category is accepted and later calls are ignored; if the view does not
        // exist yet, only the category is stored.
        if (this.category == null) {
            this.category = category;
            if (getView() == null) {
                return;
            }

            loadSortDates();
            refreshList(null, false);
            Application.getDataManager().addListener(this, this.category, true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This holds the highest valid index, not a count: 3 sort values give 2, and a null list
        // gives 0.
        int numTabs = (sortDates == null) ? 0 : sortDates.size() - 1;
        if (id == ViewIds.fragment_dtc_dt_nav_left) {
            if (sortIndex > 0) {
                this.sortIndex--;
                refreshList(null, false);
            }
        } else if (id == ViewIds.fragment_dtc_dt_nav_right) {
            if (sortIndex < numTabs) {
                this.sortIndex++;
                refreshList(null, false);
            }
        }

        // Runs after every click, even when the index did not move, so the arrows match the
        // current index.
        updateNavButtons(numTabs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the list content and the click listeners are added
        // below before the root is returned.
        RelativeLayout root = (RelativeLayout) inflater.inflate(LayoutRes.fragment_dtc_dt, container, false);

        dateView = root.findViewById(ViewIds.fragment_dtc_dt_nav_text);

        // add parent view to deal with tabs
        View v = super.createContentView(inflater, container, savedInstanceState);
        // The parent's list view fills all the space below the navigation box.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.fragment_dtc_dt_nav_box);
        root.addView(v, layoutParams);

        // finally add our click listeners
        root.findViewById(ViewIds.fragment_dtc_dt_nav_left).setOnClickListener(this);
        root.findViewById(ViewIds.fragment_dtc_dt_nav_right).setOnClickListener(this);
        return root;
    }

    @Override
    public void refreshList(MetadataStore<DTCDataObject> dms, boolean refreshAllNewsEntries) {
        // With no store and no sort values there is nothing to page through, so the list is
        // hidden.
        if (dms == null && (sortDates == null || sortDates.isEmpty())) {
            setListShown(false);
            return;
        }
        // remove possible error message
        setListShown(true);

        // A NEW store reloads the sort values, which also moves the page back to the last one.
        boolean fullRefresh = (dms != null) && MetadataStore.Status.NEW.equals(dms.getStatus());
        if (fullRefresh) {
            loadSortDates();
        }
        if (sortIndex == -1) {
            setEmptyText(getString(StringRes.listview_no_data));
        } else {
            bindDate(dms);
        }
    }

    /**
     * Loads the rows of the current category whose sort equals the selected value, ordered by i1,
     * into data. It then shows that value as a date and rebuilds the list through the parent. It
     * needs sortIndex to lie within sortDates.
     */
    public final void bindDate(MetadataStore<DTCDataObject> dms) {
        String sort = sortDates.get(sortIndex).getValue("sort");

        String query = "SELECT * FROM data WHERE typ='" + escapeSql(category) + "' AND sort='" + escapeSql(sort) + "' ORDER BY i1";
        this.data = Application.getDataManager().query("db", query, DTCDataObject.class);

        // An empty sort value still replaces data, but it leaves the date header and the list
        // items untouched.
        if (StringUtils.isEmpty(sort)) {
            return;
        }
        // convert gut date format into timestamp to display as string
        Long gutDate = 0L;
        // The sort value is read as seconds, and appending three zeros turns it into milliseconds,
        // so "1000" becomes 1000000. If it is not a number, gutDate stays 0 and the epoch start is
        // shown.
        try {
            gutDate = Long.valueOf(sort + "000");
        } catch (NumberFormatException nfe) {
            Log.w(LOG_TAG, "gut date with wrong timestamp: " + sort + " => fallback to " + gutDate);
        }
        final String format = "E dd.MM.yyyy";
        this.dateView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(gutDate));

        if (getListView() != null) {
            getListView().smoothScrollToPosition(0);
        }

        // Only the dtc_shows category records a page view, with the full weekday name and date as
        // the second value.
        if (category.equals("dtc_shows")) {
            Application.getTrackingHelper().trackChapterPage("Sendungen",
                    new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(gutDate));
        }

        // Passing false makes the parent build items from the data set above instead of fetching
        // the category again.
        super.refreshList(dms, false);
    }

    public final void loadSortDates() {
        final String query = "SELECT DISTINCT sort FROM data WHERE typ='" + escapeSql(category) + "' ORDER BY sort";
        final List<DataObject> sortDates = Application.getDataManager().query("db",
                query,
                DataObject.class);

        this.sortDates = sortDates;
        if (sortDates != null && !sortDates.isEmpty()) {
            // The query sorts ascending, so this selects the highest sort value. An empty or null
            // result sets the index back to -1.
            this.sortIndex = this.sortDates.size() - 1;
        } else {
            this.sortIndex = -1;
        }
        // sortIndex is passed as the last index, which matches it right after the highest entry
        // was chosen, so the right arrow is hidden.
        updateNavButtons(sortIndex);
    }

    /**
     * Hides the left arrow on the first page and the right arrow when sortIndex equals numTabs; it
     * needs the view to exist.
     */
    public final void updateNavButtons(int numTabs) {
        getView().findViewById(ViewIds.fragment_dtc_dt_nav_left).setVisibility(sortIndex == 0 ? View.GONE : View.VISIBLE);
        getView().findViewById(ViewIds.fragment_dtc_dt_nav_right).setVisibility(sortIndex == numTabs ? View.GONE : View.VISIBLE);
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // A null value stays null, and the string concatenation in the queries writes it as null.
        return value == null ? null : value.replace("'", "''");
    }
}
