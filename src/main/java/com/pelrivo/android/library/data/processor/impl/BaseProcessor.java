/*
 * Turns downloaded bytes into a MetadataStore. The bytes are decoded with the entry's encoding and
 * parsed as one JSON object. The header fields are checked, and then the header values and the
 * items from the subclass's parseObjects are added to the store. Failures are logged, and the
 * store is returned as built so far, never null.
 */
package com.pelrivo.android.library.data.processor.impl;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import unnamed.Logger;
import unnamed.MetadataStore;
import unnamed.DataConfig.DataConfigEntry;
import unnamed.ResultFactory;

public abstract class BaseProcessor<T extends DataObject>
	implements ResultFactory<MetadataStore<T>, T>
{
	public static final String TAG = "BaseProcessor";

	public abstract List<T> parseObjects(DataConfigEntry resourceKey, JSONObject json)
		throws JSONException;

	@Override
	public MetadataStore<T> create(DataConfigEntry resourceKey, byte[] data)
	{
		MetadataStore ms = new MetadataStore();
		String str = null;
		try
		{
			String subtyp = null;
			// An unknown encoding name throws UnsupportedEncodingException here, which is caught
			// below.
			str = new String(data, resourceKey.getEncoding());
			JSONObject json = new JSONObject(str);
			// "uptodate" wins over every other field; the returned store carries only the UPTODATE
			// status.
			if (json.has("uptodate"))
			{
				ms.setStatus(MetadataStore.Status.UPTODATE);
				Logger.debug(TAG, "upToDate: " + resourceKey.getName());
				return ms;
			}
			// Without "eof", or later without typ, ver or minver, the store is returned with no
			// status set and no values.
			if (!json.has("eof"))
			{
				Logger.warn(TAG, "eof not found in data for: " + resourceKey.getName());
				return ms;
			}
			if (!json.has("typ") || !json.has("ver") || !json.has("minver"))
			{
				Logger.warn(TAG, "may something is wrong with " + resourceKey.getName() + ": " + str);
				return ms;
			}
			String typ = json.getString("typ");
			if (json.has("subtyp"))
				subtyp = json.getString("subtyp");
			else
				subtyp = "";
			String ver = json.getString("ver");
			String minver = json.getString("minver");
			String del = null;
			if (json.has("del"))
				del = json.getString("del");
			Logger.debug(TAG, typ + "[" + subtyp + "] " + "version/minversion: " + ver + "/" + minver + ", " + "del: " + del);
			ms.setStatus(MetadataStore.Status.NEW);
			// eof is stored with a null value, recording only that the marker was present.
			ms.addValue("eof", null);
			ms.addValue("typ", typ);
			ms.addValue("subtyp", subtyp);
			ms.addValue("ver", ver);
			ms.addValue("minver", minver);
			if (del != null)
				ms.addValue("del", del);
			// A JSONException from parseObjects lands in the catch below after the NEW status and
			// header values are already set.
			ms.addAllItems(parseObjects(resourceKey, json));
			return ms;
		} catch (JSONException e)
		{
			Logger.error(TAG, "can't read json object: " + str, e);
			return ms;
		} catch (UnsupportedEncodingException e)
		{
			Logger.error(TAG, "can't read data for: " + resourceKey.getName(), e);

		}
		return ms;
	}
}
