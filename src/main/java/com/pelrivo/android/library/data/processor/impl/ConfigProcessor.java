/*
 * Plugs ConfigDataObject into DataProcessor's parsing, so each parsed entry gets k1/k2-based
 * equality.
 */
package com.pelrivo.android.library.data.processor.impl;

import com.pelrivo.android.library.data.ConfigDataObject;

import unnamed.DataObject;

public class ConfigProcessor extends DataProcessor<ConfigDataObject>
{
	@Override
	public ConfigDataObject createDataObject(DataObject dataObject)
	{
		return new ConfigDataObject(dataObject);
	}
}
