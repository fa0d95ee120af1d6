/*
 * Wraps a generic DataObject and unpacks its 'data' JSON into a link and icon values, which the
 * getters return. The kind and category come straight from the raw k1 and k2 values. A
 * JSONException is only logged, and the source values stay in place.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class PromoDataObject extends DataObject {
    public static final String TAG = PromoDataObject.class.getSimpleName();

    public PromoDataObject(DataObject data) {
        super(data.getId(), data.getTag(), data.getExtra(), data.getValues());
        String json = this.getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The JSON 'urlandr' is stored as url.
                if (jsonObject.has("urlandr")) {
                    this.putValue("url", jsonObject.getString("urlandr"));
                }

                if (jsonObject.has("picq")) {
                    this.putValue("icon", jsonObject.getString("picq"));
                }

                // picq also fills icon_tablet, so getIcon and getIconTablet return the same
                // string.
                if (jsonObject.has("picq")) {
                    this.putValue("icon_tablet", jsonObject.getString("picq"));
                }

            } catch (JSONException e) {
                Log.w(TAG, "can\'t convert: " + json);
            }

        }
    }

    public String getKind() {
        return this.getValue("k1");
    }

    public String getIcon() {
        return this.getValue("icon");
    }

    public String getIconTablet() {
        return this.getValue("icon_tablet");
    }

    public String getCategory() {
        return this.getValue("k2");
    }

    public String getUrl() {
        return this.getValue("url");
    }

    @Override
    public String toString() {
        return this.getKind() + ": " + this.getCategory();
    }
}
