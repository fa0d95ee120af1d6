/*
 * Declares the landscape main screen; all behavior is inherited unchanged.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell.activity.landscape;

public class MainActivity extends com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity {

}
