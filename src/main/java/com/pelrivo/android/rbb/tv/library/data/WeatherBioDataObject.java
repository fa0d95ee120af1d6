/*
 * Wraps a generic DataObject, built from the source's id, tag, extra and values. When its "data"
 * value holds a JSON object, the constructor copies that object's "txt" entry into the
 * "description" value, which getDescription and toString return.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class WeatherBioDataObject extends DataObject {
    public static final String TAG = WeatherBioDataObject.class.getSimpleName();

    public WeatherBioDataObject(DataObject source) {
        super(source.getId(), source.getTag(), source.getExtra(), source.getValues());
        String json = getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("txt")) {
                    putValue("description", jsonObject.getString("txt"));
                }
            } catch (JSONException e) {
                // Invalid JSON is only logged, and the object keeps the source values without an
                // added description.
                Log.w(TAG, "can't convert: " + json);
            }
        }
    }

    public String getDescription() {
        return getValue("description");
    }

    @Override
    public String toString() {
        return getDescription();
    }

}
