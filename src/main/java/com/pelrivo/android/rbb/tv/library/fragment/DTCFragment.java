/*
 * Shows a white, divider-less list of entries for one category, where the category arrives once
 * through onValue and each entry becomes a small-picture, big-picture or overlay row according to
 * its kind. The entries come from the application's data manager. updateList turns them into list
 * items inside the same list the adapter was built on, and refresh callbacks rebuild it when a
 * store reports NEW. The data-manager listener is added in onValue and on resume, and removed on
 * pause. Tapping a row hands the matching entry to the main activity's detail tab.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BigListItem;
import unnamed.DataRepository;
import unnamed.ListItemAdapter;
import unnamed.ListItem;
import unnamed.MetadataStore;
import unnamed.OverlayListItem;
import unnamed.SmallListItem;
import unnamed.StringRes;
import unnamed.TabSetup;

public class DTCFragment extends ListFragment implements DataRepository.DataRefreshListener<DTCDataObject>, TabSetup.ValueCallback {

	public static final String LOG_TAG = DTCFragment.class.getSimpleName();

	/**
	 * Null until the first onValue call. Later values are ignored, so one fragment instance serves
	 * one category.
	 */
	public String category;

	public ListItemAdapter adapter;
	/**
	 * Backing list of the adapter made in onCreate. updateList clears and refills this same
	 * instance, so it must not be replaced by a new list.
	 */
	public List<ListItem> items;
	public List<DTCDataObject> dataObjects;

	public LayoutInflater inflater;

	public static String getLogTag(){
		return LOG_TAG;
	}

	public DTCFragment() {
		category = null;
		adapter = null;
		items = null;
		dataObjects = null;
	}

	@Override
	public void onValue(String value) {
		// Only the first value is taken. If the view does not exist yet, only the category is
		// stored: onCreateView then loads the data, onViewCreated builds the list, and onResume
		// registers the listener and tracks the page.
		if (category == null) {
			category = value;

			if (getView() != null) {
				dataObjects = Application.getDataManager().getData(category, DTCDataObject.class);

				updateList(null, true);

				Application.getDataManager().addListener(this, category, true);

				// Only these four categories are tracked as chapter pages; any other category is
				// shown without tracking.
				if (category.equals("dtc_start"))
					Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");
				else if (category.equals("news"))
					Application.getTrackingHelper().trackChapterPage("Nachrichten", "Nachrichten_index");
				else if (category.equals("dtc_landschleicher"))
					Application.getTrackingHelper().trackChapterPage("Landschleicher", "Landschleicher_index");
				else if (category.equals("dtc_ausflugstipps"))
					Application.getTrackingHelper().trackChapterPage("Ausflugstipps", "Ausflugstipps_index");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefresh(String s, final MetadataStore<DTCDataObject> store) {
		// The data refresh arrives through this callback, and the check and rebuild are run on the
		// UI thread. A destroyed view means there is nothing left to fill.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getView() == null) {
					Log.d(LOG_TAG, "return in onDataRefresh as view is destroyed");
					return;
				}

				if (MetadataStore.Status.NEW.equals(store.getStatus())) {
					updateList(store, true);
				}
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes dataObjects directly; positions at or past its size are ignored.
		if (position < dataObjects.size()) {
			DTCDataObject dto = dataObjects.get(position);

			MainActivity activity = (MainActivity) getActivity();
			activity.showTabDetails(1, dto);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new ArrayList<ListItem>();

		adapter = new ListItemAdapter(3, items);
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.setBackgroundColor(Color.WHITE);

		// Only takes effect when onValue arrived before the view existed. Otherwise category is
		// still null here, and the list stays empty until onValue runs.
		if (category != null) {
			dataObjects = Application.getDataManager().getData(category, DTCDataObject.class);
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Guarded because onValue may not have set a category yet, in which case no listener was
		// added.
		if (category != null)
			Application.getDataManager().removeListener(this, category);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (category != null) {
			Application.getDataManager().addListener(this, category, true);

			if (category.equals("dtc_start"))
				Application.getTrackingHelper().trackChapterPage("Startseite", "Startseite_index");
			else if (category.equals("news"))
				Application.getTrackingHelper().trackChapterPage("Nachrichten", "Nachrichten_index");
			else if (category.equals("dtc_landschleicher"))
				Application.getTrackingHelper().trackChapterPage("Landschleicher", "Landschleicher_index");
			else if (category.equals("dtc_ausflugstipps"))
				Application.getTrackingHelper().trackChapterPage("Ausflugstipps", "Ausflugstipps_index");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getListView().setDividerHeight(0);
		getListView().setDivider(null);

		updateList(null, true);
	}

	/**
	 * With no store and no loaded entries, the list is hidden behind the empty text and nothing
	 * else happens. Otherwise the list is shown and rebuilt when doUpdate is false, when it has no
	 * items yet, or when the store status is NEW. With doUpdate true, as in every call in this
	 * class, an already filled list is left alone for any other status.
	 */
	public void updateList(MetadataStore<DTCDataObject> store, boolean doUpdate) {
		if (store == null && (dataObjects == null || dataObjects.isEmpty())) {
			setEmptyText(getString(StringRes.listview_no_data));
			setListShown(false);
			return;
		}
		setListShown(true);

		boolean newFetch = store != null && MetadataStore.Status.NEW.equals(store.getStatus());

		if (!doUpdate || items.isEmpty() || newFetch) {
			// Fresh entries are fetched only for a NEW store; on the first build the entries
			// loaded earlier are used.
			if (doUpdate && newFetch) {
				dataObjects = Application.getDataManager().getData(category, DTCDataObject.class);
			}

			items.clear();

			if (dataObjects == null) {
				setEmptyText(getString(StringRes.listview_no_data));
			} else {
				for (DTCDataObject dto : dataObjects){
					// Entries without a kind are skipped, and kinds outside the three cases add
					// nothing either, so the item count can be lower than the entry count; five
					// entries where one has a null kind give four rows.
					if (dto.getKind() == null) {
						continue;
					}
					switch (dto.getKind()) {

					case SMALLPIC:
						items.add(new SmallListItem(getActivity(), inflater, dto));
						break;

					case BIGPIC:
						items.add(new BigListItem(getActivity(), inflater, dto));
						break;

					case BIGPICOVERLAY:
						items.add(new OverlayListItem(getActivity(), inflater, dto));
						break;

					}

				}
			}
			// Tells the adapter that the shared items list changed, including when it was left
			// empty.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the plain ListFragment view and records the inflater, without the white background
	 * or the data load that onCreateView adds.
	 */
	public View createBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
