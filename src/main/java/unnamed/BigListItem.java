/*
 * Binds one large list row to a DTCDataObject. getView inflates or recycles the row layout and
 * loads a header image through the app's network client. It shows or hides the play button, date
 * and headline according to what the object holds, and registers the item itself as click listener
 * on the image, play button and text box. onClick then hands the click to the hosting activity,
 * choosing video playback, a tab switch or a detail page by the object's content. The fields are
 * set once in the constructor and read by both methods.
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

public class BigListItem implements ListItem, View.OnClickListener {
    public static final String TAG = BigListItem.class.getSimpleName();

    public Activity activity = null;
    public LayoutInflater inflater;
    public DTCDataObject dataObject;

    /**
     * Caches the child views of one inflated row in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView headImage;
        public ImageView playButton;
        public TextView dateView;
        public TextView titleView;
        public TextView headlineView;
        public TextView descriptionView;
    }

    public BigListItem(Activity a, LayoutInflater inflater, DTCDataObject dataObject) {
        this.activity = a;
        this.inflater = inflater;
        this.dataObject = dataObject;
    }

    @Override
    public int getViewType() {
        return ItemType.BIG_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder built; otherwise the holder stored in the tag by an earlier call is reused.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_big, null);

            holder = new ViewHolder();
            holder.headImage = (ImageView)convertView.findViewById(ViewIds.listitem_big_head_image);
            holder.playButton = (ImageView)convertView.findViewById(ViewIds.listitem_big_play);
            holder.dateView = (TextView)convertView.findViewById(ViewIds.listitem_big_date);
            holder.titleView = (TextView)convertView.findViewById(ViewIds.listitem_big_title);

            holder.headlineView = (TextView)convertView.findViewById(ViewIds.listitem_big_headline);
            holder.descriptionView = (TextView)convertView.findViewById(ViewIds.listitem_big_description);
            convertView.setTag(holder);

            // The image height is set only on first inflation, since recycled rows keep the layout
            // params they already have.
            holder.headImage.getLayoutParams().height =
                DisplayUtils2.scaleScreenWidth(inflater.getContext(), 320.0F, 180.0F, 0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image request is rebuilt on every bind, so a recycled row does not keep the previous
        // item's image; the same placeholder drawable shows while loading and when loading fails.
        RequestCreator imageRequest = Application.getInstance()
            .getNetworkClient()
            .load(dataObject.getPicUrl(inflater.getContext()));
        imageRequest.placeholder(
            ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.error(
            ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.into(holder.headImage);
            
        holder.playButton.setVisibility(dataObject.hasVid() ? View.VISIBLE : View.GONE);

        // The head text takes precedence over the date; the date is shown only when non-empty, so
        // a null or empty date with no head hides the view.
        if (dataObject.hasHead()) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(dataObject.getHead()
            );
        } else if (StringUtils.isNotEmpty(dataObject.getDate())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(dataObject.getDate());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        // The headline text is set even when the view is hidden, so a recycled row never keeps the
        // previous item's headline.
        holder.headlineView.setVisibility(dataObject.hasTitleHead() ? View.VISIBLE : View.GONE);
        holder.headlineView.setText(dataObject.getTitleHead());
        holder.titleView.setText(dataObject.getTitle());
        // The description is parsed as HTML and stored as spannable text, so its markup renders as
        // styled text.
        holder.descriptionView.setText(Html.fromHtml(dataObject.getDescription()), TextView.BufferType.SPANNABLE);

        // Listeners are set on every bind because a recycled row still points at the previous
        // item; registering again routes clicks to this item's data object.
        holder.headImage.setOnClickListener(this);
        holder.playButton.setOnClickListener(this);

        convertView.findViewById(ViewIds.listitem_big_text_box).setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Clicks on the image or play button pick one action by priority: video playback, then tab
        // link, then HTML detail, and an object with none of these only logs a warning. For
        // example, an object with both a video and a tab link plays the video. The casts require
        // the activity passed to the constructor to be a MainActivity.
        if (viewId == ViewIds.listitem_big_head_image || viewId == ViewIds.listitem_big_play) {
            if (dataObject.hasVid()) {
                ((MainActivity)activity).playDetail(dataObject);
            } else if (dataObject.hasTabLink()) {
                ((MainActivity)activity).selectTab(dataObject.getTabLink());
            } else if (dataObject.hasHtml()) {        
                ((MainActivity)activity).showDetail(dataObject);
            } else {
                Log.w(TAG, "got click on overlay list item with no data to show");
            }
        }

        // A click on the text box always opens the detail view, whatever the object contains.
        if (viewId == ViewIds.listitem_big_text_box) {
            ((MainActivity)activity).showDetail(dataObject);
        }
    }
}
