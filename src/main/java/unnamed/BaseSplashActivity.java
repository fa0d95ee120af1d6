/*
 * Starts the flavour's target in onCreate and finishes at once, so the splash shows only while
 * that happens and the back key never returns to it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the splash layout, then starts the flavour's launch intent for this screen
 * (a tablet layout on large screens, as TabSetup decides) and finishes. The launch intent gets
 * this intent's extras (a push message's tablink, title and message) and data (a deep link).
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    public abstract Intent getLaunchIntent(boolean tablet);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_splash);

        Intent launchIntent = getLaunchIntent(DisplayUtils2.isLargeScreen(this));
        // Extras are copied only when present; the data is copied even when it is null, which
        // leaves the launch intent without a URI.
        if (getIntent().getExtras() != null) {
            launchIntent.putExtras(getIntent().getExtras());
        }
        launchIntent.setData(getIntent().getData());
        startActivity(launchIntent);
        finish();
    }
}
