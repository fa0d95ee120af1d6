package com.pelrivo.android.rbb.tv.library.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.PublicTransportDataObject;
import com.pelrivo.android.rbb.tv.library.data.StreakerDataObject;
import com.pelrivo.android.rbb.tv.library.data.TrafficDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.DisplayUtils2;
import unnamed.ListItemAdapter;
import unnamed.LayoutRes;
import unnamed.ListHeaderAdapter;
import unnamed.ListItem;
import unnamed.ListItemType;
import unnamed.MetadataStore;
import unnamed.PublicTransportListItem;
import unnamed.StreakerListItem;
import unnamed.StringRes;
import unnamed.StyleIds;
import unnamed.TrackingState;
import unnamed.TrafficHeaderItem;
import unnamed.TrafficListItem;
import unnamed.ViewIds;
import unnamed.ViewType2;

/**
 * Shows up to four title tabs above a pager with one list page per title id. Tab widths follow the
 * length of the titles.
 */
public class TrafficFragment extends Fragment implements View.OnClickListener
{
	/** String resource ids of all displayed page titles. */
	public List<Integer> titleIds = null;

	/** Arrows marking the selected tab. */
	public ImageView[] arrows = null;

	/** Page selector tabs. */
	public TextView[] tabs = null;

	/** Pager for the different fragments. */
	public ViewPager pager = null;

	/** Currently selected page. */
	public int currentPage = 0;

	/** True if this fragment has been opened and the initial selection should be done. */
	public boolean needsInitialSelect = true;

