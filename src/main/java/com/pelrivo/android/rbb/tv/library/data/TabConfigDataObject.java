/*
 * Wraps a generic DataObject that describes one tab. Its id is the raw k1 value, its category is
 * k2 and it carries an extra k3 value. The 'data' JSON supplies the title, four icon URLs for the
 * selected and unselected states, and an ordering key. Equality and hash codes use only the id, so
 * two configs with the same k1 count as one in sets and maps, whatever their other values.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class TabConfigDataObject extends DataObject {
    public static final String TAG = TabConfigDataObject.class.getSimpleName();

    public TabConfigDataObject(DataObject data) {
        super(data.getId(), data.getTag(), data.getExtra(), data.getValues());
        String json = this.getValue("data");
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("title")) {
                    this.putValue("title", jsonObject.getString("title"));
                }

                if (jsonObject.has("tabpic2")) {
                    this.putValue("tabicon_unselected", jsonObject.getString("tabpic2"));
                }

                if (jsonObject.has("tabpic2a")) {
                    this.putValue("tabicon_selected", jsonObject.getString("tabpic2a"));
                }

                // The tabpictab keys fill the 'tab' icon pair, which is separate from the tabpic2
                // pair.
                if (jsonObject.has("tabpictab2")) {
                    this.putValue("tabicon_tab_unselected", jsonObject.getString("tabpictab2"));
                }

                if (jsonObject.has("tabpictab2a")) {
                    this.putValue("tabicon_tab_selected", jsonObject.getString("tabpictab2a"));
                }

                // The JSON 'order' is stored as order_by, and hasOrderBy checks it only for null.
                if (jsonObject.has("order")) {
                    this.putValue("order_by", jsonObject.getString("order"));
                }
            } catch (JSONException e) {
                Log.w(TAG, "can\'t convert: " + json);
            }

        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof TabConfigDataObject)) {
            return false;
        } else {
            TabConfigDataObject rhs = (TabConfigDataObject)obj;
            // Only the ids are compared, and this object's id must be non-null.
            return this.getId().equals(rhs.getId());
        }
    }

    public String getKey3() {
        return this.getValue("k3");
    }

    public String getOrderBy() {
        return this.getValue("order_by");
    }

    public Integer getSort() {
        // The raw 'sort' value must be a decimal integer string; null or any other text throws
        // NumberFormatException.
        return Integer.valueOf(this.getValue("sort"));
    }

    public String getSelectedIcon() {
        return this.getValue("tabicon_selected");
    }

    public String getSelectedTabIcon() {
        return this.getValue("tabicon_tab_selected");
    }

    public String getUnselectedTabIcon() {
        return this.getValue("tabicon_tab_unselected");
    }

    public String getUnselectedIcon() {
        return this.getValue("tabicon_unselected");
    }

    public String getId() {
        return this.getValue("k1");
    }

    public String getTitle() {
        return this.getValue("title");
    }

    public String getCategory() {
        return this.getValue("k2");
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone, so k1 must be set.
        return this.getId().hashCode();
    }

    public boolean hasOrderBy() {
        return this.getValue("order_by") != null;
    }

    public boolean hasAllIcons() {
        // All four icons must be non-blank, and a whitespace-only URL counts as missing.
        return StringUtils.isNotBlank(this.getValue("tabicon_unselected")) && StringUtils.isNotBlank(this.getValue("tabicon_selected")) && StringUtils.isNotBlank(this.getValue("tabicon_tab_unselected")) && StringUtils.isNotBlank(this.getValue("tabicon_tab_selected"));
    }

    @Override
    public String toString() {
        // This calls getSort, so printing needs a numeric sort value.
        return "[" + this.getId() + "/" + this.getSort() + "] " + this.getCategory() + "/" + this.getTitle() + "/" + this.getKey3();
    }
}
