/*
 * Shows a title and description pair as a non-clickable list row, reusing recycled rows through a
 * ViewHolder stored in the row's tag. Its view type is the DATA_ITEM ordinal of ItemType2, so
 * reordering that enum changes the value.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WeatherDataItem implements ListItem {
    public LayoutInflater inflater;
    public String title, description;

    public WeatherDataItem(LayoutInflater inflater,String title,String description) {
        this.inflater = inflater;
        this.title = title;
        this.description = description;

    }
    @Override
    public int getViewType() {
        return ItemType2.DATA_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        /**
         * deaktiviert onClick
         */
        return false;
    }

    // Views zum Beschreibungseintrag (title, description)
    @Override
    public View getView(View convertView, int position) {
        View row = convertView;
        ViewHolder holder;
        // Only a newly inflated row looks up its views; recycled rows reuse the holder from their
        // tag.
        if (row == null) {
            row = inflater.inflate(LayoutRes.listitem_weather_data, null);
            holder = new ViewHolder();
            holder.titleView = (TextView)row.findViewById(ViewIds.listitem_weather_data_title);
            holder.descriptionView = (TextView)row.findViewById(ViewIds.listitem_weather_data_description);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder)row.getTag();
        }
        holder.titleView.setText(title);
        holder.descriptionView.setText(description);

        // The title is hidden when it is null or when DisplayUtils2 reports a large screen.
        // Visibility is set on every bind because a recycled row may still carry the previous
        // item's state.
        if(title == null || DisplayUtils2.isLargeScreen(inflater.getContext()))
            holder.titleView.setVisibility(View.GONE);
        else
            holder.titleView.setVisibility(View.VISIBLE);

        // The description view is shown only for a non-null description.
        if(description == null)
            holder.descriptionView.setVisibility(View.GONE);
        else
            holder.descriptionView.setVisibility(View.VISIBLE);

        return row;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
    }

}
