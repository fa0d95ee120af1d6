/*
 * Binds one public transport report to a recycled row through a ViewHolder in the view's tag. The
 * first flag, fixed when the item is built, decides whether the divider shows. Items report not
 * enabled, so the list doesn't let them be selected or clicked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.data.PublicTransportDataObject;

/**
 * A display-only public transport report row: title and description, with a divider above every
 * row but the first.
 */
public class PublicTransportListItem implements ListItem {

    public static class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public View divider;
    }

    public PublicTransportDataObject data;
    public final LayoutInflater inflater;
    public boolean first;

    public PublicTransportListItem(LayoutInflater inflater, PublicTransportDataObject data, boolean first) {
        this.inflater = inflater;
        this.data = data;
        this.first = first;
    }

    @Override
    public int getViewType() {
        // Its ordinal in TrafficViewType; any recycled view offered to getView is cast to this
        // class's ViewHolder, so only views of this type may come back here.
        return TrafficViewType.PUBLIC_TRANSPORT_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list's layout params are not applied at inflate
            // time.
            convertView = inflater.inflate(LayoutRes.listitem_public_transport, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.listitem_public_transport_title);
            holder.descriptionView = (TextView) convertView.findViewById(ViewIds.listitem_public_transport_description);
            holder.divider = convertView.findViewById(ViewIds.listitem_public_transport_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(data.getTitle());
        holder.descriptionView.setText(data.getDescription());
        // Set both ways on every bind, because a recycled row may have been the first and had its
        // divider gone.
        holder.divider.setVisibility(first ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
