/*
 * Holds lists of DataObject per data key in a HashMap that init creates, so init must run before
 * getData. getData returns the stored list itself, ignores the where arguments and returns null
 * for an unknown key. No method here adds entries, views are ignored and rawQuery always returns
 * null.
 */
package com.pelrivo.android.library.data.source.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataObject;
import unnamed.DataSource2;
import unnamed.Logger;

public class InMemoryDataSource implements DataSource2 {
	public static final String TAG = "InMemoryDataSource";

	public Map<String, List<DataObject>> cache = null;
	
	@Override
	public void init(Context context, String propertyFileName) {
		this.cache = new HashMap<String, List<DataObject>>();
	}

	@Override
	public void close() {
		// nothing to do for in memory data source 
	}

	@Override
	public <T extends DataObject> List<T> getData(String dataKey, Map<String, String> whereArguments, Class<T> clazz) {
		Logger.debug(InMemoryDataSource.TAG, "get data for "+dataKey);
		// The cast is unchecked: the list's elements are whatever was stored, not instances
		// checked against clazz.
		@SuppressWarnings("unchecked")
		List<T> result = (List<T>) this.cache.get(dataKey);
		Logger.debug(InMemoryDataSource.TAG, "found "+(result == null ? "null" : result.size())+" items");
		return result;
	}

	@Override
	public void addView(String name, String view) {
		// nothing to do for in memory data source
	}

	@Override
	public void removeView(String name) {
		// nothing to do for in memory data source
	}

	@Override
	public <T extends DataObject> List<T> rawQuery(String sql, Class<T> clazz, String... selectionArgs) {
		return null;
	}	
}
