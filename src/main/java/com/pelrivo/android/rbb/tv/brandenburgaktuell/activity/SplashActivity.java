/*
 * Chooses the screen opened after the splash: tablets get the landscape main activity and other
 * devices the portrait one, both from the shared library package.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell.activity;

import android.content.Intent;

import unnamed.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public Intent getLaunchIntent(boolean tablet) {
        return new Intent(SplashActivity.this, tablet ?
                com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity.class :
                com.pelrivo.android.rbb.tv.library.activity.MainActivity.class);
    }

}
