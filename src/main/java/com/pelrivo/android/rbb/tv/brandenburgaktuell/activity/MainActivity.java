/*
 * Declares the portrait main screen; all behavior is inherited unchanged.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell.activity;

public class MainActivity extends com.pelrivo.android.rbb.tv.library.activity.MainActivity {

}
