/*
 * Wraps a generic DataObject and maps 't' and 'd' from its 'data' JSON to title and description,
 * which the getters and toString read. A missing 'data' value, absent keys or invalid JSON leave
 * those values unset, and a parse failure is only logged.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class PublicTransportDataObject extends DataObject {
    public static final String TAG = PublicTransportDataObject.class.getSimpleName();

    public PublicTransportDataObject(DataObject data) {
        super(data.getId(), data.getTag(), data.getExtra(), data.getValues());
        String json = this.getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("t")) {
                    this.putValue("title", jsonObject.getString("t"));
                }

                if (jsonObject.has("d")) {
                    this.putValue("description", jsonObject.getString("d"));
                }
            } catch (JSONException e) {
                Log.w(TAG, "can\'t convert: " + json);
            }

        }
    }

    public String getDescription() {
        return this.getValue("description");
    }

    public String getTitle() {
        return this.getValue("title");
    }

    @Override
    public String toString() {
        // A missing title or description prints as 'null'.
        return this.getTitle() + ": " + this.getDescription();
    }
}
