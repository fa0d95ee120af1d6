/*
 * Builds a non-selectable section header row for a list, reusing a recycled row through a holder
 * stored in its tag. Colours depend on the alternate flag and on
 * TrackingState.hasWhiteListHeaders(). Alternate headers get an rbb_color_1 background with
 * alternative_text_color title and dividers. Other headers get a white or rbb_color_2 background
 * with rbb_color_1 text and rbb_color_3 dividers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ListHeaderAdapter implements ListItem {

    public LayoutInflater inflater;
    public String title;
    public int viewType;
    public boolean alternate;

    public ListHeaderAdapter(LayoutInflater inflater, String title, int viewType, boolean alternate) {
        this.inflater = inflater;
        this.title = title;
        this.viewType = viewType;
        this.alternate = alternate;
    }

    @Override
    public boolean isEnabled() {
        // Returning false keeps header rows from being clickable or selectable.
        return false;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View getView(View convertView, int position) {
        final View view;
        final ViewHolder viewHolder;
        // A recycled view must have been built by this method, since its tag is cast to
        // ViewHolder; the holder saves repeating the three findViewById lookups on every bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_header, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.listitem_header_title);
            viewHolder.dividerTop = view.findViewById(R.id.listitem_header_divider_top);
            viewHolder.dividerBottom = view.findViewById(R.id.listitem_header_divider_bottom);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Colours are set on every bind, not only on inflation, because a recycled row may come
        // from a header with the other alternate value.
        if (TrackingState.hasWhiteListHeaders()) {
            view.setBackgroundColor(inflater.getContext().getResources().getColor(alternate ? R.color.rbb_color_1 : R.color.white));
        } else {
            view.setBackgroundColor(inflater.getContext().getResources().getColor(alternate ? R.color.rbb_color_1 : R.color.rbb_color_2));
        }

        viewHolder.titleView.setText(title);
        viewHolder.titleView.setTextColor(inflater.getContext().getResources().getColor(alternate ? R.color.alternative_text_color : R.color.rbb_color_1));
        viewHolder.dividerTop.setBackgroundColor(inflater.getContext().getResources().getColor(alternate ? R.color.alternative_text_color : R.color.rbb_color_3));
        viewHolder.dividerBottom.setBackgroundColor(inflater.getContext().getResources().getColor(alternate ? R.color.alternative_text_color : R.color.rbb_color_3));
        return view;
    }

    public static class ViewHolder {
        public TextView titleView;
        public View dividerTop;
        public View dividerBottom;
    }
}
