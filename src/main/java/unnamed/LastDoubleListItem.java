/*
 * getView inflates the single-half layout once per recycled view and caches its children in a
 * ViewHolder stored as the view's tag. On every call it rebinds the image, texts and visibility
 * from data. The item itself is the click listener for every clickable child. onClick routes by
 * view id to the MainActivity cast from activity, which plays the video, shows the HTML detail,
 * switches tab or shares.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

/**
 * The last row of a tablet list when one entry is left without a partner: the entry fills the left
 * half, the right half stays empty. The list passes the entry for both halves; only the left one
 * is shown. Clicks work as on the left half of a DoubleListItem.
 */
public class LastDoubleListItem implements ListItem, View.OnClickListener {
    /**
     * This is the log tag of the warnings onClick writes when a clicked entry has nothing to open.
     */
    public static final String TAG = LastDoubleListItem.class.getSimpleName();

    public Activity activity;
    public LayoutInflater inflater;
    public DTCDataObject data;
    public DTCDataObject rightData;

    /**
     * The holder caches the looked-up children so a recycled view is bound without new
     * findViewById calls.
     */
    public static class ViewHolder {
        public ImageView image;
        public ImageView play;
        public TextView date;
        public TextView headTitle;
        public TextView title;
        public TextView teaser;
        public TextView moreTitle;
        public ImageView moreArrow;
        public View shareButton;
    }

    public LastDoubleListItem(Activity activity, LayoutInflater inflater, DTCDataObject data, DTCDataObject rightData) {
        this.activity = activity;
        this.inflater = inflater;
        this.data = data;
        this.rightData = rightData;
    }

    /**
     * Type 1 must always mean the single-half layout, because any other row reporting 1 would be
     * handed this view to rebind.
     */
    @Override
    public int getViewType() {
        // DoubleListItem rows are type 0, the top row type 2
        return 1;
    }

    /**
     * The row is disabled so the list does not treat it as clickable as a whole; only its children
     * react to clicks.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_double_single, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.double_single_image);
            holder.play = (ImageView) convertView.findViewById(ViewIds.double_single_play);
            holder.date = (TextView) convertView.findViewById(ViewIds.double_single_date);
            holder.headTitle = (TextView) convertView.findViewById(ViewIds.listitem_double_single_head_title);
            holder.title = (TextView) convertView.findViewById(ViewIds.double_single_title);
            holder.teaser = (TextView) convertView.findViewById(ViewIds.listitem_single_teaser);
            holder.moreTitle = (TextView) convertView.findViewById(ViewIds.listitem_single_more_title);
            holder.moreArrow = (ImageView) convertView.findViewById(ViewIds.listitem_single_more_arrow);
            holder.shareButton = convertView.findViewById(ViewIds.listitem_double_single_share_btn);
            // The tag holds the ViewHolder, and the else branch relies on every recycled view of
            // this type carrying one.
            convertView.setTag(holder);
            // the same 320:180 image height as the halves of DoubleListItem
            holder.image.getLayoutParams().height = DisplayUtils2.scaleValue(Application.getDimensionHelper(inflater.getContext()).getScreenWidth(), 320.0F, 180.0F, 0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image request starts on every bind, recycled or not, so the view ends up with this
        // entry's picture. The placeholder and the error image are the same drawable.
        RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(data.getPicUrl(inflater.getContext()));
        imageRequest.placeholder(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.error(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.into(holder.image);
        // Every visibility is set in both directions, because a recycled view keeps the state of
        // the row it showed before.
        holder.play.setVisibility(data.hasVid() ? View.VISIBLE : View.GONE);

        // The head text wins over the date. With neither, the date view is hidden.
        if (data.hasHead()) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(data.getHead());
        } else if (StringUtils.isNotEmpty(data.getDate())) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(data.getDate());
        } else {
            holder.date.setVisibility(View.GONE);
        }
        holder.headTitle.setVisibility(data.hasTitleHead() ? View.VISIBLE : View.GONE);
        holder.headTitle.setText(data.getTitleHead());
        holder.title.setText(data.getTitle());
        // as in DoubleListItem: the teaser only on large screens outside compact mode
        if (!DisplayUtils2.isLargeScreen(inflater.getContext()) || ((MainActivity) inflater.getContext()).isCompactMode() || !data.hasDescription()) {
            // The context is cast to MainActivity here, so binding this row anywhere else throws a
            // ClassCastException.
            holder.teaser.setVisibility(View.GONE);
        } else {
            holder.teaser.setVisibility(View.VISIBLE);
            holder.teaser.setText(data.getDescription());
        }
        holder.moreTitle.setVisibility(data.hasMoreTitle() ? View.VISIBLE : View.GONE);
        holder.moreTitle.setText(data.getMoreTitle());
        // The arrow is shown and hidden together with the more title.
        holder.moreArrow.setVisibility(data.hasMoreTitle() ? View.VISIBLE : View.GONE);

        // The item is set as listener again on every bind, so a recycled view's clicks go to the
        // entry it now shows.
        holder.image.setOnClickListener(this);
        holder.play.setOnClickListener(this);
        holder.title.setOnClickListener(this);
        holder.teaser.setOnClickListener(this);
        holder.moreTitle.setOnClickListener(this);
        holder.moreArrow.setOnClickListener(this);
        holder.shareButton.setVisibility(data.hasShareLink() ? View.VISIBLE : View.GONE);
        holder.shareButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The image and the play button share one path, and the title and the teaser share
        // another.
        int id = v.getId();
        // The activity must be a MainActivity; any other activity throws a ClassCastException on
        // the first click.
        MainActivity mainActivity = (MainActivity) activity;
        if (id == ViewIds.double_single_image || id == ViewIds.double_single_play) {
            // Image clicks try video, then the HTML detail, then the tab link. Title clicks skip
            // the video step.
            if (data.hasVid()) {
                mainActivity.playDetail(data);
            } else if (data.hasHtml()) {
                mainActivity.showTabDetails(1, data);
            } else if (data.hasTabLink()) {
                mainActivity.selectTab(data.getTabLink());
            } else {
                Log.w(TAG, "got click on last double list item with no data to show");
            }
        } else if (id == ViewIds.double_single_title || id == ViewIds.listitem_single_teaser) {
            if (data.hasHtml()) {
                mainActivity.showTabDetails(1, data);
            } else if (data.hasTabLink()) {
                mainActivity.selectTab(data.getTabLink());
            } else {
                Log.w(TAG, "got click on last double title with no data to show");
            }
        } else if (id == ViewIds.listitem_single_more_title || id == ViewIds.listitem_single_more_arrow) {
            if (data.hasMoreLink()) {
                mainActivity.selectTab(data.getMoreLink());
            } else {
                Log.w(TAG, "got click on last double more title with no data to show");
            }
        } else if (id == ViewIds.listitem_double_single_share_btn) {
            // The shared text is the title and the share link separated by a blank line, with an
            // empty first field.
            ShareHelper.shareText(activity, new ShareHelper.ShareContent("", data.getTitle() + "\n\n" + data.getShareLink()));
        }
    }
}
