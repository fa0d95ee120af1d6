/*
 * Shows a weather list in one of two modes chosen by setDetails: with a data object it lists
 * bio-weather descriptions, otherwise tomorrow's forecast, the outlook and a table of
 * temperatures. onCreateView nests the standard list view in a RelativeLayout above a back button
 * that pops the main activity's tab stack. onResume registers the refresh listeners for the active
 * mode and onPause removes them, choosing again by showBio, so showBio changing in between makes
 * onPause remove a different listener than was added. Each listener moves to the UI thread and
 * rebuilds the list through loadItems unless the view is gone.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.WeatherBioDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTextDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.DisplayUtils2;
import unnamed.ListItemAdapter;
import unnamed.ItemType2;
import unnamed.ListHeaderAdapter;
import unnamed.ListItem;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.StyleIds;
import unnamed.TabsAndDetailsManager;
import unnamed.WeatherDataItem;
import unnamed.WeatherHeaderItem;
import unnamed.WeatherTemperatureListItem;

public class WeatherDataListFragment extends ListFragment implements TabsAndDetailsManager.DetailsListener, View.OnClickListener
{
	/** Logger tag. */
	@SuppressWarnings( "hiding" )
	public static final String TAG = WeatherDataListFragment.class.getSimpleName();

	/** Adapter for the ListView. */
	public ListItemAdapter adapter = null;

	/** Collection of items contained in the adapter. */
	public List<ListItem> items = null;

	/** List view item inflater, used by the list items. */
	public LayoutInflater inflater;

	/** Listens to data refreshes. */
	public WeatherTemperatureDataListener temperatureListener = null;

	/** Button to navigate back. */
	public TextView backButton = null;

	/** Listens to data refreshes. */
	public WeatherTextDataListener textListener = null;

	/** Listens to data refreshes. */
	public WeatherBioDataListener bioListener = null;

	/** If true, the bio information should be shown. */
	public boolean showBio = false;

	/** Shows the bio information if a data object is given. */
	@Override
	public void setDetails( DataObject newDataObject )
	{
		// A null object selects forecast mode. showBio is read by onCreateView, onResume, onPause
		// and loadItems, so a call made after the view exists changes the layout only when the
		// view is next created.
		this.showBio = ( newDataObject != null );
	}

	/**
	 * Called when this fragment is created.
	 * Does not get called on subsequent view changes.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// create
		this.items = new ArrayList<ListItem>();
		// items is handed to the adapter here and afterwards only cleared and refilled in place by
		// loadItems, never replaced, with notifyDataSetChanged called after refilling.
		this.adapter = new ListItemAdapter( 4, this.items );
		this.setListAdapter( this.adapter );

		// create listeners
		this.bioListener = this.new WeatherBioDataListener();
		this.temperatureListener = this.new WeatherTemperatureDataListener();
		this.textListener = this.new WeatherTextDataListener();
	}

	/**
	 * Creates and configures this Fragment.
	 *
	 * @param inflater
	 *            used to inflate the fragment's UI
	 * @param container
	 *            parent view that the fragment's UI should be attached to;
	 *            the fragment should not add the view itself, but this can be used to generate the LayoutParams of the view
	 * @param savedInstanceState
	 *            contains the data most recently supplied in {@link onSaveInstanceState} or null if it does not exist
	 * @return the View of the created Fragment
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		this.inflater = inflater;

		RelativeLayout relativeLayout = new RelativeLayout( this.getActivity() );
		// The wrapper wraps its content only on large screens in bio mode; in every other case it
		// fills the parent's height.
		relativeLayout.setLayoutParams( new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			DisplayUtils2.isLargeScreen( this.getActivity() ) && this.showBio ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT ) );

		// fixed id so that the list can be placed above the button
		this.backButton = new TextView( inflater.getContext() );
		// The ABOVE rule on the list's layout params refers to this same number, so both must
		// change together.
		this.backButton.setId( 4223 );
		this.backButton.setTextAppearance( inflater.getContext(), StyleIds.rbbTextAppearanceDetailOverlayBack );
		this.backButton.setBackgroundColor( this.getResources().getColor( ColorIds.rbb_color_3 ) );
		this.backButton.setText( this.getString( StringRes.button_fragment_back ) );
		this.backButton.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		// The right padding is 20 dp on large screens and 10 dp otherwise; dpToPx turns it into
		// pixels for the current display.
		this.backButton.setPadding( 0, 0, DisplayUtils2.dpToPx( inflater.getContext(), DisplayUtils2.isLargeScreen( this.getActivity() ) ? 20.0f : 10.0f ), 0 );
		// The button spans the full width, is 37 dp high and is pinned to the bottom of the
		// wrapper.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx( inflater.getContext(), 37.0f ) );
		lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		relativeLayout.addView( this.backButton, lp );

		this.backButton.setOnClickListener( this );

		// super.onCreateView builds the ListFragment's own list content, which is then nested in
		// the wrapper. Since the wrapper is returned, getView later yields the wrapper rather than
		// this view.
		View view = super.onCreateView( inflater, container, savedInstanceState );
		view.setBackgroundColor( Color.WHITE );

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			( DisplayUtils2.isLargeScreen( this.getActivity() ) && this.showBio ) ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT );
		lp2.addRule( RelativeLayout.ABOVE, 4223 );
		lp2.addRule( RelativeLayout.ALIGN_PARENT_TOP, 4223 );
		relativeLayout.addView( view, lp2 );

		return relativeLayout;
	}

	/** Registers for data refreshes. */
	@Override
	public void onResume()
	{
		super.onResume();
		Application.getDataManager()
			.addListener( this.showBio ? this.bioListener : this.temperatureListener, this.showBio ? "weather_bio" : "weather_temperature", true );
		if( !this.showBio )
		{
			Application.getDataManager().addListener( this.textListener, "weather_text", true );
		}
	}

	/** Unregisters from data refreshes. */
	@Override
	public void onPause()
	{
		super.onPause();
		// Removal repeats the showBio-based choice made in onResume.
		Application.getDataManager()
			.removeListener( this.showBio ? this.bioListener : this.temperatureListener, this.showBio ? "weather_bio" : "weather_temperature" );
		if( !this.showBio )
		{
			Application.getDataManager().removeListener( this.textListener, "weather_text" );
		}
	}

	/** Displays data in the view. */
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		// The first fill happens here because setEmptyText and the adapter update need the list
		// view to exist.
		this.loadItems();
	}

	/** Back button listener, pops the tab stack. */
	@Override
	public void onClick( View view )
	{
		// Only the back button has this fragment as its click listener. The cast requires the host
		// activity to be a MainActivity.
		if( view == this.backButton ) ( ( MainActivity ) this.getActivity() ).popTabStack();
	}

	/** Listens to data refreshes. */
	public class WeatherBioDataListener implements DataRepository.DataRefreshListener<WeatherBioDataObject>
	{
		/** DataRefreshListener implementation. */
		@Override
		public void onDataRefresh( String tag, final MetadataStore<WeatherBioDataObject> metaData )
		{
			// The callback may come on another thread, so the rebuild runs on the UI thread. The
			// metadata and tag are not used; the whole list is reloaded from the data manager.
			WeatherDataListFragment.this.getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					// After the view is destroyed there is no list to fill, so the refresh is only
					// logged.
					if( WeatherDataListFragment.this.getView() == null )
						Log.d( WeatherDataListFragment.TAG, "return in onDataRefresh as view is destroyed" );
					else WeatherDataListFragment.this.loadItems();
				}
			} );
		}
	}

	/** Listens to data refreshes. */
	public class WeatherTemperatureDataListener implements DataRepository.DataRefreshListener<WeatherTemperatureDataObject>
	{
		/** DataRefreshListener implementation. */
		@Override
		public void onDataRefresh( String tag, final MetadataStore<WeatherTemperatureDataObject> metaData )
		{
			WeatherDataListFragment.this.getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					if( WeatherDataListFragment.this.getView() == null )
						Log.d( WeatherDataListFragment.TAG, "return in onDataRefresh as view is destroyed" );
					else WeatherDataListFragment.this.loadItems();
				}
			} );
		}
	}

	/** Listens to data refreshes. */
	public class WeatherTextDataListener implements DataRepository.DataRefreshListener<WeatherTextDataObject>
	{
		/** DataRefreshListener implementation. */
		@Override
		public void onDataRefresh( String tag, final MetadataStore<WeatherTextDataObject> metaData )
		{
			WeatherDataListFragment.this.getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					if( WeatherDataListFragment.this.getView() == null )
						Log.d( WeatherDataListFragment.TAG, "return in onDataRefresh as view is destroyed" );
					else WeatherDataListFragment.this.loadItems();
				}
			} );
		}
	}

	/** Reads items and creates list items. */
	public final void loadItems()
	{
		// Clearing first makes each call replace the list instead of appending to it.
		this.items.clear();

		// bio data
		if( this.showBio )
		{
			List<WeatherBioDataObject> dataList = Application.getDataManager().getData( "weather_bio", WeatherBioDataObject.class );
			if( dataList == null )
			{
				// A null bio list shows the no-data text. An empty but non-null list still gets
				// the headers, just no entries.
				this.setEmptyText( this.getString( StringRes.listview_no_data ) );
			}
			else
			{
				if( DisplayUtils2.isLargeScreen( this.getActivity() ) )
				{
					this.items.add( new WeatherHeaderItem( this.inflater, this.getString( StringRes.weather_overview_bio ) ) );
				}
				this.items.add( new ListHeaderAdapter( this.inflater, this.getString( StringRes.weather_bio_title ), ItemType2.HEADER_ITEM.ordinal(), false ) );
				for( WeatherBioDataObject bioDataObject : dataList )
				{
					// Each bio entry carries the same overview title as its label and its own
					// description.
					this.items.add( new WeatherDataItem( this.inflater, this.getString( StringRes.weather_overview_bio ), bioDataObject.getDescription() ) );
				}

				this.adapter.notifyDataSetChanged();
			}
		}

		// forecast data
		else
		{
			List<WeatherTextDataObject> dataList = Application.getDataManager().getData( "weather_text", WeatherTextDataObject.class );
			// Text data is fetched by tag, but the temperature rows come from an SQL query on "db"
			// for one station, in the order of its sort column.
			List<WeatherTemperatureDataObject> temperatureDataList = Application.getDataManager().query( "db", "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND k1 = 'Berlin' AND k2='Tempelhof' ORDER BY sort", WeatherTemperatureDataObject.class );

			String tomorrowTitle = this.getString( StringRes.weather_forecast_tomorrow );
			WeatherTextDataObject tomorrowDataObject = null;
			String forecastTitle = this.getString( StringRes.weather_forecast_outlook );
			WeatherTextDataObject forecastDataObject = null;
			if( dataList != null )
			{
				for( WeatherTextDataObject textDataObject : dataList )
				{
					// Entries are matched by K1 against the localized titles. If several share a
					// title, the last one wins; entries matching neither title are dropped.
					if( tomorrowTitle.equals( textDataObject.getK1() ) ) tomorrowDataObject = textDataObject;
					else if( forecastTitle.equals( textDataObject.getK1() ) ) forecastDataObject = textDataObject;
				}
			}

			// header
			if( DisplayUtils2.isLargeScreen( this.getActivity() ) )
			{
				this.items.add( new WeatherHeaderItem( this.inflater, this.getString( StringRes.weather_overview_forecast_long ) ) );
			}

			// Each section header is added only together with its data. For example, a large
			// screen with both texts and two temperature rows yields 1 + 2 + 2 + 1 + 2 = 8 items.
			if( tomorrowDataObject != null )
			{
				this.items.add( new ListHeaderAdapter( this.inflater, tomorrowTitle, ItemType2.HEADER_ITEM.ordinal(), false ) );
				this.items.add( new WeatherDataItem( this.inflater, null, tomorrowDataObject.getDescription() ) );
			}
			if( forecastDataObject != null )
			{
				this.items.add( new ListHeaderAdapter( this.inflater, forecastTitle, ItemType2.HEADER_ITEM.ordinal(), false ) );
				this.items.add( new WeatherDataItem( this.inflater, null, forecastDataObject.getDescription() ) );
			}

			// A null or empty temperature list omits the values section entirely, including its
			// header.
			if( ( temperatureDataList != null ) && !temperatureDataList.isEmpty() )
			{
				this.items.add( new ListHeaderAdapter( this.inflater, this.getString( StringRes.weather_forecast_values ), ItemType2.HEADER_ITEM.ordinal(), false ) );
				for( WeatherTemperatureDataObject temperatureDataObject : temperatureDataList )
				{
					this.items.add( new WeatherTemperatureListItem( this.inflater, temperatureDataObject ) );
				}
			}

			this.adapter.notifyDataSetChanged();
		}
	}
}
