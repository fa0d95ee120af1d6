/*
 * Parses the "data" array of a resource JSON object into typed items. Each element becomes a value
 * map holding the top-level typ and subtyp, and its known keys are renamed or copied into it.
 * createDataObject wraps the resulting DataObject in the subclass's type. Without a data array, a
 * warning is logged and an empty list is returned.
 */
package com.pelrivo.android.library.data.processor.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataObject;
import unnamed.Logger;
import unnamed.DataConfig.DataConfigEntry;

public abstract class DataProcessor<T extends DataObject> extends BaseProcessor<T>
{
	public static final String TAG = "DataProcessor";

	public abstract T createDataObject(DataObject dataObject);

	@Override
	public List<T> parseObjects(DataConfigEntry resourceKey, JSONObject json) throws JSONException
	{
		List<T> items = new ArrayList();
		// typ is null when absent, but subtyp defaults to "", matching BaseProcessor, so every
		// item has both keys.
		String typ = json.has("typ") ? json.getString("typ") : null;
		String subtyp = json.has("subtyp") ? json.getString("subtyp") : "";
		if (json.has("data"))
		{
			JSONArray dataArray = json.getJSONArray("data");
			// getJSONObject throws if an element is not an object, which aborts the whole list.
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject data = dataArray.getJSONObject(i);
				String id = null;
				Map<String, String> values = new HashMap();
				values.put("typ", typ);
				values.put("subtyp", subtyp);
				// Short keys are mapped to their full names, unknown keys are skipped
				Iterator<String> iterator = data.keys();
				while (iterator.hasNext())
				{
					String key = iterator.next();
					String val;
					// Example: {"i":"5","v":"2","k1":"a","x":"b"} gives did=5, ver=2 and k1=a,
					// drops x, and makes 5 the DataObject id.
					if ("i".equals(key))
					{
						id =data.getString(key);
						val =data.getString(key);
						key = "did";
					} else if ("s".equals(key))
					{
						val =data.getString(key);
						key = "sort";
					} else if ("v".equals(key))
					{
						val =data.getString(key);
						key = "ver";
					} else
					{
						if ("d".equals(key))
						{
							// "d" is stored under "data" directly and skips the shared put below.
							values.put("data", data.getString(key));
							continue;
						}
						if (!"k1".equals(key) && !"k2".equals(key) && !"k3".equals(key) && !"k4".equals(key)
								&& !"k5".equals(key) && !"i1".equals(key) && !"i2".equals(key)
								&& !"i3".equals(key) && !"i4".equals(key) && !"i5".equals(key))
							continue;
						val =data.getString(key);
					}
					values.put(key, val);
				}
				// id stays null when the element has no "i" key.
				items.add(createDataObject(new DataObject(id, values)));
			}

		} else
		{
			Logger.warn(TAG, "data for " + resourceKey.getName() + " is missing field [data]");
		}
		return items;
	}
}
