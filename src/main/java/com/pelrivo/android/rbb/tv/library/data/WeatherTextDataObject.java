/*
 * Wraps a generic DataObject, built from the source's id, tag, extra and values, and copies the
 * "d" entry of the JSON in its "data" value into "description". getK1 and toString read the stored
 * values.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class WeatherTextDataObject extends DataObject {
    public static final String TAG = WeatherTextDataObject.class.getSimpleName();

    public WeatherTextDataObject(DataObject source) {
        super(source.getId(), source.getTag(), source.getExtra(), source.getValues());
        String json = getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("d")) {
                    putValue("description", jsonObject.getString("d"));
                }
            } catch (JSONException e) {
                // Unparseable JSON is only logged, and the object still carries the source values.
                Log.w(TAG, "can't convert: " + json);
            }
        }
    }

    public String getDescription() {
        return getValue("description");
    }

    public String getK1() {
        return getValue("k1");
    }

    @Override
    public String toString() {
        // Prints as k1 followed by the description.
        return getK1() + ": " + getDescription();
    }
}
