/*
 * Builds the white side menu from the tabconfig entries: each entry becomes a menu row, and the
 * same list goes to MainActivity through setTabs. Tabs are loaded in onCreateView and turned into
 * rows in onViewCreated. While the fragment is resumed, a NEW tabconfig update reloads the tabs
 * and rebuilds the rows. Clicking a row asks MainActivity to select that tab. Depending on a
 * stored preference, it may also scroll to the sidebar, and it marks the row as the selected one.
 */
package com.pelrivo.android.rbb.tv.library.fragment.landscape;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import unnamed.DataRepository;
import unnamed.ListItem;
import unnamed.ListItemAdapter;
import unnamed.MenuListItem;
import unnamed.MetadataStore;
import unnamed.PreferenceStore;
import unnamed.StringRes;

public class MainMenuFragment extends ListFragment implements DataRepository.DataRefreshListener<TabConfigDataObject> {

    public static final String TAG = MainMenuFragment.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    // adapter
    public ListItemAdapter adapter = null;
    /**
     * Holds only MenuListItem rows, which selectItem relies on when it casts.
     */
    public List<ListItem> items = null;

    // model
    public List<TabConfigDataObject> tabs = null;

    public LayoutInflater inflater;

    public MenuListItem selectedItem = null;

    @Override
    public void onDataRefresh(final String table, final MetadataStore<TabConfigDataObject> ms) {
        // Posted to the UI thread because it changes views. It is dropped if the view is gone, and
        // only a NEW status rebuilds the menu.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (getView() == null) {
                    Log.d(TAG, "return in onDataRefresh as view is destroyed");
                    return;
                }
                if (MetadataStore.Status.NEW.equals(ms.getStatus())) {
                    populateTabs(ms);
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Rows and tabs share positions, so a position past the end of the tab list is ignored.
        if (position < tabs.size()) {
            TabConfigDataObject o = tabs.get(position);
            ((MainActivity) getActivity()).selectTab(o.getId());
            // When this stored preference is true, the activity also scrolls to the sidebar after
            // switching tabs.
            if (PreferenceStore.getBoolean(getActivity(), "AUTO_HIDE_MAIN_NAV")) {
                ((MainActivity) getActivity()).scrollToSidebar();
            }
            // mark as selected
            selectItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<ListItem>();
        adapter = new ListItemAdapter(1, items);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        View root = super.onCreateView(inflater, container, savedInstanceState);
        root.setBackgroundColor(Color.WHITE);
        // Loaded here so that onViewCreated has tabs to build rows from.
        this.tabs = Application.getDataManager().getData("tabconfig", TabConfigDataObject.class);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are received only between onResume and onPause.
        Application.getDataManager().removeListener(this, "tabconfig");
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getDataManager().addListener(this, "tabconfig", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setSelector(ColorIds.rbb_color_2);

        // With no store, this builds rows only when none exist yet.
        populateTabs(null);
    }

    public final void populateTabs(MetadataStore<TabConfigDataObject> dms) {
        if (dms == null && (tabs == null || tabs.isEmpty())) {
            setEmptyText(getString(StringRes.listview_no_data));
            setListShown(false);
            return;
        }
        // remove possible error message
        setListShown(true);

        boolean fullRefresh = (dms != null) && MetadataStore.Status.NEW.equals(dms.getStatus());
        // Rows are built once and then rebuilt only when a NEW store arrives, which also reloads
        // the tabs.
        if (items.isEmpty() || fullRefresh) {
            if (fullRefresh) {
                this.tabs = Application.getDataManager().getData("tabconfig", TabConfigDataObject.class);
            }
            items.clear();
            // A null tab list sets the empty text; the adapter is still notified and setTabs still
            // receives the null list.
            if (this.tabs == null) {
                setEmptyText(getString(StringRes.listview_no_data));
            } else {
                for (TabConfigDataObject item : tabs) {
                    MenuListItem mi = new MenuListItem(inflater, item);
                    items.add(mi);
                }
            }
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).setTabs(tabs);
        }
    }

    /**
     * Clears the flag on the previously selected row before marking the new one, so only the
     * newest row is marked. item must be a valid index into items.
     */
    public void selectItem(int item) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        selectedItem = (MenuListItem) items.get(item);
        selectedItem.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
