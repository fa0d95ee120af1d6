/*
 * Turns a list of tab config objects into registered tabs and data-update configurations.
 * setupTabs clears the manager, always registers a "start" tab first, then maps each config's
 * category to the fragment classes it shows and resolves its selected and unselected icons. It
 * registers either real TabHost tabs or, with no host, plain tab infos. reloadDataConfiguration
 * walks the same configs, builds a download URL, update config and SQL sort query for each
 * data-backed category, and hands all of them to the data manager in one call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.TabHost;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;
import com.pelrivo.android.rbb.tv.library.fragment.ContactFragment;
import com.pelrivo.android.rbb.tv.library.fragment.DTCDTFragment;
import com.pelrivo.android.rbb.tv.library.fragment.DTCFragment;
import com.pelrivo.android.rbb.tv.library.fragment.ImprintFragment;
import com.pelrivo.android.rbb.tv.library.fragment.PromoFragment;
import com.pelrivo.android.rbb.tv.library.fragment.ReporterFragment;
import com.pelrivo.android.rbb.tv.library.fragment.TrafficFragment;
import com.pelrivo.android.rbb.tv.library.fragment.WeatherDataListFragment;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.DTCDTFragmentLandscape;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.DTCFragmentLandscape;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabSetup {
    public static final String TAG = "wn";

    public interface ValueCallback {
        public void onValue(String value);
    }
	
	/**
	 * States in a StateListDrawable are matched in insertion order, and the empty state set
	 * matches every state, so the selected icon has to be added before the fallback.
	 */
	public static Map<String, Object> createIndicatorOptions(final Drawable iconSelected, final Drawable iconUnSelected) {
		final Map<String, Object> options = new HashMap<String, Object>();
    	StateListDrawable stateListDrawable = new StateListDrawable();
    	stateListDrawable.addState(new int[] { android.R.attr.state_selected }, iconSelected);
    	stateListDrawable.addState(new int[] {}, iconUnSelected);
    	options.put("INDICATOR_OPTION_DRAWABLE", stateListDrawable);
		return options;
	}

    /**
     * Registers the tabs described by the tab configs. Without a tab host the entries are added
     * as plain tab infos (menu mode). Returns the names of icon files that are not available yet.
     */
    public static List<String> setupTabs(final Context c, final TabsAndDetailsManager mgr, TabHost host, List<TabConfigDataObject> tabConfigs) {
        final Resources res = c.getResources();
        List<String> result = new ArrayList<String>();
		// Clearing first means repeated calls replace the tab list instead of appending to it.
		mgr.clearTabs();

        // Without a host, the start entry uses the two-pane landscape list plus detail classes;
        // with a host, it uses the single list fragment.
        if ( host == null ) {
            mgr.addTabInfo( "start"
                    , new Class[]{ DTCFragmentLandscape.class, DetailFragment.class }
                    , null
                    , TabsAndDetailsManager.PopBehavior.NONE);
        } else {
            mgr.addTab( host.newTabSpec( "start" )
                    , null
                    , new Class[]{ DTCFragment.class }
                    , null
                    , TabsAndDetailsManager.PopBehavior.NONE);
        }

        for( TabConfigDataObject d : tabConfigs ) {
            final String key1 = d.getId();
            // "start" was registered above, so a config with that id is skipped to avoid a second
            // entry.
            if( "start".equals(key1) ) continue;

            // The class array lists the fragments a tab can show, in the order the manager
            // receives them; two-entry arrays pair a list with its detail view.
            final Class[] clss;
            if( "livetv".equals(d.getCategory()) ) {
                    clss = new Class[] { LiveTvFragment.class };
            } else if( "weather".equals(d.getCategory()) ) {
                    clss = new Class[] { TabContent.class, WeatherDataListFragment.class };
            } else if( "traffic".equals(d.getCategory()) ) {
                    clss = new Class[] { TrafficFragment.class };
            } else if( "reporter".equals(d.getCategory()) ) {
                clss = new Class[] { ReporterFragment.class, ReporterUploadFragment.class, AudioRecorderFragment.class };
            } else if( "settings".equals(d.getCategory()) ) {
                clss = new Class[] { SettingsFragment.class };
            } else if( "contact".equals(d.getCategory()) ) {
                clss = new Class[] { ContactFragment.class };
            } else if( "imprint".equals(d.getCategory()) ) {
                clss = new Class[] { ImprintFragment.class };
            } else if( "promo".equals(d.getCategory()) ) {
                clss = new Class[] { PromoFragment.class };
            } else if( "datalist".equals(d.getCategory()) || "news".equals(d.getCategory()) ) {
                // Large screens get a list and detail side by side; other screens get only the
                // list.
                if (DisplayUtils2.isLargeScreen(c.getApplicationContext()))
                {
                    clss = new Class[] { DTCFragmentLandscape.class, DetailFragment.class };
                    Log.d("tablet", "tablet");
                }
                else
                {
                    clss = new Class[] { DTCFragment.class };
                }
            } else if( "headdetail".equals(d.getCategory()) || "headdetaildt".equals(d.getCategory()) ) {
                if (DisplayUtils2.isLargeScreen(c.getApplicationContext()))
                {
                    clss = new Class[] { DTCDTFragmentLandscape.class, DetailFragment.class };
                }
                else
                {
                    clss = new Class[] { DTCDTFragment.class };
                }
            } else if( "webview".equals(d.getCategory()) ){
                clss = new Class[] { WebViewFragment.class };
            } else {
                Log.w(TAG, "read tab config " + key1 + " with no known view type (k2) => " + d.getCategory());
                // An unrecognised category skips the tab before any icon is looked up, so nothing
                // for it reaches the manager or the result list.
                continue;
            }

			int unselId = 0;
			int selId = 0;
			Drawable iconUnSel = null;
			Drawable iconSel = null;
			// Configs that name icon files use downloaded files; the others fall back to drawables
			// in the app package named after the tab id.
			if( d.hasAllIcons() ) {
                final File unsel;
                final File sel;
                // Menu mode and tab mode read different icon names from the config.
                if ( host == null ) {
                    unsel = FileUtils.getFile(c, d.getUnselectedTabIcon());
                    sel = FileUtils.getFile(c, d.getSelectedTabIcon());
                } else {
                    unsel = FileUtils.getFile(c, d.getUnselectedIcon());
                    sel = FileUtils.getFile(c, d.getSelectedIcon());
                }
				if (unsel.exists()) {
					iconUnSel = Drawable.createFromPath(unsel.getAbsolutePath());
				} else {
					// A missing file is reported back to the caller by name and replaced for now
					// with the launcher icon, so the tab is still registered.
					result.add(host == null ? d.getUnselectedTabIcon() : d.getUnselectedIcon());
					iconUnSel = res.getDrawable(res.getIdentifier("ic_launcher", "drawable", c.getPackageName()));
				}
				if (sel.exists()) {
					iconSel = Drawable.createFromPath(sel.getAbsolutePath());
				} else {
					result.add(host == null ? d.getSelectedTabIcon() : d.getSelectedIcon());
					iconSel = res.getDrawable(res.getIdentifier("ic_launcher", "drawable", c.getPackageName()));
				}
			} else {
				if ( host == null ) {
					// Resource names follow the tab id; for id "news1" in tab mode the lookups are
					// "tabicon_news1_selected" and "tabicon_news1_unselected".
					selId = res.getIdentifier("menuicon_" + key1 + "_unselected", "drawable", c.getPackageName());
					unselId = res.getIdentifier("menuicon_" + key1 + "_unselected", "drawable", c.getPackageName());
				} else {
					selId = res.getIdentifier("tabicon_" + key1 + "_selected", "drawable", c.getPackageName());
					unselId = res.getIdentifier("tabicon_" + key1 + "_unselected", "drawable", c.getPackageName());
				}
				// getIdentifier returns 0 when no such resource exists; the tab is then left out
				// entirely rather than shown without an icon.
				if( selId == 0 || unselId == 0 ) {
					Log.w(TAG, "can't determine tab icon resource id for " + key1 + ": " + selId + "/" + unselId );
					continue;
				}
				iconSel = res.getDrawable(selId);
				iconUnSel = res.getDrawable(unselId);
			}

            if ( host == null ) {
                mgr.addTabInfo(key1, clss, null, TabsAndDetailsManager.PopBehavior.NONE);
            } else {
                // Only tab mode attaches the icons, via the indicator options.
                mgr.addTab(host.newTabSpec( key1 ), TabSetup.createIndicatorOptions(iconSel, iconUnSel), clss, null, TabsAndDetailsManager.PopBehavior.NONE);
            }
        }
        return result;
    }

    /**
     * Rebuilds the data download configs from the tab configs and passes all of them, with their
     * sort queries, to the data manager in a single updateConfigs call at the end.
     */
    public static void reloadDataConfiguration(final Context c, List<TabConfigDataObject> tabConfigs) {
        DataConfig cfg = Application.getDataManager().getDataConfig();
        // Expands the "{para}" placeholder into a query template; "{DATATYP}" is filled per tab
        // below, while "{ver}" stays in the URL as is.
        final String baseUrl = Application.getCurrentBaseUrl().replace("{para}", "typ={DATATYP}&ver={ver}");

        Map<String, DataConfig.DataConfigEntry> configs = new HashMap<String, DataConfig.DataConfigEntry>();
        Map<String, String> sortOrders = new HashMap<String,String>();

        for( TabConfigDataObject d : tabConfigs ) {
			String processor = "com.pelrivo.android.rbb.tv.library.data.update.processor.impl.DTCProcessor";
            final String key1 = d.getId();
            final boolean largeScreen;
            final String url;

            // Weather always downloads the "weather" type, while the list and detail categories
            // use the config's key3 value.
            if ("weather".equals(d.getCategory())) {
                url = baseUrl.replace("{DATATYP}", "weather");
                largeScreen = false;
			} else if( "datalist".equals(d.getCategory()) || "news".equals(d.getCategory()) ) {
                url = baseUrl.replace("{DATATYP}", d.getKey3());
                // Only list and news tabs on large screens add the i3=0 filter to their query.
                largeScreen = DisplayUtils2.isLargeScreen(c);
			} else if( "headdetail".equals(d.getCategory()) || "headdetaildt".equals(d.getCategory()) ) {
                url = baseUrl.replace("{DATATYP}", d.getKey3());
                largeScreen = false;
            } else if( "traffic".equals(d.getCategory()) ) {
                Log.d(TAG, "tab config " + key1 + " is covered by hard data config traffic/streaker => skip");
                continue;
            }else if( "reporter".equals(d.getCategory()) ||"imprint".equals(d.getCategory()) ||"promo".equals(d.getCategory()) ) {
                Log.d(TAG, "tab config " + key1 + " is covered by hard data config texts => skip");
                continue;
            } else if( "livetv".equals(d.getCategory()) || "settings".equals(d.getCategory()) ||"contact".equals(d.getCategory()) || "webview".equals(d.getCategory()) ) {
                Log.d(TAG, "tab config " + key1 + " has not data config => skip");
                continue;
            } else {
                Log.w(TAG, "read tab config " + key1 + " with no known view type (k2) => " + d.getCategory());
                continue;
            }

            // Both maps are keyed by key3, so two configs with the same key3 leave only the last
            // one.
            final String tab = d.getKey3();

            DataConfig.UpdateConfig cfg1 = cfg.createUpdateConfig(
					url,
                    null,
                    Integer.MAX_VALUE,
                    240,
                    processor,
                    null);
            cfg1.setStrategy("rbb.tv");

			configs.put(tab,
                    cfg.createDataConfigEntry(
                            tab,
                            "db",
                            cfg1,
                            "http",
                            "UTF-8",
                            "com.pelrivo.android.library.data.writer.impl.DataWriter"));
			// For a large-screen list tab with key3 "sport" and no custom order, this gives SELECT
			// * FROM data WHERE typ='sport' AND i3=0 ORDER BY sort.
			sortOrders.put(tab, "SELECT * FROM data WHERE typ='" + tab + "' " + ( largeScreen ? "AND i3=0 " : "") + "ORDER BY " + (d.hasOrderBy() ? d.getOrderBy() : "sort") );
            Log.d(TAG, "added data config for " + key1 + " in reloadDataConfiguration");
        }
        Application.getDataManager().updateConfigs(configs, sortOrders);
    }
}