	/**
	 * Called when this fragment is created;
	 * does not get called on subsequent view changes.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		currentPage = 0;
		// The page list is fixed here, before any view exists. onCreateView and the pager adapter
		// both read its size, so it must be set first.
		titleIds = TrackingState.getTrafficTitleIds();
	}

	/**
	 * Creates and configures this TrafficFragment.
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
		View view = inflater.inflate( LayoutRes.fragment_traffic, container, false );
		this.pager = ( ViewPager ) view.findViewById( ViewIds.fragment_traffic_pager );
		// The adapter reads titleIds, so the page count always matches the list set in onCreate.
		this.pager.setAdapter( this.new TrafficPagerAdapter( this.getChildFragmentManager() ) );
		// onPageSelected passes the new position on to selectPage, which keeps the tabs in step when
		// the user swipes. The other two callbacks are left empty.
		this.pager.setOnPageChangeListener( new ViewPager.OnPageChangeListener()
		{
			public void onPageSelected( int position )
			{
				TrafficFragment.this.selectPage( position );
			}

			public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{
			}

			public void onPageScrollStateChanged( int state ){}
		} );

		// The layout offers exactly four tab slots. Each slot needs its arrow and tab id in the
		// layout.
		this.arrows = new ImageView[4];
		this.arrows[ 0 ] = ( ImageView ) view.findViewById( ViewIds.fragment_traffic_arrow_1 );
		this.arrows[ 1 ] = ( ImageView ) view.findViewById( ViewIds.fragment_traffic_arrow_2 );
		this.arrows[ 2 ] = ( ImageView ) view.findViewById( ViewIds.fragment_traffic_arrow_3 );
		this.arrows[ 3 ] = ( ImageView ) view.findViewById( ViewIds.fragment_traffic_arrow_4 );

		this.tabs = new TextView[4];
		this.tabs[0] = ( TextView ) view.findViewById( ViewIds.fragment_traffic_tab_1 );
		this.tabs[1] = ( TextView ) view.findViewById( ViewIds.fragment_traffic_tab_2 );
		this.tabs[2] = ( TextView ) view.findViewById( ViewIds.fragment_traffic_tab_3 );
		this.tabs[3] = ( TextView ) view.findViewById( ViewIds.fragment_traffic_tab_4 );

		// hide the tabs, arrows and separators that have no page
		for( int i = 4; i > this.titleIds.size(); i-- )
		{
			( ( View ) this.arrows[ i - 1 ].getParent() ).setVisibility( View.GONE );
			// Hiding counts down from slot four. With two titles, slots four and three are hidden,
			// together with the arrow container and the view just before each tab in the selector.
			this.tabs[ i - 1 ].setVisibility( View.GONE );

			ViewGroup group = ( ViewGroup ) view.findViewById( ViewIds.fragment_traffic_selector );
			group.getChildAt( group.indexOfChild( this.tabs[ i - 1 ] ) - 1 ).setVisibility( View.GONE );
		}

		// Titles beyond the fourth get no tab, though the pager still has pages for them.
		int tabCount = Math.min( 4, this.titleIds.size() );

		float totalTabLength = 0f;
		// The sum covers every title, including any beyond the fourth. In that case the shown
		// weights add up to less than one.
		for( Integer titleId : this.titleIds ) totalTabLength += this.getString( titleId ).length();

		// tab widths are weighted by the length of their titles
		for( int i = 0; i < tabCount; i++ )
		{
			this.tabs[ i ].setText( this.getString( this.titleIds.get( i ) ).toUpperCase() );
			this.tabs[ i ].setOnClickListener( this );
			// onClick reads this index back to pick the page.
			this.tabs[ i ].setTag( Integer.valueOf( i ) );

			// With titles of 6 and 11 characters, the weights are 6/17 ≈ 0.35 and 11/17 ≈ 0.65.
			// The arrow container gets the same weight so the arrow stays under its tab.
			float weight = this.getString( this.titleIds.get( i ) ).length() / totalTabLength;
			( ( LinearLayout.LayoutParams ) this.tabs[ i ].getLayoutParams() ).weight = weight;
			( ( LinearLayout.LayoutParams ) ( ( RelativeLayout ) this.arrows[ i ].getParent() ).getLayoutParams() ).weight = weight;
		}

		// Page 0 is selected the first time the view is built. After that, a rebuilt view is only
		// reset when the current page is still 0.
		if( this.needsInitialSelect || ( this.currentPage == 0 ) )
		{
			this.needsInitialSelect = false;
			this.selectPage( 0 );
		}

		return view;
	}

	/** Updates the UI for the selected page. */
	public final void selectPage( int page )
	{
		// All four slots are styled. Hidden tabs stay hidden because only their text style and
		// background change here.
		for( int i = 0; i < this.tabs.length; i++ )
		{
			this.arrows[ i ].setVisibility( i == page ? View.VISIBLE : View.GONE );
			this.tabs[ i ].setTextAppearance( this.getActivity(), i == page ? StyleIds.rbbTextAppearanceNav2TabSelected : StyleIds.rbbTextAppearanceNav2TabUnselected );
			this.tabs[ i ].setBackgroundResource( i == page ? ColorIds.rbb_color_3 : ColorIds.rbb_color_2 );
		}

		// A page view is tracked only for an index that has a title.
		if( ( page >= 0 ) && ( page < this.titleIds.size() ) )
		{
			Application.getTrackingHelper().trackChapterPage( "Verkehr", "Verkehr::" + this.getString( this.titleIds.get( page ) ) );
		}

		// scroll to top if this is traffic / streaker
		Fragment possibleListFragment = this.getCurrentFragment();
		// currentPage is only updated at the end of this method. The fragment found here therefore
		// belongs to the page being left, not the one being selected.
		if( ( possibleListFragment != null ) && ( possibleListFragment instanceof TrafficListFragment ) )
		{
			// getListView() needs the list fragment's view, which exists only between view creation and
			// destruction.
			if( ( ( TrafficListFragment ) possibleListFragment ).getView() != null )
			{
				( ( TrafficListFragment ) possibleListFragment ).getListView().smoothScrollToPosition( 0 );
			}
		}
		this.currentPage = page;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onClick( View view )
	{
		// The tag is the tab index set in onCreateView. Only the tabs use this fragment as click
		// listener.
		int index = ( ( Integer ) view.getTag() );
		this.selectPage( index );
		this.pager.setCurrentItem( index );
	}

	/** Returns the fragment for the currently selected page. */
	public final Fragment getCurrentFragment()
	{
		// The tag has the form android:switcher:<pager id>:<page>. For example, pager id 7 and
		// page 2 give android:switcher:7:2.
		return this.getChildFragmentManager().findFragmentByTag( "android:switcher:" + this.pager.getId() + ":" + this.currentPage );
	}

	/** Lists the traffic, public transport or speed camera entries of one page. */
	public static class TrafficListFragment extends ListFragment implements DataRepository.DataRefreshListener<DataObject>
	{
		/** Used to inflate layouts and used by ListItemAdapter. */
		public LayoutInflater inflater;

		/** The Id of the page to display. */
		public int pageId = 0;

		/** Adapter to add entries to, if any. */
		public ListItemAdapter adapter = null;

		/** List of items to add entries to, if any. */
		public List<ListItem> items = null;

		/** Label to show for traffic on large displays. */
		public String trafficLabel = "Verkehr";

		/** Label to show for speed cameras on large displays. */
		public String speedCameraLabel = "Blitzer";

		/** Data objects loaded for the displayed page. */
		public List<DataObject> dataObjects = null;

		/**
		 * Creates a TrafficListFragment which populates the given page.
		 */
		public static Fragment newInstance( int pageId )
		{
			// The page id goes into the arguments, so it stays available when the framework
			// recreates the fragment.
			TrafficListFragment fragment = new TrafficListFragment();
			Bundle arguments = new Bundle();
			arguments.putInt( "trafficListPageId", pageId );
			fragment.setArguments( arguments );
			return fragment;
		}

		/**
		 * Called when this fragment is created;
		 * does not get called on subsequent activity changes.
		 */
		@Override
		public void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );
			// Without arguments, the id is 0. loadData then returns the streaker data unless one
			// of its id checks matches 0.
			this.pageId = ( this.getArguments() == null ) ? 0 : this.getArguments().getInt( "trafficListPageId" );
			this.items = new ArrayList<ListItem>();
			// The adapter shares this list. Every change to items must be followed by
			// notifyDataSetChanged.
			this.adapter = new ListItemAdapter( 3, this.items );
			this.setListAdapter( this.adapter );
		}

