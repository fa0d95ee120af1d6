package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.BoundedCache;

/**
 * Values are Drawables keyed by any Object; the constructor passes 10 to BoundedCache.
 */
public final class zak extends BoundedCache<Object, Drawable>
{
	public zak()
	{
		super(10);
	}
}
