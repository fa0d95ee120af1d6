/*
 * Draws a region map image and overlays one marker per enum position, each marker a vertical stack
 * of weather icon, place label and a row with maximum and minimum temperature. setupMap must run
 * first: it stores selectedRegion, picks the map image and the position enum, computes a scale
 * ratio and centering offsets, and adds one marker per constant, tagged with that constant.
 * showTemperatures then matches each data item's identifier to a constant name, finds the marker
 * by tag and fills its children by ids 1, 2 and 3. selectedRegion is the state both calls share.
 */
package com.pelrivo.android.rbb.tv.library.widget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;

import java.util.List;

import unnamed.DisplayUtils2;
import unnamed.DrawableIds;
import unnamed.StringRes;
import unnamed.StyleResources;
import unnamed.ViewIds;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class WeatherMap extends RelativeLayout {

	public static final String TAG = WeatherMap.class.getSimpleName();
	/**
	 * Base coordinates are in units of the nominal 324 by 269 map and are multiplied by the scale
	 * ratio; the icon and text offsets are in dp, and their sign chooses a left or right margin.
	 */
	public interface MapPosition
	{
		int getLabelResId();
		int getX();
		int getIconOffsetX();
		int getTextOffsetX();
		int getY();

	}
	/**
	 * Holds a string resource id; only weather_selector_brandenburg selects the Brandenburg map,
	 * and any other value selects Berlin.
	 */
	public int selectedRegion = 0;

	public WeatherMap( Context context) {
		this(context, null);
	}

	public WeatherMap(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeatherMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Items whose identifier matches no constant, or whose marker is not found, are skipped.
	 */
	public void showTemperatures( List<WeatherTemperatureDataObject> dataList )
	{
		for( WeatherTemperatureDataObject data : dataList )
		{
			MapPosition position = null;

			// containsName is checked before valueOf, so valueOf never meets an unknown name; a
			// null identifier fails both checks and is logged.
			if( selectedRegion == StringRes.weather_selector_brandenburg && BrandenburgPosition.containsName(data.getK2Identifier()) ) {
				position  = BrandenburgPosition.valueOf(data.getK2Identifier());
			}
			else if( BerlinPosition.containsName(data.getK2Identifier()) )
			{
				position = BerlinPosition.valueOf(data.getK2Identifier());
			}
			else
			{
				Log.d( TAG, "found no matching display position for sub area: " + data.getK2() );
				continue;
			}

			// Returns null if setupMap has not run, or if a Berlin name matched while the
			// Brandenburg map is shown, since only Brandenburg markers were added then.
			LinearLayout view = (LinearLayout) findViewWithTag( position );
			if( view == null)
			{
				continue;
			}

			// Ids 1 to 3 repeat in every marker, so the lookup must start from this marker rather
			// than from the whole map.
			ImageView iconView = (ImageView) view.findViewById( 1 );
			iconView.setImageResource(data.getWeatherIconResId(getContext()));

			TextView tempMaxText = (TextView) view.findViewById( 2 );
			tempMaxText.setText( getContext().getString( StringRes.weather_map_degrees, data.getTemperatureMax() ) );

			TextView tempMinText = (TextView) view.findViewById( 3 );
			tempMinText.setText(getContext().getString(StringRes.weather_map_degrees, data.getTemperatureMin()));
		}
	}

	/**
	 * Expects a child with id weather_map_image and layout params on this view before the call.
	 */
	public void setupMap( boolean largeScreen, int selectedRegion, OnClickListener listener )
	{
		this.selectedRegion = selectedRegion;

		ImageView imageView = (ImageView) findViewById( ViewIds.weather_map_image );

		int resource = DrawableIds.map_brandenburg;
		if( selectedRegion != StringRes.weather_selector_brandenburg )
		{
			resource = DrawableIds.map_berlin;
		}

		imageView.setImageResource( resource );



		Context context = getContext();
		int offsetX = 0;
		int offsetY = 0;
		float ratio = 1f;
		// The map box is 330dp wide and as tall as the dimension helper reports; the image is
		// nominally 324 by 269 dp. At density 1 with a height of 500, the width difference is -6
		// and the height difference is -231, so the width branch applies.
		if( largeScreen ) {

			int screenWidth = DisplayUtils2.dpToPx( context, 330f );
			int screenHeight = 	Application.getDimensionHelper(getContext()).getHeight();
			int imageWidth = DisplayUtils2.dpToPx( context, 324f );
			int imageHeight = DisplayUtils2.dpToPx( context, 269f );

			if( imageWidth - screenWidth > imageHeight - screenHeight )
			{
				//Width is restriction
				float imageRatio =  DisplayUtils2.ratio( screenWidth, imageWidth);
				int displayedImageHeight = (int) ( imageHeight * imageRatio );
				// 0,5 because the image will be centered
				offsetY = (screenHeight - displayedImageHeight) / 2;
				// Divides by the nominal 324 rather than by imageWidth in pixels, so the ratio
				// maps position coordinates straight to pixels.
				ratio = DisplayUtils2.ratio( screenWidth , 324f );
			}
			else
			{
				//Height is restriction
				float imageRatio =  DisplayUtils2.ratio( screenHeight, imageHeight);
				int displayedImageWidth = (int) ( imageWidth * imageRatio );
				// 0,5 because the image will be centered
				offsetX = (screenWidth - displayedImageWidth) / 2;
				ratio = DisplayUtils2.ratio( screenHeight , 269f );
			}
		}
		else {
			// On small screens the image height is derived from the screen width, and both the
			// image and this view get that height.
			int requiredHeight = DisplayUtils2.scaleScreenWidth(context, 324f, 269f, 0);
			offsetX = 0;

			ratio = DisplayUtils2.getWidthScale( getContext() );
			imageView.getLayoutParams().height = requiredHeight;
			getLayoutParams().height  = requiredHeight;
		}
		imageView.invalidate();

		findViewById( ViewIds.weather_map_image ).setOnClickListener( listener );

		// Sizes never scale up, positions use the unclamped ratio
		float sizeRatio = Math.min( 1f, ratio );


		// With a ratio of 0.8 the icon is 24dp; with 1.5 it stays 30dp while the positions spread
		// out 1.5 times.
		int iconSize = (int)( DisplayUtils2.dpToPx( getContext(), 30f ) * sizeRatio );
		// The negative top margin pulls the temperature row up toward the label.
		int tempTextOffsetY = (int)( DisplayUtils2.dpToPx( getContext(), -4f ) * sizeRatio );

		// This picks the same region as the map image above, so the markers match the drawn map.
		MapPosition[] values = BrandenburgPosition.values();
		if( selectedRegion != StringRes.weather_selector_brandenburg )
		{
			values = BerlinPosition.values();
		}
		for( MapPosition position : values )
		{
			// For TEMPELHOF (x 112) with ratio 2 and offsetX 10, the left margin is 10 + 224 = 234
			// px.
			int x = offsetX + (int) (position.getX() * ratio);
			int y = offsetY + (int) (position.getY() * ratio);
			LinearLayout position_text = new LinearLayout(getContext());
			// The enum constant is the key that showTemperatures uses to find this marker.
			position_text.setTag( position );
			position_text.setOrientation( LinearLayout.VERTICAL );
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			params.leftMargin = x;
			params.topMargin = y;
			position_text.setLayoutParams(params);

			ImageView iconImage = new ImageView( getContext() );
			iconImage.setId( 1 );

			iconImage.setScaleType( ImageView.ScaleType.FIT_XY );
			// LinearLayout converts these RelativeLayout params into its own type when the view is
			// added, which makes the cast on the next line valid.
			position_text.addView(iconImage, new RelativeLayout.LayoutParams(iconSize, iconSize));
			((LinearLayout.LayoutParams) iconImage.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

			// Zero sets no margin; every constant shown has zero, so neither branch runs for them.
			if( position.getIconOffsetX() > 0 ) {
				((LinearLayout.LayoutParams) iconImage.getLayoutParams()).leftMargin  = DisplayUtils2.dpToPx( getContext(), position.getIconOffsetX() );
			}
			else if( position.getIconOffsetX() < 0 ) {
				((LinearLayout.LayoutParams) iconImage.getLayoutParams()).rightMargin = DisplayUtils2.dpToPx( getContext(), -position.getIconOffsetX() );
			}

			TextView textName = new TextView(getContext());
			// The appearance must be set before setTextSize, so that the style's size is the one
			// that gets scaled.
			textName.setTextAppearance(getContext(), StyleResources.rbbTextAppearanceWeatherMapPositionName );
			textName.setText( position.getLabelResId() );
			textName.setTextSize( TypedValue.COMPLEX_UNIT_PX,  textName.getTextSize() * sizeRatio );
			position_text.addView(textName, new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

			LinearLayout temperaturePositions = new LinearLayout( getContext() );
			temperaturePositions.setOrientation( LinearLayout.HORIZONTAL );
			position_text.addView(temperaturePositions, new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

			TextView temperatureMax = new TextView(getContext());
			temperatureMax.setTextAppearance(getContext(), StyleResources.rbbTextAppearanceWeatherMapTemperatureMax );
			temperatureMax.setTextSize( TypedValue.COMPLEX_UNIT_PX,  temperatureMax.getTextSize() * sizeRatio );
			// Ids 2 and 3 mark the maximum and minimum fields that showTemperatures fills.
			temperatureMax.setId(2);
			temperaturePositions.addView(temperatureMax, new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

			TextView temperatureMin = new TextView(getContext());
			temperatureMin.setTextAppearance(getContext(), StyleResources.rbbTextAppearanceWeatherMapTemperatureMin);
			temperatureMin.setTextSize( TypedValue.COMPLEX_UNIT_PX,  temperatureMin.getTextSize() * sizeRatio );
			temperatureMin.setId(3);
			temperaturePositions.addView(temperatureMin, new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

			((LinearLayout.LayoutParams) temperaturePositions.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
			((LinearLayout.LayoutParams) temperaturePositions.getLayoutParams()).topMargin = tempTextOffsetY;

			if( position.getTextOffsetX() > 0 ) {
				((LinearLayout.LayoutParams) temperaturePositions.getLayoutParams()).leftMargin = DisplayUtils2.dpToPx(getContext(), position.getTextOffsetX() );
			}
			else if( position.getTextOffsetX() < 0 ) {
				((LinearLayout.LayoutParams) temperaturePositions.getLayoutParams()).rightMargin = DisplayUtils2.dpToPx( getContext(), -position.getTextOffsetX() );
			}

			// The margins computed above place the marker inside this RelativeLayout.
			addView(position_text);
		}
	}

	/**
	 * Constant names must equal the data identifiers exactly, because matching uses name(). The
	 * arguments are x, y, icon offset, text offset and label resource.
	 */
	public enum BerlinPosition implements MapPosition
	{
		MARZAHN( 185, 70, 0, 0, StringRes.weather_map_district_marzahn ),
		TEMPELHOF( 112, 110, 0, 0, StringRes.weather_map_district_tempel_hof ),
		SCHÖNEBERG( 41, 125, 0, 0, StringRes.weather_map_district_schoeneberg ),
		ADLERSHOF( 232, 145, 0, 0, StringRes.weather_map_district_adlershof );

		public int x;
		public int y;
		public int iconOffsetX;
		public int textOffsetX;
		public int labelResId;

		BerlinPosition(int x, int y, int iconOffsetX, int textOffsetX, int labelResId) {
			this.x = x;
			this.y = y;
			this.iconOffsetX = iconOffsetX;
			this.textOffsetX = textOffsetX;
			this.labelResId = labelResId;
		}

		@Override
		public int getLabelResId() {
			return labelResId;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getTextOffsetX() {
			return textOffsetX;
		}

		@Override
		public int getIconOffsetX() {
			return iconOffsetX;
		}

		@Override
		public int getY() {
			return y;
		}

		/**
		 * Scans every constant for an exact, case-sensitive name match; it returns false for null
		 * or for any unknown name.
		 */
		public static boolean containsName(String name)
		{
			BerlinPosition[] values = BerlinPosition.values();
			for( BerlinPosition value: values )
			{
				if( value.name().equals( name ) )
				{
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Coordinates are in the same 324 by 269 base units as the Berlin positions. The data
	 * identifiers must spell names like FRANKFURT__ODER_ exactly.
	 */
	public enum BrandenburgPosition implements MapPosition
	{
		PERLEBERG( 80, 35, 0, 0, StringRes.weather_map_city_perleberg ),
		GRÜNOW_BEI_PRENZLAU( 133, 25, 0, 0, StringRes.weather_map_city_prenzlau),
		BERLIN( 157, 90, 0, 0, StringRes.weather_map_city_berlin ),
		POTSDAM( 100, 115, 0, 0, StringRes.weather_map_city_potsdam ),
		FRANKFURT__ODER_( 185, 128, 0, 0, StringRes.weather_map_city_frankfurt ),
		COTTBUS( 170, 185, 0, 0, StringRes.weather_map_city_cottbus );

		public int x;
		public int y;
		public int iconOffsetX;
		public int textOffsetX;
		public int labelResId;

		BrandenburgPosition(int x, int y, int iconOffsetX, int textOffsetX, int labelResId) {
			this.x = x;
			this.y = y;
			this.iconOffsetX = iconOffsetX;
			this.textOffsetX = textOffsetX;
			this.labelResId = labelResId;
		}

		@Override
		public int getLabelResId() {
			return labelResId;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getTextOffsetX() {
			return textOffsetX;
		}

		@Override
		public int getIconOffsetX() {
			return iconOffsetX;
		}

		@Override
		public int getY() {
			return y;
		}

		/**
		 * Guards valueOf in showTemperatures, which would throw on a name that no constant has.
		 */
		public static boolean containsName(String name)
		{
			BrandenburgPosition[] values = BrandenburgPosition.values();
			for( BrandenburgPosition value: values )
			{
				if( value.name().equals( name ) )
				{
					return true;
				}
			}

			return false;
		}
	}
}
