/*
 * Keeps a media file selection in the DataObject value map: the file path, the media type stored
 * as its enum name, and a selected flag kept as the mere presence of a key.
 */
package com.pelrivo.android.library.data;

import unnamed.DataObject;
import org.apache.commons.lang3.StringUtils;

public class MediaSelectDataObject extends DataObject
{
	public static String FILEPATH_KEY = "VALUE_KEY_FILEPATH";
	public static String MEDIA_KEY;
	public static String SELECT_KEY;
	static
	{
		MEDIA_KEY = "VALUE_KEY_MEDIA";
		SELECT_KEY = "VALUE_KEY_SELECT";
	}

	public String getFilepath()
	{
		return getValue(FILEPATH_KEY);
	}

	public MediaType getMediaType()
	{
		// An absent or empty stored name yields null, so valueOf, which throws on an empty string,
		// is never reached.
		if (StringUtils.isEmpty(getValue(MEDIA_KEY)))
			return null;
		return MediaType.valueOf(getValue(MEDIA_KEY));
	}

	public boolean isSelected()
	{
		return getValues().containsKey(SELECT_KEY);
	}

	public void setFilepath(String filepath)
	{
		putValue(FILEPATH_KEY, filepath);
	}

	public void setMediaType(MediaType mediaType)
	{
		putValue(MEDIA_KEY, mediaType.name());
	}

	public void setSelected(boolean selected)
	{
		// Selection is marked by the key alone, so the stored value is null and isSelected checks
		// only containsKey.
		if (selected)
			putValue(SELECT_KEY, null);
		else
			removeValue(SELECT_KEY);
	}

	public String toString()
	{
		return "[" + getMediaType() + "/" + isSelected() + "] " + getFilepath();
	}

	public static enum MediaType
	{
		AUDIO,
		PHOTO,
		VIDEO;
	}
}