		/**
		 * Creates and configures the fragment that lists the traffic data.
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
			View view = super.onCreateView( inflater, container, savedInstanceState );
			view.setBackgroundColor( Color.WHITE );

			// Data is loaded before onViewCreated, so the first updateItems call can build the
			// list without a refresh.
			this.dataObjects = this.loadData();
			return view;
		}

		/** Registers for data refreshes. */
		@Override
		public void onResume()
		{
			// Streaker pages listen on "streaker", public transport pages on "public_transport" and
			// all other pages on "traffic".
			super.onResume();
			Application.getDataManager()
				.addListener( this, this.pageId == StringRes.traffic_selector_streaker ? "streaker" : this.pageId == StringRes.traffic_selector_publictransport ? "public_transport" : "traffic", true );
		}

		/** Unregisters from data refreshes. */
		@Override
		public void onPause()
		{
			// This must use the same tag as onResume, or the listener stays registered.
			super.onPause();
			Application.getDataManager()
				.removeListener( this, this.pageId == StringRes.traffic_selector_streaker ? "streaker" : this.pageId == StringRes.traffic_selector_publictransport ? "public_transport" : "traffic" );
		}

		/** Prepares the ListView of this fragment. */
		@Override
		public void onViewCreated( View view, Bundle savedInstanceState )
		{
			super.onViewCreated( view, savedInstanceState );

			// populate list
			this.updateItems( null );
		}

