/*
 * Wraps a generic DataObject's id, tag, extra and values as a configuration record whose type,
 * subtype, version and two keys are read from its value map. Equality and hashing use only k1 and
 * k2.
 */
package com.pelrivo.android.library.data;

import unnamed.DataObject;

public class ConfigDataObject extends DataObject
{
	public ConfigDataObject(DataObject dataObject)
	{
		super(dataObject.getId(), dataObject.getTag(), dataObject.getExtra(), dataObject.getValues());
	}

	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof ConfigDataObject))
			return false;
		ConfigDataObject other = (ConfigDataObject) o;
		return (getK1().equals(other.getK1())) && (getK2().equals(other.getK2()));
	}

	public String getK1()
	{
		return getValue("k1");
	}

	public String getK2()
	{
		return getValue("k2");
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

	public int hashCode()
	{
		// Objects that are equal by k1 and k2 hash alike. For example, k1 hashing to 1 and k2 to 2
		// gives 31 * 528 + 2 = 16370.
		return 31 * (527 + getK1().hashCode()) + getK2().hashCode();
	}

	public String toString()
	{
		return getType() + " [" + getSubtype() + "]" + ": " + getVersion() + ", " + getK1() + ", " + getK2();
	}
}
