/*
 * Wraps a generic DataObject and unpacks its 'data' JSON string into named values, mapping short
 * JSON keys to readable ones: 't' to title, 'ts' to timestamp, 'geolat' to latitude, and so on.
 * The getters and has-checks then read these mapped values, while getKind reads the raw k1 value
 * and turns it into a DisplayType. Picture and video URLs are built from templates in the config
 * store, with '{para}' replaced by this item's pid or vid. A JSONException stops the mapping and
 * is only logged, so the object still carries its original values.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;
import unnamed.UrlUtils;

public class DTCDataObject extends DataObject {
    public static final String TAG = DTCDataObject.class.getSimpleName();

    public DTCDataObject(DataObject data) {
        // The id, tag, extra and values are taken from the source object; the mapped keys are
        // added to those values through putValue.
        super(data.getId(), data.getTag(), data.getExtra(), data.getValues());
        String json = this.getValue("data");
        // A null or empty 'data' value leaves only the source values.
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Each key is mapped only if it is present, so absent fields stay null and the
                // has-checks see them as missing.
                if (jsonObject.has("t")) {
                    this.putValue("title", jsonObject.getString("t"));
                }

                if (jsonObject.has("tihead")) {
                    this.putValue("titlehead", jsonObject.getString("tihead"));
                }

                if (jsonObject.has("head")) {
                    this.putValue("head", jsonObject.getString("head"));
                }

                if (jsonObject.has("d")) {
                    this.putValue("description", jsonObject.getString("d"));
                }

                if (jsonObject.has("h")) {
                    this.putValue("html", jsonObject.getString("h"));
                }

                if (jsonObject.has("link")) {
                    this.putValue("link", jsonObject.getString("link"));
                }

                if (jsonObject.has("pid")) {
                    this.putValue("pid", jsonObject.getString("pid"));
                }

                if (jsonObject.has("vid")) {
                    this.putValue("vid", jsonObject.getString("vid"));
                }

                if (jsonObject.has("tablink")) {
                    this.putValue("tablink", jsonObject.getString("tablink"));
                }

                if (jsonObject.has("ts")) {
                    this.putValue("timestamp", jsonObject.getString("ts"));
                }

                if (jsonObject.has("btnMore")) {
                    this.putValue("more_title", jsonObject.getString("btnMore"));
                }

                if (jsonObject.has("linkMore")) {
                    this.putValue("more_link", jsonObject.getString("linkMore"));
                }

                if (jsonObject.has("geolat")) {
                    this.putValue("latitude", jsonObject.getString("geolat"));
                }

                if (jsonObject.has("geolong")) {
                    this.putValue("longitude", jsonObject.getString("geolong"));
                }

                // A pic_cr of exactly 'false' is not stored, so hasPicCr returns false for it.
                if (jsonObject.has("pic_cr") && !StringUtils.equals(jsonObject.getString("pic_cr"), "false")) {
                    this.putValue("pic_cr", jsonObject.getString("pic_cr"));
                }

                if (jsonObject.has("sharelink")) {
                    this.putValue("sharelink", jsonObject.getString("sharelink"));
                }
            } catch (JSONException e) {
                Log.w(TAG, "can\'t convert: " + json);
            }

        }
    }

    /**
     * k1 is upper-cased to match a DisplayType name, e.g. "bigpic" gives BIGPIC. A missing k1 or
     * an unknown name returns null.
     */
    public DisplayType getKind() {
        try {
            // Locale.ROOT keeps the upper-casing independent of the device language.
            return this.getValue("k1") == null ? null : DisplayType.valueOf(this.getValue("k1").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getDate() {
        String s = this.getValue("timestamp");
        Long l = null;
        // A missing or empty timestamp gives an empty string.
        if(StringUtils.isEmpty(s)) {
            return "";
        } else {
            try {
                // the timestamp is given in seconds
                l = Long.valueOf(s + "000");
            } catch (NumberFormatException e) {
                // An unparsable timestamp falls back to 0 ms, the start of the epoch.
                l = Long.valueOf(0L);
                Log.w(TAG, "gut date with wrong timestamp: " + s + " => fallback to " + l);
            }

            // For example, '86400' becomes 86400000 ms, one day past the epoch, and is printed as
            // an abbreviated weekday plus dd.MM.yyyy in the default locale and time zone.
            return new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(l);
        }
    }

    public String getDescription() {
        return this.getValue("description");
    }

    public LatLng getLatLng() {
        // Requires hasCoordinates to be true and both values to be decimal numbers; otherwise
        // Double.valueOf throws.
        return new LatLng(Double.valueOf(this.getValue("latitude")).doubleValue(), Double.valueOf(this.getValue("longitude")).doubleValue());
    }

    public String getHtml() {
        return this.getValue("html");
    }

    public String getHead() {
        return this.getValue("head");
    }

    public String getLink() {
        return this.getValue("link");
    }

    public String getMoreLink() {
        return this.getValue("more_link");
    }

    public String getMoreTitle() {
        return this.getValue("more_title");
    }

    public String getPicCr() {
        return this.getValue("pic_cr");
    }

    public String getPicUrl(Context context) {
        // The template comes from the k2 value of the config row config_picurl, or from the
        // fallback string resource.
        String url = UrlUtils.getValue(context, Application.getDataManager().getObject("config", "config_picurl", null, ConfigDataObject.class), "k2", StringRes.fallback_pic_url);
        // '{para}' becomes 'pid=' plus the pid, so pid 42 gives 'pid=42'. A missing pid gives
        // 'pid=null'.
        return url.replace("{para}", "pid=" + this.getValue("pid"));
    }

    public String getShareLink() {
        return this.getValue("sharelink");
    }

    public String getTabLink() {
        return this.getValue("tablink");
    }

    public String getTitle() {
        return this.getValue("title");
    }

    public String getTitleHead() {
        return this.getValue("titlehead");
    }

    public String getVideoUrl(Context context) {
        String url = UrlUtils.getValue(context, Application.getDataManager().getObject("config", "config_videourl", null, ConfigDataObject.class), "k2", StringRes.fallback_video_url);
        // Uses the same template scheme as getPicUrl, but with config_videourl and 'vid='.
        return url.replace("{para}", "vid=" + this.getValue("vid"));
    }

    public boolean hasPicCr() {
        return StringUtils.isNotEmpty(this.getValue("pic_cr"));
    }

    public boolean hasDescription() {
        // Some has-checks test only for null and others for non-empty. An empty description
        // therefore counts as present here, while an empty link does not.
        return this.getValue("description") != null;
    }

    public boolean hasCoordinates() {
        return this.getValue("latitude") != null && this.getValue("longitude") != null;
    }

    public boolean hasHtml() {
        return StringUtils.isNotEmpty(this.getValue("html"));
    }

    public boolean hasHead() {
        return this.getValue("head") != null;
    }

    public boolean hasLink() {
        return StringUtils.isNotEmpty(this.getValue("link"));
    }

    public boolean hasMoreLink() {
        return this.getValue("more_link") != null;
    }

    public boolean hasMoreTitle() {
        return this.getValue("more_title") != null;
    }

    public boolean hasShareLink() {
        return StringUtils.isNotEmpty(this.getValue("sharelink"));
    }

    public boolean hasTabLink() {
        return this.getValue("tablink") != null;
    }

    public boolean hasTitleHead() {
        return StringUtils.isNotEmpty(this.getValue("titlehead"));
    }

    public boolean hasVid() {
        return this.getValue("vid") != null;
    }

    @Override
    public String toString() {
        // The kind prints as 'null' when k1 is missing or unknown.
        return "[" + this.getKind() + "] " + this.getTitle();
    }

    /**
     * Display styles named by k1; getKind returns null for any name outside these three.
     */
    public static enum DisplayType {
        SMALLPIC,
        BIGPIC,
        BIGPICOVERLAY;

    }
}