		/** Handles data changes and the switching between data and error view. */
		public final void updateItems( final MetadataStore<DataObject> metadata )
		{
			// Only a call without metadata and without loaded data takes this branch. Any refresh,
			// even an empty one, goes to the else part.
			if( ( metadata == null ) && ( ( this.dataObjects == null ) || this.dataObjects.isEmpty() ) ) this.setListShown( false );
			else
			{
				this.setListShown( true );

				// The list is rebuilt only on NEW data or while it is still empty. Once items are
				// shown, a refresh with any other status keeps them.
				boolean reloadItems =
					( ( metadata != null ) && MetadataStore.Status.NEW.equals( metadata.getStatus() ) ) ||
					this.items.isEmpty();
				if( reloadItems )
				{
					if( ( metadata != null ) && MetadataStore.Status.NEW.equals( metadata.getStatus() ) ) this.dataObjects = this.loadData();

					this.items.clear();

					if( ( this.dataObjects != null ) && !this.dataObjects.isEmpty() )
					{
						// Streaker and public transport pages get a single section header. Traffic
						// pages add a header whenever the category changes, so categories A, A, B,
						// A give three headers: A, B, A.
						String lastCategory = null;
						// On large screens, addTitle puts one page header at the top. On public
						// transport pages it instead marks only the first item.
						boolean addTitle = true;

						for( DataObject dataObject : this.dataObjects )
						{
							if( ( this.pageId == StringRes.traffic_selector_streaker ) )
							{
								if( addTitle && DisplayUtils2.isLargeScreen( this.getActivity() ) )
								{
									this.items.add( new TrafficHeaderItem( this.inflater, this.speedCameraLabel ) );
									addTitle = false;
								}
								if( ( lastCategory == null ) )
								{
									lastCategory = this.getString( StringRes.traffic_streaker_title );
									this.items.add( new ListHeaderAdapter( this.inflater, lastCategory, ViewType2.STREAKER_HEAD_ITEM.ordinal(), false ) );
								}
								this.items.add( new StreakerListItem( this.inflater, new StreakerDataObject( dataObject ) ) );
							}
							else if( this.pageId == StringRes.traffic_selector_publictransport )
							{
								if( lastCategory == null )
								{
									lastCategory = this.getString( StringRes.traffic_selector_publictransport );
									this.items.add( new ListHeaderAdapter( this.inflater, lastCategory, ListItemType.TRAFFIC_HEAD_ITEM.ordinal(), false ) );
								}
								this.items.add( new PublicTransportListItem( this.inflater, new PublicTransportDataObject( dataObject ), addTitle ) );
								addTitle = false;
							}
							else
							{
								TrafficDataObject trafficDataObject = new TrafficDataObject( dataObject );
								if( addTitle && DisplayUtils2.isLargeScreen( this.getActivity() ) )
								{
									this.items.add( new TrafficHeaderItem( this.inflater, this.trafficLabel ) );
									addTitle = false;
								}
								if( !trafficDataObject.getCategory().equals( lastCategory ) )
								{
									lastCategory = trafficDataObject.getCategory();
									this.items.add( new ListHeaderAdapter( this.inflater, lastCategory, ListItemType.TRAFFIC_HEAD_ITEM.ordinal(), false ) );
								}
								this.items.add( new TrafficListItem( this.inflater, trafficDataObject ) );
							}
						}
					}
					else this.setEmptyText( this.getString( StringRes.listview_no_data ) );
					this.adapter.notifyDataSetChanged();
				}
			}
		}

		/** Method to get data for onResume and initialisation. */
		public final List<DataObject> loadData()
		{
			// Berlin, Brandenburg and public transport read subtypes of "traffic". Any other page
			// id, including streaker, reads "streaker".
			if( this.pageId == StringRes.traffic_selector_brandenburg )
				return Application.getDataManager().query( "traffic", "traffic_brandenburg", null, DataObject.class );
			if( this.pageId == StringRes.traffic_selector_berlin )
				return Application.getDataManager().query( "traffic", "traffic_berlin", null, DataObject.class );
			if( this.pageId == StringRes.traffic_selector_publictransport )
				return Application.getDataManager().query( "traffic", "public_transport", null, DataObject.class );

			return Application.getDataManager().getData( "streaker", DataObject.class );
		}

		/** DataRefreshListener implementation. */
		@Override
		public void onDataRefresh( final String tag, final MetadataStore<DataObject> metadata )
		{
			// The refresh callback may come on another thread, so the list is changed only on the
			// UI thread. Tags other than "traffic", "streaker" and "public_transport" are ignored, and
			// so is a refresh that reaches the page after its view is gone (the pager dropped it
			// meanwhile).
			this.getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					if( ( "traffic".equals( tag ) || "streaker".equals( tag ) || "public_transport".equals( tag ) ) && ( TrafficListFragment.this.getView() != null ) ) TrafficListFragment.this.updateItems( metadata );
				}
			} );
		}
	}

	/**
	 * Supplies a list fragment for each page.
	 * Gets and returns a Fragment for the given position.
	 */
	public class TrafficPagerAdapter extends FragmentPagerAdapter
	{
		/** Constructor. */
		public TrafficPagerAdapter( FragmentManager fm )
		{
			super( fm );
		}

		/** Returns the number of pages needed. */
		@Override
		public int getCount()
		{
			// The count follows the title list and may exceed the four tabs.
			return TrafficFragment.this.titleIds.size();
		}

		/** Returns a Fragment for the given position; positions are zero-based. */
		@Override
		public Fragment getItem( int position )
		{
			// The title id at a position is also that page's id, which decides what the page
			// loads.
			return TrafficListFragment.newInstance( TrafficFragment.this.titleIds.get( position ) );
		}
	}
}
