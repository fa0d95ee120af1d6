/*
 * Wraps a generic DataObject and unpacks its 'data' JSON into readable keys, including four image
 * URLs stored by size, from img_s_l as image_url_100 up to img_m_h as image_url_640. Several
 * getters fall back to a raw short key when the mapped key is missing, so objects whose values
 * already use those short names still yield a title, description, HTML or image. The date is
 * formatted from a timestamp in seconds, and the picture URL is filled into the config_picurl
 * template, in the same way as in DTCDataObject.
 */
package com.pelrivo.android.rbb.tv.library.data;

import android.content.Context;
import android.util.Log;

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

public class NewsDataObject extends DataObject {
    public static final String TAG = NewsDataObject.class.getSimpleName();

    public NewsDataObject(DataObject data) {
        // The values come from the source object; the mapped keys are added on top of them.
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

                if (jsonObject.has("h")) {
                    this.putValue("html", jsonObject.getString("h"));
                }

                // The four size variants are stored separately, and only image_url_640 is read by
                // getImageUrl.
                if (jsonObject.has("img_s_l")) {
                    this.putValue("image_url_100", jsonObject.getString("img_s_l"));
                }

                if (jsonObject.has("img_s_h")) {
                    this.putValue("image_url_200", jsonObject.getString("img_s_h"));
                }

                if (jsonObject.has("img_m_l")) {
                    this.putValue("image_url_320", jsonObject.getString("img_m_l"));
                }

                if (jsonObject.has("img_m_h")) {
                    this.putValue("image_url_640", jsonObject.getString("img_m_h"));
                }

                if (jsonObject.has("link")) {
                    this.putValue("link", jsonObject.getString("link"));
                }

                if (jsonObject.has("pid")) {
                    this.putValue("pid", jsonObject.getString("pid"));
                }

                if (jsonObject.has("ts")) {
                    this.putValue("timestamp", jsonObject.getString("ts"));
                }

                // A pic_cr of 'false' is skipped, so hasPicCr is false for it.
                if (jsonObject.has("pic_cr") && !StringUtils.equals(jsonObject.getString("pic_cr"), "false")) {
                    this.putValue("pic_cr", jsonObject.getString("pic_cr"));
                }

                if (jsonObject.has("sharelink")) {
                    this.putValue("sharelink", jsonObject.getString("sharelink"));
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and any keys mapped before the failing field
                // remain.
                Log.w(TAG, "can\'t convert: " + json);
            }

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

            // A new formatter is made on each call. For example, '60' becomes 60000 ms and is
            // printed as a weekday plus dd.MM.yyyy in the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault());
            return dateFormat.format(l);
        }
    }

    public String getDescription() {
        // The mapped value is used first, then the raw 'd'.
        return this.getValue("description") == null?this.getValue("d"):this.getValue("description");
    }

    public String getImageUrl() {
        // Only the 640 variant is used, falling back to the raw 'img_m_h' key.
        return this.getValue("image_url_640") == null?this.getValue("img_m_h"):this.getValue("image_url_640");
    }

    public String getHtml() {
        return this.getValue("html") == null?this.getValue("h"):this.getValue("html");
    }

    public String getLink() {
        return this.getValue("link");
    }

    public String getShareLink() {
        return this.getValue("sharelink");
    }

    public String getPicCr() {
        return this.getValue("pic_cr");
    }

    public String getPicUrl(Context context) {
        String url = UrlUtils.getValue(context, Application.getDataManager().getObject("config", "config_picurl", null, ConfigDataObject.class), "k2", StringRes.fallback_pic_url);
        return url.replace("{para}", "pid=" + this.getValue("pid"));
    }

    public String getTitle() {
        // Falls back to the raw 's', not 't', when no mapped title exists.
        return this.getValue("title") == null?this.getValue("s"):this.getValue("title");
    }

    public boolean hasPicCr() {
        return StringUtils.isNotEmpty(this.getValue("pic_cr"));
    }

    public boolean hasHtml() {
        return StringUtils.isNotEmpty(this.getValue("html"));
    }

    public boolean hasLink() {
        return StringUtils.isNotEmpty(this.getValue("link"));
    }

    public boolean hasShareLink() {
        return StringUtils.isNotEmpty(this.getValue("sharelink"));
    }

    @Override
    public String toString() {
        // Any missing part prints as 'null'.
        return this.getTitle() + ": " + this.getDescription() + ", " + this.getImageUrl();
    }
}
