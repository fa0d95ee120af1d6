/*
 * List row that shows one DTCDataObject as an image teaser. It has an optional play icon, a date
 * or head line, an HTML title and an optional more link, and it sends clicks to MainActivity.
 * getView inflates and sizes the row once and caches its child views in a ViewHolder kept as the
 * view's tag. It rebinds the data on every call, recycled views included. isEnabled reports false,
 * and clicks go through listeners on the child views, all pointing back to this item.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import org.apache.commons.lang3.StringUtils;
import com.squareup.picasso.RequestCreator;

public class OverlayListItem implements ListItem, View.OnClickListener {
    public static final String TAG = OverlayListItem.class.getSimpleName();
    public Activity activity;
    public DTCDataObject data;
    public LayoutInflater inflater;

    /**
     * Caches the child lookups so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView dateLabel;
        public ImageView image;
        public ImageView moreArrow;
        public TextView moreTitleLabel;
        public ImageView playIcon;
        public TextView titleLabel;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getViewType() {
        // Ordinal of OVERLAY_ITEM, so reordering that enum changes the reported type.
        return ItemType.OVERLAY_ITEM.ordinal();
    }

    public OverlayListItem(Activity activity, LayoutInflater inflater, DTCDataObject data) {
        this.activity = activity;
        this.inflater = inflater;
        this.data = data;
    }

    /**
     * A recycled view must have been built here, because its tag is cast to ViewHolder.
     */
    @Override
    public View getView(View view, int position) {
        View itemView;
        ViewHolder viewHolder;
        if (view == null) {
            itemView = this.inflater.inflate(LayoutRes.listitem_overlay, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) itemView.findViewById(ViewIds.listitem_overlay_image);
            viewHolder.playIcon = (ImageView) itemView.findViewById(ViewIds.listitem_overlay_play);
            viewHolder.dateLabel = (TextView) itemView.findViewById(ViewIds.listitem_overlay_date);
            viewHolder.titleLabel = (TextView) itemView.findViewById(ViewIds.listitem_overlay_title);
            viewHolder.moreTitleLabel = (TextView) itemView.findViewById(ViewIds.listitem_overlay_more_title);
            viewHolder.moreArrow = (ImageView) itemView.findViewById(ViewIds.listitem_overlay_more_arrow);
            itemView.setTag(viewHolder);
            // Height from DisplayUtils2.scaleScreenWidth with 320 and 180. It is computed only
            // when the row is inflated, and the image and the overlay box share it.
            int height = DisplayUtils2.scaleScreenWidth(this.inflater.getContext(), 320.0f, 180.0f, 0);
            viewHolder.image.getLayoutParams().height = height;
            itemView.findViewById(ViewIds.listitem_overlay_box).getLayoutParams().height = height;
        } else {
            itemView = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image request runs on every bind so a recycled row shows this item's picture. The
        // placeholder also serves as the error image.
        RequestCreator request = Application.getInstance().getNetworkClient().load(this.data.getPicUrl(this.inflater.getContext()));
        request.placeholder(ContextCompat.getDrawable(this.inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        request.error(ContextCompat.getDrawable(this.inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        request.into(viewHolder.image);
        viewHolder.playIcon.setVisibility(this.data.hasVid() ? View.VISIBLE : View.GONE);
        // A real date wins. Otherwise the head text is shown, and the label is hidden when that is
        // blank.
        if (StringUtils.isNotEmpty(this.data.getDate())) {
            viewHolder.dateLabel.setVisibility(View.VISIBLE);
            viewHolder.dateLabel.setText(this.data.getDate());
        } else if (!StringUtils.isNotBlank(this.data.getHead())) {
            viewHolder.dateLabel.setVisibility(View.GONE);
        } else {
            viewHolder.dateLabel.setVisibility(View.VISIBLE);
            viewHolder.dateLabel.setText(this.data.getHead());
        }
        // The title is parsed as HTML.
        viewHolder.titleLabel.setText(Html.fromHtml(this.data.getTitle()), TextView.BufferType.SPANNABLE);
        // The more title and its arrow are shown or hidden together, and the text is set only when
        // shown.
        viewHolder.moreTitleLabel.setVisibility(this.data.hasMoreTitle() ? View.VISIBLE : View.GONE);
        if (this.data.hasMoreTitle()) {
            viewHolder.moreTitleLabel.setText(this.data.getMoreTitle());
        }
        viewHolder.moreArrow.setVisibility(this.data.hasMoreTitle() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled row's children act on the current
        // item.
        viewHolder.image.setOnClickListener(this);
        viewHolder.playIcon.setOnClickListener(this);
        viewHolder.titleLabel.setOnClickListener(this);
        viewHolder.moreTitleLabel.setOnClickListener(this);
        viewHolder.moreArrow.setOnClickListener(this);
        return itemView;
    }

    @Override
    public void onClick(View view) {
        // Image and play icon try playback, then URL, then detail. The title tries detail, then
        // URL. The more title and arrow use only the more link. Other ids are ignored. Each branch casts
        // the activity to MainActivity.
        int id = view.getId();
        if (id == ViewIds.listitem_overlay_image || id == ViewIds.listitem_overlay_play) {
            if (this.data.hasVid()) {
                ((MainActivity) this.activity).playDetail(this.data);
            } else if (this.data.hasLink()) {
                ((MainActivity) this.activity).openUrl(this.data.getLink());
            } else if (this.data.hasHtml()) {
                ((MainActivity) this.activity).showDetail(this.data);
            } else {
                Log.w(TAG, "got click on overlay list item with no data to show");
            }
        } else if (id != ViewIds.listitem_overlay_title) {
            if (id == ViewIds.listitem_overlay_more_title || id == ViewIds.listitem_overlay_more_arrow) {
                if (this.data.hasMoreLink()) {
                    ((MainActivity) this.activity).openUrl(this.data.getMoreLink());
                } else {
                    Log.w(TAG, "got click on overlay more title with no data to show");
                }
            }
        } else if (this.data.hasHtml()) {
            ((MainActivity) this.activity).showDetail(this.data);
        } else if (this.data.hasLink()) {
            ((MainActivity) this.activity).openUrl(this.data.getLink());
        } else {
            Log.w(TAG, "got click on overlay title with no data to show");
        }
    }
}
