/*
 * Renders one list row with two content teasers side by side, the left bound to leftData and the
 * right to rightData, and routes taps on them to the hosting MainActivity. getView builds or
 * recycles the row through a DoubleItemHolder, loads both pictures through the application's image
 * client, and shows or hides each label by what the data object offers. It also registers this
 * object as the click listener on the tappable child views. onClick then maps the tapped view's id
 * to one side and one action: play a video, open HTML details, switch tab or follow a more link.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import static unnamed.ViewIds.listitem_double_1_share_btn;
import static unnamed.ViewIds.listitem_double_2_share_btn;
import static unnamed.ViewIds.listitem_double_date1;
import static unnamed.ViewIds.listitem_double_date2;
import static unnamed.ViewIds.listitem_double_head_title1;
import static unnamed.ViewIds.listitem_double_head_title2;
import static unnamed.ViewIds.listitem_double_image1;
import static unnamed.ViewIds.listitem_double_image2;
import static unnamed.ViewIds.listitem_double_more_arrow1;
import static unnamed.ViewIds.listitem_double_more_arrow2;
import static unnamed.ViewIds.listitem_double_more_title1;
import static unnamed.ViewIds.listitem_double_more_title2;
import static unnamed.ViewIds.listitem_double_play1;
import static unnamed.ViewIds.listitem_double_play2;
import static unnamed.ViewIds.listitem_double_teaser1;
import static unnamed.ViewIds.listitem_double_teaser2;
import static unnamed.ViewIds.listitem_double_title1;
import static unnamed.ViewIds.listitem_double_title2;
import static unnamed.LayoutRes.listitem_double_list;
import org.apache.commons.lang3.StringUtils;
import com.squareup.picasso.RequestCreator;

/**
 * onClick casts activity to MainActivity, and on large screens getView casts the inflater's
 * context to it, so both must be a MainActivity.
 */
public class DoubleListItem implements ListItem, View.OnClickListener {

    /**
     * Target of the playback, detail and tab calls in onClick, and the context for sharing and for
     * building picture URLs there.
     */
    public Activity activity;
    public LayoutInflater layoutInflater;
    public DTCDataObject leftData;
    public DTCDataObject rightData;

    /**
     * Log tag for the warnings onClick writes when a tapped side has nothing to open.
     */
    public static final String TAG = DoubleListItem.class.getSimpleName();

