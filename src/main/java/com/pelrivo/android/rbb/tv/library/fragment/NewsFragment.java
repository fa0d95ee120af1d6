/*
 * Shows the "news" entries as a white list whose first entry is a teaser and whose other entries
 * alternate between two row styles. Entries are read from the data manager when the view is
 * created and turned into items by populateList. A listener on "news", held from resume to pause,
 * rebuilds the list when a refresh for that key reports NEW. Tapping a row copies its HTML, title
 * and description into web-view keys on the entry and hands it to the main activity.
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
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.ListItemAdapter;
import unnamed.ListItem;
import unnamed.MetadataStore;
import unnamed.NewsItemRenderer;
import unnamed.StringRes;
import unnamed.TeaserItem;

public class NewsFragment extends ListFragment implements DataRepository.DataRefreshListener<NewsDataObject> {

	public static final String LOG_TAG = NewsFragment.class.getSimpleName();

	public ListItemAdapter adapter;
	public List<ListItem> items;
	public List<NewsDataObject> newsItems;

	public LayoutInflater inflater;

	public NewsFragment() {
		adapter = null;
		items = null;
		newsItems = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefresh(final String s, final MetadataStore<NewsDataObject> store) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only refreshes for the "news" key with NEW status rebuild the list, and the
				// rebuild runs on the UI thread.
				if ("news".equals(s) && MetadataStore.Status.NEW.equals(store.getStatus())) {
					populateList(store);
				}
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions index newsItems directly, which lines up because each entry adds exactly one
		// item; taps beyond the list are ignored.
		if (position < newsItems.size()) {
			NewsDataObject ndo = newsItems.get(position);
			ndo.putValue("WEBVIEW_URL_KEY", ndo.getHtml());
			ndo.putValue("WEBVIEW_TITLE", ndo.getTitle());
			ndo.putValue("WEBVIEW_DESCRIPTION", ndo.getDescription());
			((MainActivity) getActivity()).showNews(ndo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new ArrayList<>();

		adapter = new ListItemAdapter(2, items);
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.setBackgroundColor(Color.WHITE);

		newsItems = Application.getDataManager().getData("news", NewsDataObject.class);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();

		Application.getDataManager().removeListener(this, "news");
	}

	@Override
	public void onResume() {
		super.onResume();

		Application.getDataManager().addListener(this, "news", true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		populateList(null);
	}

	public final void populateList(MetadataStore<NewsDataObject> store) {
		// With no store and no entries, the list is hidden behind the empty text. Otherwise it is
		// rebuilt only when it is empty or on a NEW store, and a NEW store also refetches the
		// entries.
		if (store == null && (newsItems == null || newsItems.isEmpty())) {
			setEmptyText(getString(StringRes.listview_no_data));
			setListShown(false);
			return;
		}

		setListShown(true);

		boolean newFetch = store != null && MetadataStore.Status.NEW.equals(store.getStatus());

		if (items.isEmpty() || newFetch) {

			if (newFetch) {
				newsItems = Application.getDataManager().getData("news", NewsDataObject.class);
			}

			items.clear();

			if (newsItems == null) {
				setEmptyText(getString(StringRes.listview_no_data));
			} else {
				// The flag starts true for the first row after the teaser and flips on each row,
				// so four entries give teaser, true, false, true.
				boolean even = true;
				int position = 0;
				for (NewsDataObject ndo : newsItems) {
					if (position == 0) {
						items.add(new TeaserItem(inflater, ndo));
						Log.d(LOG_TAG, "Teaser");
						position++;
					} else {
						items.add(new NewsItemRenderer(inflater, ndo, even));
						even = !even;
						position++;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}


}
