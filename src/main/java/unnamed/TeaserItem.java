/*
 * Binds one NewsDataObject into the listitem_news_top layout, caching its views in a ViewHolder
 * and loading the picture through the app's network client. The image height is set once per
 * inflated row from the screen width. The title and description are set as plain text on every
 * bind.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;
import com.squareup.picasso.RequestCreator;

/**
 * The first row of the news list: the entry with a large picture above its title and description.
 * It takes clicks like the NewsItemRenderer rows below it.
 */
public class TeaserItem implements ListItem {
    public NewsDataObject newsItem;
    public final LayoutInflater inflater;

    public static class ViewHolder {
        public ImageView image;
        public TextView titleView;
        public TextView descriptionView;
    }

    public TeaserItem(LayoutInflater inflater, NewsDataObject newsItem) {
        this.inflater = inflater;
        this.newsItem = newsItem;
    }

    @Override
    public int getViewType() {
        // Ordinal of TEASER_ITEM, so only views of this layout are recycled into this row.
        return ListItemType.TEASER_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        // Unlike SmallListItem, the row itself reports enabled.
        return true;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_news_top, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.listitem_news_top_image);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.listitem_news_top_text_title);
            holder.descriptionView = (TextView) convertView.findViewById(ViewIds.listitem_news_top_text_description);
            convertView.setTag(holder);
            // Set only on inflation, since recycled rows keep the height; the 320 by 180 pair
            // describes a 16:9 shape scaled to the screen width.
            holder.image.getLayoutParams().height = DisplayUtils2.scaleScreenWidth(inflater.getContext(), 320.0F, 180.0F, 0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same placeholder shows while loading and on failure; the request is rebuilt every
        // bind, so a recycled row shows the current picture.
        RequestCreator request = Application.getInstance().getNetworkClient().load(newsItem.getPicUrl(inflater.getContext()));
        request.placeholder(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        request.error(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        request.into(holder.image);

        // Both texts are set on every bind, so no recycled row keeps an earlier entry's text.
        holder.titleView.setText(newsItem.getTitle());
        holder.descriptionView.setText(newsItem.getDescription());
        return convertView;
    }
}
