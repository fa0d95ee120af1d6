/*
 * Binds one DTCDataObject into the listitem_small layout through a cached ViewHolder and routes
 * its taps to MainActivity. getView reloads the image through the app's network client, with the
 * placeholder drawable for both loading and error, then sets the play button, the head or date
 * line, the title and the HTML description. The same object is the click listener for the image,
 * the play button and the headline text box, and onClick tells them apart by view id. The activity
 * must be a MainActivity, since every click path casts to it.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

/**
 * A list row with a small image beside the text. Like BigListItem, the row itself reports
 * disabled and clicks arrive through the image, the play button and the text box.
 */
public class SmallListItem implements ListItem, View.OnClickListener {
    public static final String TAG = SmallListItem.class.getSimpleName();

    public Activity activity;
    public LayoutInflater inflater;
    public DTCDataObject dataObject;

    /**
     * Child views are looked up once per inflated row and kept in its tag.
     */
    public static class ViewHolder {
        public ImageView headImage;
        public ImageView playButton;
        public TextView dateView;
        public TextView titleHeadView;
        public TextView titleView;
        public TextView descriptionView;
    }

    public SmallListItem(Activity activity, LayoutInflater inflater, DTCDataObject dataObject) {
        this.activity = activity;
        this.inflater = inflater;
        this.dataObject = dataObject;
    }

    @Override
    public int getViewType() {
        // Ordinal of SMALL_ITEM, so a row only receives recycled views inflated for this type.
        return ItemType.SMALL_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder;
        // A new row caches its children in a ViewHolder tag; a recycled row reuses that tag, which
        // relies on the view type keeping layouts apart.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_small, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(ViewIds.listitem_small_head_image);
            holder.playButton = (ImageView) convertView.findViewById(ViewIds.listitem_small_play);
            holder.dateView = (TextView) convertView.findViewById(ViewIds.listitem_small_date);
            holder.titleHeadView = (TextView) convertView.findViewById(ViewIds.listitem_small_title_head);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.listitem_small_title);
            holder.descriptionView = (TextView) convertView.findViewById(ViewIds.listitem_small_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The request is rebuilt on every bind, and Picasso's into replaces any earlier request on
        // the same view, so a recycled image shows the current object's picture.
        RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(dataObject.getPicUrl(inflater.getContext()));
        imageRequest.placeholder(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.error(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.into(holder.headImage);

        // GONE rather than INVISIBLE, so the space is freed when there is no video.
        holder.playButton.setVisibility(dataObject.hasVid() ? View.VISIBLE : View.GONE);

        // as in BigListItem: the head text before the date, hidden when neither is there
        if (dataObject.hasHead()) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(dataObject.getHead());
        } else if (StringUtils.isNotEmpty(dataObject.getDate())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(dataObject.getDate());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        // The text is set even when hidden, so a recycled view never keeps an earlier row's title
        // head.
        holder.titleHeadView.setVisibility(dataObject.hasTitleHead() ? View.VISIBLE : View.GONE);
        holder.titleHeadView.setText(dataObject.getTitleHead());
        holder.titleView.setText(dataObject.getTitle());
        // A null description becomes an empty string before HTML parsing; the markup is shown as
        // spans.
        holder.descriptionView.setText(Html.fromHtml(StringUtils.defaultString(dataObject.getDescription())), TextView.BufferType.SPANNABLE);

        // Listeners are set on every bind and all point to this item, so a recycled row forwards
        // clicks to its current data.
        holder.headImage.setOnClickListener(this);
        holder.playButton.setOnClickListener(this);
        convertView.findViewById(ViewIds.listitem_small_headline_text_box).setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The image and the play button share one path, while the text box always opens the HTML
        // detail.
        int viewId = v.getId();
        // image and play button: video first, then tab link, then HTML detail
        if (viewId == ViewIds.listitem_small_head_image || viewId == ViewIds.listitem_small_play) {
            // Example: an object with both a video and HTML plays the video; one with only a tab
            // link selects that tab.
            if (dataObject.hasVid()) {
                ((MainActivity) activity).playDetail(dataObject);
            } else if (dataObject.hasTabLink()) {
                ((MainActivity) activity).selectTab(dataObject.getTabLink());
            } else if (dataObject.hasHtml()) {
                ((MainActivity) activity).showDetail(dataObject);
            } else {
                // Only logged; the tap has no other effect.
                Log.w(TAG, "got click on small list item with no data to show");
            }
        } else if (viewId == ViewIds.listitem_small_headline_text_box) {
            ((MainActivity) activity).showDetail(dataObject);
        }
    }
}
