/*
 * Shows the entries of one content type one sort group at a time. The first entry of the group
 * fills a large header with image, play marker, date line, title and description, and the rest
 * become small rows below it. The sort keys come from a distinct query ordered by sort, and
 * currentSortIndex picks the group, starting at the last key; the left and right navigation
 * buttons step this index and repopulate. Taps on the header or a small row open the entry as
 * video or as a detail page through the main activity. Refreshes with NEW status reload the keys
 * and the shown group.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.DisplayUtils2;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import org.apache.commons.lang3.StringUtils;
import unnamed.TabSetup;
import unnamed.ViewIds;

public class HeadDetailFragment extends Fragment implements DataRepository.DataRefreshListener<DTCDataObject>, TabSetup.ValueCallback,
		View.OnClickListener {

	public static final String LOG_TAG = HeadDetailFragment.class.getSimpleName();

	public LayoutInflater inflater;

	/**
	 * Set once by the first onValue call and used as the typ filter of every query.
	 */
	public String contentType;
	public LinearLayout moreContainer;

	public ImageView headImage, playButton;
	public ImageButton shareButton;
	public TextView titleView, descriptionView, dateView, navTextView;

	/**
	 * One row per distinct sort value in ascending order; the value in the current row selects
	 * which entries are shown.
	 */
	public List<DataObject> sortEntries;
	public List<DTCDataObject> dataObjects;
	/**
	 * Stays -1 while no sort keys have been loaded; otherwise an index into sortEntries.
	 */
	public int currentSortIndex;

	public static String getLogTag(){
		return LOG_TAG;
	}

	public HeadDetailFragment() {
		contentType = null;
		moreContainer = null;
		sortEntries = null;
		dataObjects = null;
		currentSortIndex = -1;
	}

	@Override
	public void onValue(String value) {
		// Only the first value counts; if the view is not created yet, just the type is stored.
		if (contentType == null) {
			contentType = value;
			
			if (getView() != null) {
				dataObjects = Application.getDataManager().getData(contentType, DTCDataObject.class);
				
				updateContent(null);
				
				Application.getDataManager().addListener(this, contentType, true);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefresh(String s, final MetadataStore<DTCDataObject> store) {
		// Runs on the UI thread and skips the update once the view is gone, since the update
		// writes into the views.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getView() == null) {
					Log.d(LOG_TAG, "return in onDataRefresh as view is destroyed");
					return;
				}

				if (MetadataStore.Status.NEW.equals(store.getStatus())) {
					updateContent(store);
				}
			}
		});
	}

	/**
	 * Needs sortEntries loaded and currentSortIndex inside it. The entries of the current sort
	 * group are queried in i1 order. Index 0 fills the header and each later entry becomes a small
	 * row in moreContainer, which is cleared first so that switching groups replaces the rows.
	 */
	public final void populateItems() {
		String sort = sortEntries.get(currentSortIndex).getValue("sort");
		
		dataObjects = Application.getDataManager().query("db", "SELECT * FROM data WHERE typ='" + escapeSql(contentType) + "' AND sort='" + escapeSql(sort) + "' ORDER BY i1", DTCDataObject.class);

		moreContainer.removeAllViews();
		
		for (int i = 0, c = dataObjects.size(); i < c; i++) {
			DTCDataObject dto = dataObjects.get(i);

			if (i == 0) {
				Application.getInstance().getNetworkClient().load(dto.getPicUrl(getActivity())).into(headImage);
				playButton.setVisibility(dto.hasVid() ? View.VISIBLE : View.GONE);

				// The date line shows the head text when present, else the date when it is not
				// empty, and is hidden otherwise.
				if (dto.hasHead()) {
					dateView.setText(dto.getHead());
					dateView.setVisibility(View.VISIBLE);
				} else if (StringUtils.isNotEmpty(dto.getDate())) {
					dateView.setText(dto.getDate());
					dateView.setVisibility(View.VISIBLE);
				} else
					dateView.setVisibility(View.GONE);

				titleView.setText(dto.getTitle());
				descriptionView.setText(dto.getDescription());
			} else {
				RelativeLayout item = (RelativeLayout) inflater.inflate(LayoutRes.include_head_detail_small, moreContainer, false);

				ImageView smallImage = (ImageView) item.findViewById(ViewIds.include_head_detail_small_image);
				Application.getInstance().getNetworkClient().load(dto.getPicUrl(getActivity())).into(smallImage);

				ImageView smallPlayButton = (ImageView) item.findViewById(ViewIds.include_head_detail_small_play);
				smallPlayButton.setVisibility(dto.hasVid() ? View.VISIBLE : View.GONE);

				TextView smallText = (TextView) item.findViewById(ViewIds.include_head_detail_small_title);
				smallText.setText(dto.getTitle());

				((View)smallImage.getParent()).setTag(Integer.valueOf(i));
				
				// The row index is stored as the tag of the small image's parent, and onClick
				// reads it back from the clicked view's parent to find the entry in dataObjects.
				smallImage.setOnClickListener(this);
				
				playButton.setOnClickListener(this);
				
				moreContainer.addView(item);
			}
		}

		// The sort value is treated as a Unix time in seconds, and appending three zeros turns it
		// into milliseconds, so "86400" becomes 86400000. A value that is not a number falls back
		// to 0, and a blank one leaves the nav text unchanged.
		String htmlDate = sort;

		if (!StringUtils.isBlank(htmlDate)) {
			Long unixDate;

			try {
				unixDate = Long.valueOf(htmlDate + "000");
			} catch (NumberFormatException e) {
				Log.w(LOG_TAG, "gut date with wrong timestamp: " + htmlDate + " => fallback to 0");
				unixDate = Long.valueOf(0L);
			}

			// The pattern gives the short weekday name followed by day, month and year, in the
			// device locale.
			navTextView.setText(new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(unixDate));
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		DTCDataObject dto = null;
		boolean doPlay = false;
		
		// Small-row taps ask for playback. The index comes from the parent's tag and is rejected
		// when missing or beyond the loaded entries.
		if (viewId == ViewIds.include_head_detail_small_image || viewId == ViewIds.include_head_detail_small_play) {
			Integer index = (Integer)((View) view.getParent()).getTag();
			
			if (index == null || index.intValue() >= dataObjects.size()) {
				Log.w(LOG_TAG, "can't determine data object for index: " + index + " (" + dataObjects.size() + ")");
				return;
			}
			
			dto = dataObjects.get(index.intValue());
			doPlay = true;
		}
		
		// Header taps act on the first entry. Only the image and the play button ask for playback,
		// while the title and description open the detail page.
		if (viewId == ViewIds.fragment_head_detail_head_image || viewId == ViewIds.fragment_head_detail_play
				|| viewId == ViewIds.fragment_head_detail_title || viewId == ViewIds.fragment_head_detail_description) {
			if (dataObjects != null && !dataObjects.isEmpty())
				dto = dataObjects.get(0);

			doPlay = viewId == ViewIds.fragment_head_detail_head_image
					|| viewId == ViewIds.fragment_head_detail_play;
		}

		// Playback needs both a play request and a video. Otherwise an entry with HTML is opened
		// as a detail page, and one with neither is only logged. Any click that found an entry
		// ends here, so it never moves the navigation.
		if (dto != null) {
			if (doPlay && dto.hasVid())
				((MainActivity) getActivity()).playDetail(dto);
			else if (dto.hasHtml())
				((MainActivity) getActivity()).showDetail(dto);
			else
				Log.w(LOG_TAG, "got click on head detail item with no data to show");

			return;
		}

		// Navigation only moves within the sort keys. With three keys the index starts at 2: right
		// does nothing, left goes to 1 and then 0, and further left taps are ignored.
		if (viewId == ViewIds.fragment_head_detail_nav_left) {
			if (currentSortIndex <= 0)
				return;

			--currentSortIndex;
		} else if (viewId == ViewIds.fragment_head_detail_nav_right) {
			if (sortEntries == null || currentSortIndex >= (sortEntries.size() - 1))
				return;

			++currentSortIndex;
		} else
			return;

		populateItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		View view = inflater.inflate(LayoutRes.fragment_head_detail, container, false);

		moreContainer = (LinearLayout) view.findViewById(ViewIds.fragment_head_detail_more_container);

		headImage = (ImageView) view.findViewById(ViewIds.fragment_head_detail_head_image);
		playButton = (ImageView) view.findViewById(ViewIds.fragment_head_detail_play);
		shareButton = (ImageButton) view.findViewById(ViewIds.fragment_head_share_btn);
		dateView = (TextView) view.findViewById(ViewIds.fragment_head_detail_date);
		titleView = (TextView) view.findViewById(ViewIds.fragment_head_detail_title);
		descriptionView = (TextView) view.findViewById(ViewIds.fragment_head_detail_description);
		navTextView = (TextView) view.findViewById(ViewIds.fragment_head_detail_nav_text);

		headImage.getLayoutParams().height = DisplayUtils2.scaleScreenWidth(inflater.getContext(), 320.0f, 180.0f, 0);
		headImage.setOnClickListener(this);
		playButton.setOnClickListener(this);

		titleView.setOnClickListener(this);
		descriptionView.setOnClickListener(this);

		view.findViewById(ViewIds.fragment_head_detail_nav_left).setOnClickListener(this);
		view.findViewById(ViewIds.fragment_head_detail_nav_right).setOnClickListener(this);

		// Loads the sort keys for the current type and points the index at the last one, so
		// onViewCreated can populate the first screen.
		loadSortKeys();
		
		return view;
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Uses the same contentType key as onResume, so the matching registration is removed.
		Application.getDataManager().removeListener(this, contentType);
    }

	@Override
	public void onResume() {
		super.onResume();
	    
		Application.getDataManager().addListener(this, contentType, true);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Fills the views from the keys loaded in onCreateView; nothing is shown if no keys were
		// found.
		updateContent(null);
	}
	
	public final void updateContent(MetadataStore<DTCDataObject> store) {
		// Without a store this only repopulates from existing keys. A NEW store first reloads the
		// keys, which moves the index back to the last group. Population is skipped while the
		// index is still -1, meaning no keys have been found yet.
		if (store == null && (sortEntries == null || sortEntries.isEmpty()))
			return;
		
		boolean newFetch = store != null && MetadataStore.Status.NEW.equals(store.getStatus());
		
		if (newFetch)
			loadSortKeys();
		
		if (currentSortIndex != -1)
			populateItems();
	}
	
	public final void loadSortKeys() {
		sortEntries = Application.getDataManager().query("db", "SELECT DISTINCT sort FROM data WHERE typ='" + escapeSql(contentType) + "' ORDER BY sort",
				DataObject.class);
		
		// When the query yields nothing, the previous index is kept. When keys are found, the last
		// group is selected; four keys give index 3.
		if (sortEntries != null && !sortEntries.isEmpty()) {
			currentSortIndex = sortEntries.size() - 1;
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
