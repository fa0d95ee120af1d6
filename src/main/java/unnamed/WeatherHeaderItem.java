/*
 * Shows a fixed title as a non-selectable header row in a list. It reuses a recycled row through
 * the ViewHolder kept in the row's tag and sets only the title text on each bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WeatherHeaderItem implements ListItem {

    public LayoutInflater inflater;
    public String title;

    public static class ViewHolder {
        public TextView titleView;
    }

    public WeatherHeaderItem(LayoutInflater inflater, String title) {
        this.inflater = inflater;
        this.title = title;
    }

    @Override
    public int getViewType() {
        return ItemType2.WEATHER_HEADER_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in the tag, so only a freshly inflated row
        // looks up the title view.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_weather_header, null);

            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(ViewIds.listitem_weather_header_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(title);
        return convertView;
    }
}
