/*
 * The fragment builds three rows in onCreateView: the push switch, one switch that depends on
 * screen size, and the help row. It hands them to a ListItemAdapter and listens for taps itself.
 * Each ToggleItem reads and writes its own boolean through PreferenceStore, so switch state lives
 * in the preferences, not in the fragment. A tap on a switch row goes to that row's
 * CompoundButton, whose listener then stores the new value; the help row calls back into
 * MainActivity. Positions in items match list positions, which onItemClick relies on.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings tab: switches for the preferences the app reads (push messages, the tab bar's
 * scroll hint on phones, hiding the side menu after a choice on tablets) and a row that opens the
 * help layer again.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Rows in display order; filled in onCreateView and read by onItemClick, so it is null until
     * the view has been created.
     */
    public List<ListItem> items = null;
    public ListItemAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_settings, container, false);
        items = new ArrayList<ListItem>();
        // Push defaults to on; the other switches default to off while their key is unset.
        items.add(new ToggleItem(inflater, StringRes.settings_enable_push, "PUSH_ENABLED", true));
        // Large screens get the side-menu switch instead of the tab scroll switch, so the list
        // always has exactly three rows.
        if (DisplayUtils2.isLargeScreen(inflater.getContext())) {
            items.add(new ToggleItem(inflater, StringRes.settings_auto_hide_main_nav, "AUTO_HIDE_MAIN_NAV", false));
        } else {
            items.add(new ToggleItem(inflater, StringRes.settings_scroll_tabs, "SCROLL_TABS", false));
        }
        items.add(new DetailsItem(inflater, StringRes.settings_show_help));
        // The 2 matches the two view type values the rows return, 0 for ToggleItem and 1 for
        // DetailsItem.
        adapter = new ListItemAdapter(2, items);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported each time the fragment starts, so coming back to the tab counts as another page
        // view.
        Application.getTrackingHelper().trackChapterPage("Einstellungen", "Einstellungen_index");
    }

    /**
     * A tap on a switch row flips its switch; the help row opens the help layer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added here, so the click position indexes items directly.
        ListItem item = items.get(position);
        // Toggling the switch fires onCheckedChanged, which stores the value; the row click itself
        // writes nothing. Any row that is not a ToggleItem is taken as the help row.
        if (item instanceof ToggleItem) {
            ((CompoundButton) view.findViewById(ViewIds.listitem_settings_toggle_toggle)).toggle();
        } else {
            ((MainActivity) getActivity()).showHelpLayer(true);
        }
    }

    /**
     * A row with a title and a switch that stores its state under the preference key; unset, the
     * switch shows the default the app reads the key with.
     */
    public static class ToggleItem implements ListItem, CompoundButton.OnCheckedChangeListener {
        public final LayoutInflater inflater;
        public int titleId;
        /**
         * Preference key; onCheckedChanged also compares it to pick out the push switch.
         */
        public String key;
        public boolean defaultValue;

        public ToggleItem(LayoutInflater inflater, int titleId, String key, boolean defaultValue) {
            this.inflater = inflater;
            this.titleId = titleId;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public int getViewType() {
            // View type 0; DetailsItem uses 1, so each row kind is only recycled into its own
            // layout.
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public View getView(View convertView, int position) {
            if (convertView == null) {
                // Inflated without a parent, so the layout root's own layout params are not
                // applied.
                convertView = inflater.inflate(LayoutRes.listitem_settings_toggle, null);
            }
            ((TextView) convertView.findViewById(ViewIds.listitem_settings_toggle_title)).setText(titleId);
            CompoundButton toggle = (CompoundButton) convertView.findViewById(ViewIds.listitem_settings_toggle_toggle);
            // no listener while the state is set, so a recycled switch doesn't write its old row's key
            toggle.setOnCheckedChangeListener(null);
            // The stored value is read on every bind, so a recycled switch always shows this row's
            // preference.
            toggle.setChecked(PreferenceStore.getBoolean(inflater.getContext(), key, defaultValue));
            // Attached last, so only user changes or the toggle call from onItemClick write the
            // preference.
            toggle.setOnCheckedChangeListener(this);
            return convertView;
        }

        /**
         * Push is switched on or off at the push server too.
         */
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // The local preference is written first; the push key then also goes through
            // PushPreferences with the same value.
            PreferenceStore.putBoolean(inflater.getContext(), key, checked);
            if ("PUSH_ENABLED".equals(key)) {
                PushPreferences.setPushEnabled(inflater.getContext(), checked);
            }
        }
    }

    /**
     * A row with a title and an arrow.
     */
    public static class DetailsItem implements ListItem {
        public final LayoutInflater inflater;
        public int titleId;

        public DetailsItem(LayoutInflater inflater, int titleId) {
            this.inflater = inflater;
            this.titleId = titleId;
        }

        @Override
        public int getViewType() {
            // View type 1, distinct from ToggleItem's 0.
            return 1;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public View getView(View convertView, int position) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.listitem_settings_details, null);
            }
            ((TextView) convertView.findViewById(ViewIds.listitem_settings_details_text_title)).setText(titleId);
            return convertView;
        }
    }
}
