/*
 * Wraps a generic DataObject for weather data. The constructor unpacks the JSON held in its "data"
 * value into named values such as the minimum and maximum temperature, wind speed and icon code.
 * The getters read those values back, format the "sort" value as dates and turn the icon code into
 * a drawable resource id. Only setK2 writes a value after construction.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import unnamed.DataObject;
import unnamed.DateFormats;
import org.apache.commons.lang3.StringUtils;

public class WeatherTemperatureDataObject extends DataObject {
    public static final String TAG = WeatherTemperatureDataObject.class.getSimpleName();

    public WeatherTemperatureDataObject(DataObject source) {
        super(source.getId(), source.getTag(), source.getExtra(), source.getValues());
        String json = getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Each short key is copied only when present: mi to temperature_min, ma to
                // temperature_max, wi to wind_speed, ns to brollability, ic to weather_icon, and
                // i1 under its own name.
                if (jsonObject.has("mi")) {
                    putValue("temperature_min", jsonObject.getString("mi"));
                }
                if (jsonObject.has("ma")) {
                    putValue("temperature_max", jsonObject.getString("ma"));
                }
                if (jsonObject.has("wi")) {
                    putValue("wind_speed", jsonObject.getString("wi"));
                }
                if (jsonObject.has("ns")) {
                    putValue("brollability", jsonObject.getString("ns"));
                }
                if (jsonObject.has("ic")) {
                    putValue("weather_icon", jsonObject.getString("ic"));
                }
                if (jsonObject.has("i1")) {
                    putValue("i1", jsonObject.getString("i1"));
                }
            } catch (JSONException e) {
                // A parse error is logged, and any values copied before it stay set.
                Log.w(TAG, "can't convert: " + json);
            }
        }
    }

    public String getK1() {
        return getValue("k1");
    }

    public String getBrollability() {
        return getValue("brollability");
    }

    /**
     * The three date getters format the same "sort" value and differ only in the pattern.
     */
    public String getShortDate() {
        return DateFormats.format(getValue("sort"), "dd.MM.yyyy", false);
    }

    public String getLongDate() {
        return DateFormats.format(getValue("sort"), "E dd.MM.yyyy", false);
    }

    public String getWeekday() {
        return DateFormats.format(getValue("sort"), "E", false);
    }

    public String getI1() {
        return getValue("i1");
    }

    public String getK2() {
        return getValue("k2");
    }

    public String getK2Identifier() {
        // Requires k2 to be set; for example, "AB (C)" becomes "AB__C_".
        return getK2().toUpperCase(Locale.ROOT).replace("(", "_").replace(")", "_").replace(" ", "_");
    }

    public String getTemperatureMax() {
        return getValue("temperature_max");
    }

    public String getTemperatureMin() {
        return getValue("temperature_min");
    }

    public int getWeatherIconResId(Context context) {
        // An icon code of 3 looks up the drawable wetter_140_3; getIdentifier returns 0 when no
        // drawable has that name.
        String description = "wetter_140_" + getValue("weather_icon");
        return context.getResources().getIdentifier(description, "drawable", context.getPackageName());
    }

    public String getWindSpeed() {
        return getValue("wind_speed");
    }

    @Override
    public String toString() {
        return getK1() + "/" + getK2() + ": " + getTemperatureMin() + "/" + getTemperatureMax() + ", " + getWindSpeed() + ", " + getBrollability();
    }

    public void setK2(String k2) {
        putValue("k2", k2);
    }
}
