/*
 * Every adapter call indexes into items and delegates to that ListItem, so the rows decide their
 * own type, enablement and view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of ListItems that the caller keeps and changes, followed by
 * notifyDataSetChanged. Each row builds its own view; typeCount is the number of view types the
 * rows report.
 */
public class ListItemAdapter extends BaseAdapter {

    /**
     * This must exceed every type a row returns; a type at or above it falls outside the list's
     * recycling range.
     */
    public int typeCount;
    public List<ListItem> items;

    public ListItemAdapter(int typeCount, List<ListItem> items) {
        this.typeCount = typeCount;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, which is how rows such
        // as LastDoubleListItem disable themselves.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(convertView, position);
    }
}
