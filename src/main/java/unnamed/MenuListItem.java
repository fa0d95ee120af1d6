/*
 * Builds and binds the side menu row for one tab, reusing a row view through a ViewHolder kept in
 * the view's tag. getView inflates the row only when no view is handed in, then always rebinds
 * title, icon and selected state, so a recycled row never keeps another tab's look. The selected
 * flag is set from outside with setSelected and takes effect on the next getView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;

import java.io.File;

/**
 * One tab in the tablet side menu: its icon and title, drawn selected while it is the current
 * tab. The icon comes from the downloaded tab icons when both are there, else from the drawable
 * menuicon_&lt;tab id&gt;_unselected, as in TabSetup; without either the row has no icon.
 */
public class MenuListItem implements ListItem {

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public final LayoutInflater inflater;
    public TabConfigDataObject tab;
    public boolean selected = false;

    public MenuListItem(LayoutInflater inflater, TabConfigDataObject tab) {
        this.inflater = inflater;
        this.tab = tab;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        // Every menu row reports type 0, so any recycled view handed back here is cast to this
        // class's ViewHolder.
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list's layout params are not applied at inflate
            // time.
            convertView = inflater.inflate(LayoutRes.listitem_main_menu, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(ViewIds.listitem_main_menu_image);
            holder.title = (TextView) convertView.findViewById(ViewIds.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(tab.getTitle());
        holder.icon.setImageDrawable(getIcon(inflater.getContext()));
        // Sets the row's selected drawable state, which the layout's backgrounds can react to.
        convertView.setSelected(selected);
        return convertView;
    }

    public final Drawable getIcon(Context context) {
        if (tab.hasAllIcons()) {
            File unselected = FileUtils.getFile(context, tab.getUnselectedTabIcon());
            File selected = FileUtils.getFile(context, tab.getSelectedTabIcon());
            // Both downloaded files must exist; if either is missing, the code falls through to
            // the bundled drawable. For example, a tab with id news then looks up
            // menuicon_news_unselected.
            if (unselected.exists() && selected.exists()) {
                return (Drawable) TabSetup.createIndicatorOptions(Drawable.createFromPath(selected.getAbsolutePath()),
                        Drawable.createFromPath(unselected.getAbsolutePath())).get("INDICATOR_OPTION_DRAWABLE");
            }
        }
        int resId = context.getResources().getIdentifier("menuicon_" + tab.getId() + "_unselected", "drawable", context.getPackageName());
        // getIdentifier returns 0 when no such drawable exists, and the null result leaves the
        // row's ImageView empty.
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }
}
