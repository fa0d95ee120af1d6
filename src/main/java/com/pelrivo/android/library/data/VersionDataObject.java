/*
 * Wraps a generic DataObject's id, tag, extra and values and reads its type, subtype and version
 * entries, which toString joins as "type [subtype]: version".
 */
package com.pelrivo.android.library.data;

import unnamed.DataObject;

public class VersionDataObject extends DataObject
{
	public VersionDataObject(DataObject dataObject)
	{
		super(dataObject.getId(), dataObject.getTag(), dataObject.getExtra(), dataObject.getValues());
	}

	public String getSubtype()
	{
		return getValue("subtyp");
	}

	public String getType()
	{
		return getValue("typ");
	}

	public String getVersion()
	{
		return getValue("ver");
	}

	public String toString()
	{
		return getType() + " [" + getSubtype() + "]" + ": " + getVersion();
	}
}
