/*
 * Lists the DTC entries of one category as composite list rows: the first entry becomes a top
 * item, and the rest are shown two per row. The category comes once through onValue, data is
 * loaded from the data manager, and refreshList turns it into items for the shared adapter. While
 * the fragment is resumed, a listener registered for the category delivers store updates through
 * onDataRefresh. A NEW status reloads data and rebuilds the rows. Page views are tracked for four
 * known categories when the category arrives and on each resume.
 */
package com.pelrivo.android.rbb.tv.library.fragment.landscape;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.DisplayUtils2;
import unnamed.DoubleListItem;
import unnamed.DoubleTopItemAdapter;
import unnamed.LastDoubleListItem;
import unnamed.ListItem;
import unnamed.ListItemAdapter;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.TabSetup;

public class DTCFragmentLandscape extends ListFragment implements DataRepository.DataRefreshListener<DTCDataObject>, TabSetup.ValueCallback {

    public static final String TAG = DTCFragmentLandscape.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    public LayoutInflater inflater;
    public String category = null;
    public ListItemAdapter adapter = null;
    /**
     * Rows shown by adapter; refreshList clears and refills this same list, so the adapter created
     * in onCreate stays bound to it.
     */
    public List<ListItem> items = null;

    // model
    public List<DTCDataObject> data = null;

    @Override
    public void onValue(String category) {
        // Only the first category counts; if the view does not exist yet, onCreateView loads the
        // data later.
        if (this.category == null) {
            this.category = category;
            if (getView() == null) {
                return;
            }

            this.data = Application.getDataManager().getData(this.category, DTCDataObject.class);
            this.refreshList(null, true);
            Application.getDataManager().addListener(this, this.category, true);

            if (this.category.equals("dtc_start")) {
                Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");
            } else if (this.category.equals("news")) {
                Application.getTrackingHelper().trackChapterPage("Nachrichten", "Nachrichten_index");
            } else if (this.category.equals("dtc_landschleicher")) {
                Application.getTrackingHelper().trackChapterPage("Landschleicher", "Landschleicher_index");
            } else if (this.category.equals("dtc_ausflugstipps")) {
                Application.getTrackingHelper().trackChapterPage("Ausflugstipps", "Ausflugstipps_index");
            }
        }
    }

    @Override
    public void onDataRefresh(final String category, final MetadataStore<DTCDataObject> dms) {
        // Views may only be touched on the UI thread, so the update is posted there. It is dropped
        // if the view is gone, and any status other than NEW changes nothing.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (getView() == null) {
                    Log.d(TAG, "return in onDataRefresh as view is destroyed");
                    return;
                }
                if (MetadataStore.Status.NEW.equals(dms.getStatus())) {
                    refreshList(dms, true);
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        data.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<ListItem>();
        // Items and adapter are created once per fragment instance, before any view exists, so
        // refreshList can always use them.
        adapter = new ListItemAdapter(3, items);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Covers the case where onValue arrived before the view, so onViewCreated has data to
        // build rows from.
        if (category != null) {
            this.data = Application.getDataManager().getData(this.category, DTCDataObject.class);
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only while resumed, so updates do not arrive while the
        // fragment is paused.
        if (this.category != null) {
            Application.getDataManager().removeListener(this, this.category);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.category != null) {
            Application.getDataManager().addListener(this, this.category, true);
            if (this.category.equals("dtc_start")) {
                Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");
            } else if (this.category.equals("news")) {
                Application.getTrackingHelper().trackChapterPage("Nachrichten", "Nachrichten_index");
            } else if (this.category.equals("dtc_landschleicher")) {
                Application.getTrackingHelper().trackChapterPage("Landschleicher", "Landschleicher_index");
            } else if (this.category.equals("dtc_ausflugstipps")) {
                Application.getTrackingHelper().trackChapterPage("Ausflugstipps", "Ausflugstipps_index");
            }
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        getListView().setDivider(getResources().getDrawable(android.R.color.transparent));
        // Rows are separated by 10 dp of transparent space, converted to pixels.
        getListView().setDividerHeight(DisplayUtils2.dpToPx(inflater.getContext(), 10.0F));
        // With refreshAllNewsEntries set and no store, this builds rows only if none exist yet.
        this.refreshList(null, true);
    }

    /**
     * With refreshAllNewsEntries true, existing rows are kept unless dms is NEW, in which case
     * data is fetched again from the data manager. With false, the rows are always rebuilt from
     * the current data.
     */
    public void refreshList(MetadataStore<DTCDataObject> dms, boolean refreshAllNewsEntries) {
        // With no store and no data, the empty text is set and the list is hidden.
        if (dms == null && (this.data == null || this.data.isEmpty())) {
            setEmptyText(getString(StringRes.listview_no_data));
            setListShown(false);
            return;
        }
        // remove possible error message
        setListShown(true);

        boolean fullRefresh = (dms != null) && MetadataStore.Status.NEW.equals(dms.getStatus());
        // Existing rows stay in place when refreshAllNewsEntries is set and the store is absent or
        // not NEW.
        if (refreshAllNewsEntries && !items.isEmpty() && !fullRefresh) {
            return;
        }
        if (refreshAllNewsEntries && fullRefresh) {
            this.data = Application.getDataManager().getData(this.category, DTCDataObject.class);
        }
        items.clear();
        if (this.data == null) {
            setEmptyText(getString(StringRes.listview_no_data));
        } else {
            // first entry on top, the rest in pairs, an odd last entry on its own
            DTCDataObject previous = null;
            boolean hasPrevious = false;
            Log.d("whatever", "whatever " + String.valueOf(data.size()));
            // Counts down the entries still to visit and reaches 0 on the last one.
            int singleCount = data.size();
            boolean single = true;
            // Traced for A, B, C, D: A becomes the top item, B is held, and C forms a pair with B.
            // D comes last with nothing held, so it becomes a last item with D in both slots. For
            // A, B, C, the last entry C completes the pair with B instead.
            for (DTCDataObject dataObject : data) {
                singleCount--;
                if (single) {
                    DoubleTopItemAdapter topItem = new DoubleTopItemAdapter(getActivity(),
                            inflater,
                            dataObject);
                    items.add(topItem);
                    single = false;
                    continue;
                }
                if (hasPrevious) {
                    DoubleListItem pairItem = new DoubleListItem(getActivity(),
                            inflater,
                            previous,
                            dataObject);
                    items.add(pairItem);
                    hasPrevious = false;
                    continue;
                }
                // Only an entry with nothing held before it reaches this point, so a last entry
                // without a partner is shown on its own.
                if (singleCount == 0) {
                    Log.d("the last?", "the last?");
                    LastDoubleListItem lastItem = new LastDoubleListItem(getActivity(),
                            inflater,
                            dataObject,
                            dataObject);
                    items.add(lastItem);
                }
                // set previous
                previous = dataObject;
                hasPrevious = true;
            }
        }
        // Tells the list to redraw after items changed, also when they were only cleared.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds only the plain list view of the ListFragment and keeps the inflater for the rows, for
     * subclasses that place the list in their own layout.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
