/*
 * A list row that shows one header text, is reported as not enabled, and reuses a view holder
 * stored in the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TrafficHeaderItem implements ListItem {

    public String text;
    public LayoutInflater inflater;

    public TrafficHeaderItem(LayoutInflater inflater, String text) {
        this.inflater = inflater;
        this.text = text;
    }

    @Override
    public int getViewType() {
        // The ordinal of TRAFFIC_HEAD_ITEM marks this row's view type.
        return ListItemType.TRAFFIC_HEAD_ITEM.ordinal();
    }

    @Override
    public View getView(View v, int position) {
        ViewHolder holder = null;

        // A view is inflated only when none is passed in. A passed view must come from this row
        // type, because its tag is cast to this ViewHolder.
        if (v == null) {
            v = inflater.inflate(LayoutRes.listitem_traffic_header, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) v.findViewById(ViewIds.listitem_traffic_header_title);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.titleView.setText(text);

        return v;
    }

    @Override
    public boolean isEnabled() {
        // The header row is always reported as disabled.
        return false;
    }

    public static class ViewHolder extends ListHeaderAdapter.ViewHolder {
        public TextView titleView;
    }

}