    public DoubleListItem(Activity activity, LayoutInflater layoutInflater, DTCDataObject leftData, DTCDataObject rightData) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.leftData = leftData;
        this.rightData = rightData;
    }

    /**
     * Fixed type 0; getView casts a recycled convertView's tag to DoubleItemHolder, so views of
     * type 0 must come from this class's layout.
     */
    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Returns false so the row as a whole does not react to taps; taps reach onClick through the
     * child views that getView wires up.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns the bound row, reusing convertView when given; position is not used.
     */
    @Override
    public View getView(View convertView, int position) {
        View view;
        final DoubleItemHolder holder;
        // A new view is inflated without a parent, its child views are looked up once into the
        // holder, and the holder is stored as the view's tag for reuse.
        if (convertView == null) {
            view = layoutInflater.inflate(listitem_double_list, null);
            holder = new DoubleItemHolder();
            holder.image1 = (ImageView) view.findViewById(listitem_double_image1);
            holder.play1 = (ImageView) view.findViewById(listitem_double_play1);
            holder.date1 = (TextView) view.findViewById(listitem_double_date1);
            holder.headTitle1 = (TextView) view.findViewById(listitem_double_head_title1);
            holder.title1 = (TextView) view.findViewById(listitem_double_title1);
            holder.teaser1 = (TextView) view.findViewById(listitem_double_teaser1);
            holder.moreTitle1 = (TextView) view.findViewById(listitem_double_more_title1);
            holder.moreArrow1 = (ImageView) view.findViewById(listitem_double_more_arrow1);
            holder.image2 = (ImageView) view.findViewById(listitem_double_image2);
            holder.play2 = (ImageView) view.findViewById(listitem_double_play2);
            holder.date2 = (TextView) view.findViewById(listitem_double_date2);
            holder.headTitle2 = (TextView) view.findViewById(listitem_double_head_title2);
            holder.title2 = (TextView) view.findViewById(listitem_double_title2);
            holder.teaser2 = (TextView) view.findViewById(listitem_double_teaser2);
            holder.moreTitle2 = (TextView) view.findViewById(listitem_double_more_title2);
            holder.moreArrow2 = (ImageView) view.findViewById(listitem_double_more_arrow2);
            view.setTag(holder);
            // image height follows a 320:180 aspect ratio
            holder.image1.getLayoutParams().height = DisplayUtils2.scaleValue(Application.getDimensionHelper(layoutInflater.getContext()).getScreenWidth(), 320.0F, 180.0F, 0);
            holder.image2.getLayoutParams().height = DisplayUtils2.scaleValue(Application.getDimensionHelper(layoutInflater.getContext()).getScreenWidth(), 320.0F, 180.0F, 0);
        } else {
            // A recycled row keeps the image heights set when it was built and only needs its
            // holder back from the tag.
            view = convertView;
            holder = (DoubleItemHolder) view.getTag();
        }
        // Each side's picture uses the same placeholder drawable while loading and on error, so a
        // recycled row shows the placeholder rather than the previous item's picture until the new
        // one arrives.
        RequestCreator imageRequest = Application.getInstance().getNetworkClient().load(leftData.getPicUrl(layoutInflater.getContext()));
        imageRequest.placeholder(ContextCompat.getDrawable(layoutInflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.error(ContextCompat.getDrawable(layoutInflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest.into(holder.image1);
        // The play overlay is visible only when the item has a video, matching the video-first
        // branch in onClick.
        holder.play1.setVisibility(leftData.hasVid() ? View.VISIBLE : View.GONE);
        RequestCreator imageRequest2 = Application.getInstance().getNetworkClient().load(rightData.getPicUrl(layoutInflater.getContext()));
        imageRequest2.placeholder(ContextCompat.getDrawable(layoutInflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest2.error(ContextCompat.getDrawable(layoutInflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
        imageRequest2.into(holder.image2);
        holder.play2.setVisibility(rightData.hasVid() ? View.VISIBLE : View.GONE);
        // The date view shows the head when one exists, else the date, and is hidden when both are
        // empty.
        if (leftData.hasHead()) {
            holder.date1.setVisibility(View.VISIBLE);
            holder.date1.setText(leftData.getHead());
        } else if (StringUtils.isNotEmpty(leftData.getDate())) {
            holder.date1.setVisibility(View.VISIBLE);
            holder.date1.setText(leftData.getDate());
        } else {
            holder.date1.setVisibility(View.GONE);
            holder.date1.setText(leftData.getDate());
        }
        holder.title1.setText(leftData.getTitle());
        // A head title is shown only when the item has one; when hidden, any earlier text stays in
        // the view but is not visible.
        if (leftData.hasTitleHead()) {
            holder.headTitle1.setVisibility(View.VISIBLE);
            holder.headTitle1.setText(leftData.getTitleHead());
        } else {
            holder.headTitle1.setVisibility(View.GONE);
        }
        if (rightData.hasTitleHead()) {
            holder.headTitle2.setVisibility(View.VISIBLE);
            holder.headTitle2.setText(rightData.getTitleHead());
        } else {
            holder.headTitle2.setVisibility(View.GONE);
        }
        // The teaser shows only on a large screen, outside compact mode and with a description.
        // Because || short-circuits, the MainActivity cast is reached only on large screens: on a
        // small screen the first test is already true, so the teaser is hidden without checking
        // the context type.
        if (!DisplayUtils2.isLargeScreen(layoutInflater.getContext()) || ((MainActivity) layoutInflater.getContext()).isCompactMode() || !leftData.hasDescription()) {
            holder.teaser1.setVisibility(View.GONE);
        } else {
            holder.teaser1.setVisibility(View.VISIBLE);
            holder.teaser1.setText(leftData.getDescription());
        }
        if (!DisplayUtils2.isLargeScreen(layoutInflater.getContext()) || ((MainActivity) layoutInflater.getContext()).isCompactMode() || !rightData.hasDescription()) {
            holder.teaser2.setVisibility(View.GONE);
        } else {
            holder.teaser2.setVisibility(View.VISIBLE);
            holder.teaser2.setText(rightData.getDescription());
        }
        // The more label and its arrow share one visibility test; text is set only when present,
        // so a hidden label may still hold a recycled row's text.
        holder.moreTitle1.setVisibility(leftData.hasMoreTitle() ? View.VISIBLE : View.GONE);
        if (leftData.hasMoreTitle()) {
            holder.moreTitle1.setText(leftData.getMoreTitle());
        }
        holder.moreArrow1.setVisibility(leftData.hasMoreTitle() ? View.VISIBLE : View.GONE);
        // The right date view follows the same order as the left: head first, then date, otherwise
        // hidden.
        if (rightData.hasHead()) {
            holder.date2.setVisibility(View.VISIBLE);
            holder.date2.setText(rightData.getHead());
        } else if (StringUtils.isNotEmpty(rightData.getDate())) {
            holder.date2.setVisibility(View.VISIBLE);
            holder.date2.setText(rightData.getDate());
        } else {
            holder.date2.setVisibility(View.GONE);
            holder.date2.setText(rightData.getDate());
        }
        holder.title2.setText(rightData.getTitle());
        holder.moreTitle2.setVisibility(rightData.hasMoreTitle() ? View.VISIBLE : View.GONE);
        if (rightData.hasMoreTitle()) {
            holder.moreTitle2.setText(rightData.getMoreTitle());
        }
        holder.moreArrow2.setVisibility(rightData.hasMoreTitle() ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, not only at creation, because a recycled view still
        // points at the DoubleListItem that last bound it, whose onClick would open that item's
        // data. The date and head-title views get no listener.
        holder.image1.setOnClickListener(this);
        holder.play1.setOnClickListener(this);
        holder.moreTitle1.setOnClickListener(this);
        holder.moreArrow1.setOnClickListener(this);
        holder.teaser1.setOnClickListener(this);
        holder.image2.setOnClickListener(this);
        holder.play2.setOnClickListener(this);
        holder.moreTitle2.setOnClickListener(this);
        holder.moreArrow2.setOnClickListener(this);
        holder.teaser2.setOnClickListener(this);
        holder.title1.setOnClickListener(this);
        holder.title2.setOnClickListener(this);
        // Share buttons are looked up on each bind rather than cached in the holder. The shared
        // text is the title, two line breaks, then the link; for example, title News and link L
        // give News, a blank line, then L.
        if (leftData.hasShareLink()) {
            view.findViewById(listitem_double_1_share_btn).setVisibility(View.VISIBLE);
            view.findViewById(listitem_double_1_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.shareText(activity, new ShareHelper.ShareContent("", leftData.getTitle() + "\n\n" + leftData.getShareLink()));
                }
            });
        } else {
            view.findViewById(listitem_double_1_share_btn).setVisibility(View.GONE);
        }
        // The right share button mirrors the left one, using rightData.
        if (rightData.hasShareLink()) {
            view.findViewById(listitem_double_2_share_btn).setVisibility(View.VISIBLE);
            view.findViewById(listitem_double_2_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.shareText(activity, new ShareHelper.ShareContent("", rightData.getTitle() + "\n\n" + rightData.getShareLink()));
                }
            });
        } else {
            view.findViewById(listitem_double_2_share_btn).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Dispatches on the tapped view's id. The blocks are separate ifs, but each id belongs to one
     * block only, so at most one action runs per tap.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap on the left image or play icon prefers a video, then HTML details, then a tab
        // link; with none of these, only a warning is logged.
        if (viewId == listitem_double_image1 || viewId == listitem_double_play1) {
            if (leftData.hasVid()) {
                ((MainActivity) activity).playDetail(leftData);
            } else if (leftData.hasHtml()) {
                // Picture URL, title, date, description and HTML are put into the data object
                // under five fixed keys before it is passed to showTabDetails; the same five puts
                // recur in every HTML branch.
                leftData.putValue("IMAGE_URL_KEY", leftData.getPicUrl(activity));
                leftData.putValue("TITLE_KEY", leftData.getTitle());
                leftData.putValue("DATE_KEY", leftData.getDate());
                leftData.putValue("DESCRIPTION_KEY", leftData.getDescription());
                leftData.putValue("DATA_KEY", leftData.getHtml());
                ((MainActivity) activity).showTabDetails(1, leftData);
            } else if (leftData.hasTabLink()) {
                ((MainActivity) activity).selectTab(leftData.getTabLink());
            } else {
                Log.w(TAG, "got click on overlay list item with no data to show");
            }
        }
        // A tap on the right image or play icon follows the same video, HTML, tab-link order,
        // using rightData.
        if (viewId == listitem_double_image2 || viewId == listitem_double_play2) {
            if (rightData.hasVid()) {
                ((MainActivity) activity).playDetail(rightData);
            } else if (rightData.hasHtml()) {
                rightData.putValue("IMAGE_URL_KEY", rightData.getPicUrl(activity));
                rightData.putValue("TITLE_KEY", rightData.getTitle());
                rightData.putValue("DATE_KEY", rightData.getDate());
                rightData.putValue("DESCRIPTION_KEY", rightData.getDescription());
                rightData.putValue("DATA_KEY", rightData.getHtml());
                ((MainActivity) activity).showTabDetails(1, rightData);
            } else if (rightData.hasTabLink()) {
                ((MainActivity) activity).selectTab(rightData.getTabLink());
            } else {
                Log.w(TAG, "got click on overlay list item with no data to show");
            }
        }
        // A tap on the left title or teaser never starts a video; it opens HTML details first and
        // falls back to the tab link.
        if (viewId == listitem_double_title1 || viewId == listitem_double_teaser1) {
            if (leftData.hasHtml()) {
                leftData.putValue("IMAGE_URL_KEY", leftData.getPicUrl(activity));
                leftData.putValue("TITLE_KEY", leftData.getTitle());
                leftData.putValue("DATE_KEY", leftData.getDate());
                leftData.putValue("DESCRIPTION_KEY", leftData.getDescription());
                leftData.putValue("DATA_KEY", leftData.getHtml());
                ((MainActivity) activity).showTabDetails(1, leftData);
            } else if (leftData.hasTabLink()) {
                ((MainActivity) activity).selectTab(leftData.getTabLink());
            } else {
                Log.w(TAG, "got click on overlay title with no data to show");
            }
        }
        // The right title and teaser are handled the same way, using rightData.
        if (viewId == listitem_double_title2 || viewId == listitem_double_teaser2) {
            if (rightData.hasHtml()) {
                rightData.putValue("IMAGE_URL_KEY", rightData.getPicUrl(activity));
                rightData.putValue("TITLE_KEY", rightData.getTitle());
                rightData.putValue("DATE_KEY", rightData.getDate());
                rightData.putValue("DESCRIPTION_KEY", rightData.getDescription());
                rightData.putValue("DATA_KEY", rightData.getHtml());
                ((MainActivity) activity).showTabDetails(1, rightData);
            } else if (rightData.hasTabLink()) {
                ((MainActivity) activity).selectTab(rightData.getTabLink());
            } else {
                Log.w(TAG, "got click on overlay title with no data to show");
            }
        }
        // A tap on the more label or arrow selects the tab given by the more link, whatever the
        // video, HTML or tab-link fields hold.
        if (viewId == listitem_double_more_title1 || viewId == listitem_double_more_arrow1) {
            if (leftData.hasMoreLink()) {
                ((MainActivity) activity).selectTab(leftData.getMoreLink());
            } else {
                Log.w(TAG, "got click on left double more title with no data to show");
            }
        }
        // The right more label and arrow do the same with rightData.
        if (viewId == listitem_double_more_title2 || viewId == listitem_double_more_arrow2) {
            if (rightData.hasMoreLink()) {
                ((MainActivity) activity).selectTab(rightData.getMoreLink());
            } else {
                Log.w(TAG, "got click on left double more title with no data to show");
            }
        }
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; fields ending in 1 show
     * leftData and those ending in 2 show rightData. The share buttons are not cached here.
     */
    public static class DoubleItemHolder {
        public ImageView image1;
        public ImageView play1;
        public TextView date1;
        public TextView headTitle1;
        public TextView title1;
        public TextView teaser1;
        public TextView moreTitle1;
        public ImageView moreArrow1;
        public ImageView image2;
        public ImageView play2;
        public TextView date2;
        public TextView headTitle2;
        public TextView title2;
        public TextView teaser2;
        public TextView moreTitle2;
        public ImageView moreArrow2;
    }
}
