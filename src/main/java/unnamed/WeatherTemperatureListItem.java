/*
 * Renders one forecast row for a single weather data object: a day or date, a weather icon,
 * maximum and minimum temperatures, a probability value and wind speed. getView inflates the row
 * once, caches its child views in a WeatherItemHolder stored as the view tag, and on every call
 * fills them from weatherData through formatted string resources.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;

import static unnamed.ViewIds.*;
import static unnamed.LayoutRes.*;

public class WeatherTemperatureListItem implements ListItem {

    public LayoutInflater inflater;
    public WeatherTemperatureDataObject weatherData;

    public WeatherTemperatureListItem(LayoutInflater inflater, WeatherTemperatureDataObject data) {
        this.inflater = inflater;
        this.weatherData = data;
    }

    @Override
    public int getViewType() {
        // The type id is the ordinal of FORECAST_ITEM, so reordering ItemType2's constants changes
        // the id this row reports.
        return ItemType2.FORECAST_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        // The row only displays data and does not react to taps.
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        final WeatherItemHolder holder;
        final View view;
        // position is not used; a new view is built only when no convertView is supplied,
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            view = inflater.inflate(listitem_weather_temperature, null);
            holder = new WeatherItemHolder();
            // findViewById returns null for an id that the inflated layout lacks, and the null
            // check on dayText below depends on that.
            holder.dayText = (TextView) view.findViewById(listitem_weather_temperature_day);
            holder.dateText = (TextView) view.findViewById(listitem_weather_temperature_date);
            holder.icon = (ImageView) view.findViewById(listitem_weather_temperature_weather_icon);
            holder.maxTempText = (TextView) view.findViewById(listitem_weather_temperature_temperature_max);
            holder.minTempText = (TextView) view.findViewById(listitem_weather_temperature_temperature_min);
            holder.probabilityText = (TextView) view.findViewById(listitem_weather_temperature_temperature_probability);
            holder.windSpeedText = (TextView) view.findViewById(listitem_weather_temperature_wind_speed);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WeatherItemHolder) view.getTag();
        }

        // layouts without a weekday view show the long date instead
        if (holder.dayText == null) {
            holder.dateText.setText(weatherData.getLongDate());
        } else {
            holder.dayText.setText(weatherData.getWeekday());
            holder.dateText.setText(weatherData.getShortDate());
        }
        holder.icon.setImageResource(weatherData.getWeatherIconResId(inflater.getContext()));
        // Each value is passed as a format argument to its string resource, so the resource
        // supplies the unit text around it.
        holder.maxTempText.setText(inflater.getContext().getString(StringRes.weather_map_degrees_celsius, weatherData.getTemperatureMax()));
        holder.minTempText.setText(inflater.getContext().getString(StringRes.weather_map_degrees_celsius, weatherData.getTemperatureMin()));
        holder.probabilityText.setText(inflater.getContext().getString(StringRes.weather_brollability, weatherData.getBrollability()));
        holder.windSpeedText.setText(inflater.getContext().getString(StringRes.weather_map_wind, weatherData.getWindSpeed()));
        return view;
    }

    public static class WeatherItemHolder {
        public TextView dayText;
        public TextView dateText;
        public ImageView icon;
        public TextView maxTempText;
        public TextView minTempText;
        public TextView probabilityText;
        public TextView windSpeedText;
    }
}
