/*
 * Binds one TrafficDataObject into the listitem_traffic layout through a cached ViewHolder,
 * setting the title and the description on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.data.TrafficDataObject;

/**
 * A display-only traffic report row: title and description.
 */
public class TrafficListItem implements ListItem {

    public static class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
    }

    public TrafficDataObject data;
    public final LayoutInflater inflater;

    public TrafficListItem(LayoutInflater inflater, TrafficDataObject data) {
        this.inflater = inflater;
        this.data = data;
    }

    @Override
    public int getViewType() {
        // Ordinal 0 of TrafficViewType; it must not clash with any other type in the same traffic
        // adapter.
        return TrafficViewType.TRAFFIC_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        // Reported disabled; this row has no click handling of its own.
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder;
        // A recycled row is taken to come from this layout, which the view type ensures.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_traffic, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.listitem_traffic_title);
            holder.descriptionView = (TextView) convertView.findViewById(ViewIds.listitem_traffic_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(data.getTitle());
        holder.descriptionView.setText(data.getDescription());
        return convertView;
    }
}
