/*
 * Renders one news entry as a list row. It inflates a new row view or recycles an old one, loads
 * the entry's picture through the app's image client with one shared placeholder for loading and
 * failure, fills in the title and description, and picks the background by row parity. The
 * ViewHolder stored in the view's tag avoids repeated findViewById calls on recycled rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;
import com.squareup.picasso.RequestCreator;

public class NewsItemRenderer implements ListItem {
    public NewsDataObject newsItem;
    public final LayoutInflater inflater;

    public boolean isOdd = false;

    public NewsItemRenderer(LayoutInflater inflater, NewsDataObject newsItem, boolean isOdd) {
        this.inflater = inflater;
        this.newsItem = newsItem;
        this.isOdd = isOdd;
    }

    /**
     * Returning the enum ordinal lets the list adapter recycle only views of the same type, which
     * the getTag cast depends on.
     */
    @Override
    public int getViewType() {
        return ListItemType.NEWS_ITEM.ordinal();
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            // Inflated without a parent, so the root element's layout parameters are not resolved
            // against a container.
            view = inflater.inflate(LayoutRes.listitem_news, null);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(ViewIds.listitem_news_image);
            viewHolder.titleView = (TextView) view.findViewById(ViewIds.listitem_news_text_title);
            viewHolder.descriptionView = (TextView) view.findViewById(ViewIds.listitem_news_text_description);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled view must have come from this renderer, since its tag is cast to this
            // ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }

        RequestCreator request = Application.getInstance().getNetworkClient()
            .load(newsItem.getPicUrl(inflater.getContext()));

        // The placeholder and the error image are the same drawable, so a failed load looks the
        // same as one still in progress.
        request.placeholder(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        request.error(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        // into() starts the request and binds the result to this ImageView. On a recycled row, the
        // new request replaces any earlier one for the same view.
        request.into(viewHolder.image);

        viewHolder.titleView.setText(newsItem.getTitle());
        viewHolder.descriptionView.setText(newsItem.getDescription());

        // Parity is fixed at construction from the isOdd argument, not taken from the position
        // passed to getView.
        view.setBackgroundResource(isOdd ? ColorIds.news_odd_listitem_background_color : ColorIds.news_even_listitem_background_color);

        return view;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView titleView;
        public TextView descriptionView;
    }
}
