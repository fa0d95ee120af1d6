/*
 * Binds one DTCDataObject to a recycled list row showing an image, optional play icon, date or
 * head, title, top title, "more" link, teaser and share button. Each bind loads the picture
 * through the app's network client and sets every optional view's visibility, so recycled rows
 * never keep an earlier item's state. Clicks on the child views go back to onClick, which chooses
 * by view id between playing video, showing HTML details and switching tabs on the host
 * MainActivity. The activity must be a MainActivity for those casts to work.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import org.apache.commons.lang3.StringUtils;
import com.squareup.picasso.RequestCreator;

public class DoubleTopItemAdapter implements ListItem, View.OnClickListener {
  public static final String TAG = DoubleTopItemAdapter.class.getSimpleName();

  public Activity activity;
  public LayoutInflater inflater;
  public DTCDataObject data;

  public DoubleTopItemAdapter(Activity activity, LayoutInflater inflater, DTCDataObject data) {
    this.activity = activity;
    this.inflater = inflater;
    this.data = data;
  }

  @Override
  public int getViewType() {
    // View type 2 of the list: DoubleListItem rows are 0 and the last single row is 1.
    return 2;
  }

  @Override
  public View getView(View convertView, int position) {
    ViewHolder holder;
    View view = convertView;

    if (view == null) {
      // Inflates and finds the child views only when nothing is recycled; the holder in the view's
      // tag skips the lookups on reuse.
      view = inflater.inflate(LayoutRes.listitem_double_top, null);

      holder = new ViewHolder();
      holder.image = view.findViewById(ViewIds.listitem_double_image);
      holder.playIcon = view.findViewById(ViewIds.listitem_double_play);
      holder.date = view.findViewById(ViewIds.listitem_double_date);
      holder.title = view.findViewById(ViewIds.listitem_double_title);
      holder.topTitle = view.findViewById(ViewIds.listitem_double_top_top_title);
      holder.moreTitle = view.findViewById(ViewIds.listitem_double_more_title);
      holder.teaser = view.findViewById(ViewIds.listitem_double_teaser);
      holder.moreArrow = view.findViewById(ViewIds.listitem_double_more_arrow);

      view.setTag(holder);


      // The image height is derived from the screen width and the 320 by 180 pair. It is set only
      // at inflation, because a recycled view keeps its layout params.
      holder.image.getLayoutParams().height =
          DisplayUtils2.scaleValue(
              Application.getDimensionHelper(inflater.getContext()).getScreenWidth(),
              320f,
              180f,
              0);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // media
    RequestCreator request =
        Application.getInstance().getNetworkClient().load(data.getPicUrl(inflater.getContext()));
    request.placeholder(ContextCompat.getDrawable(inflater.getContext(),
            Application.getResourceHelper().getPlaceholderResId()));
    request.error(ContextCompat.getDrawable(inflater.getContext(),
            Application.getResourceHelper().getPlaceholderResId()));
    request.into(holder.image);
    holder.playIcon.setVisibility(data.hasVid() ? View.VISIBLE : View.GONE);

    // head title
    if (data.hasHead()) {
      holder.date.setVisibility(View.VISIBLE);
      holder.date.setText(data.getHead());
    } else {
      // With no head text, the date is shown only when it is non-empty.
      if (!StringUtils.isNotEmpty(data.getDate())) {
        holder.date.setVisibility(View.GONE);
      } else {
        holder.date.setVisibility(View.VISIBLE);
        holder.date.setText(data.getDate());
      }
    }

    holder.title.setText(data.getTitle());

    // top title
    if (data.hasTitleHead()) {
      holder.topTitle.setVisibility(View.VISIBLE);
      holder.topTitle.setText(data.getTitleHead());
    } else {
      holder.topTitle.setVisibility(View.GONE);
    }

    // more data
    holder.moreTitle.setVisibility(data.hasMoreTitle() ? View.VISIBLE : View.GONE);
    if (data.hasMoreTitle()) {
      holder.moreTitle.setText(data.getMoreTitle());
    }

    // description
    if (data.hasDescription()) {
      holder.teaser.setVisibility(View.VISIBLE);
      holder.teaser.setText(data.getDescription());
    } else {
      holder.teaser.setVisibility(View.GONE);
    }

    // The arrow follows moreTitle, so both appear or hide together.
    holder.moreArrow.setVisibility(data.hasMoreTitle() ? View.VISIBLE : View.GONE);

    // set onClick listeners
    holder.image.setOnClickListener(this);
    holder.playIcon.setOnClickListener(this);
    holder.moreTitle.setOnClickListener(this);
    holder.moreArrow.setOnClickListener(this);
    holder.teaser.setOnClickListener(this);
    holder.title.setOnClickListener(this);

    if (data.hasShareLink()) {
      // The share button is not in the holder, so it is looked up on each bind; its visibility is
      // set in both branches for recycled rows.
      view.findViewById(ViewIds.listitem_double_top_share_btn).setVisibility(View.VISIBLE);
      ((ImageButton) view.findViewById(ViewIds.listitem_double_top_share_btn))
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Shares the title, a blank line and the link, with an empty subject.
                  ShareHelper.shareText(
                      activity,
                      new ShareHelper.ShareContent(
                          "", data.getTitle() + "\n\n" + data.getShareLink()));
                }
              });
    } else {
      view.findViewById(ViewIds.listitem_double_top_share_btn).setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public boolean isEnabled() {
    // The row itself is not selectable; only its child views react to clicks.
    return false;
  }


  @Override
  public void onClick(View v) {
    // At most one of the three id blocks matches, and each block has its own order of preference.
    int id = v.getId();

    if (id == ViewIds.listitem_double_image || id == ViewIds.listitem_double_play) {
      // For the image or play icon, video wins, then HTML details, then a tab link.
      if (data.hasVid()) {
        ((MainActivity) activity).playDetail(data);
      } else if (data.hasHtml()) {
        // The detail screen reads these keyed values from data, so they must be put before
        // showTabDetails.
        data.putValue("IMAGE_URL_KEY", data.getPicUrl(activity));
        data.putValue("TITLE_KEY", data.getTitle());
        data.putValue("DATE_KEY", data.getDate());
        data.putValue("DESCRIPTION_KEY", data.getDescription());

        data.putValue("DATA_KEY", data.getHtml());
        ((MainActivity) activity).showTabDetails(1, data);
      } else if (data.hasTabLink()) {
        ((MainActivity) activity).selectTab(data.getTabLink());
      } else {
        Log.w(TAG, "got click on overlay list item with no data to show");
      }
    }

    if (id == ViewIds.listitem_double_title || id == ViewIds.listitem_double_teaser) {
      // For the title or teaser the order differs: HTML details first, then a tab link, then
      // video.
      if (data.hasHtml()) {
        data.putValue("IMAGE_URL_KEY", data.getPicUrl(activity));
        data.putValue("TITLE_KEY", data.getTitle());
        data.putValue("DATE_KEY", data.getDate());
        data.putValue("DESCRIPTION_KEY", data.getDescription());

        data.putValue("DATA_KEY", data.getHtml());
        ((MainActivity) activity).showTabDetails(1, data);
      } else if (data.hasTabLink()) {
        ((MainActivity) activity).selectTab(data.getTabLink());
      } else if (data.hasVid()) {
        ((MainActivity) activity).playDetail(data);
      } else {
        Log.w(TAG, "got click on overlay title with no data to show");
      }
    }

    if (id == ViewIds.listitem_double_more_title || id == ViewIds.listitem_double_more_arrow) {
      // "More" clicks only switch tabs and never play video.
      if (data.hasMoreLink()) {
        ((MainActivity) activity).selectTab(data.getMoreLink());
      } else {
        Log.w(TAG, "got click on double top more title with no data to show");
      }
    }
  }

  /**
   * Holds the child views of one inflated row for reuse.
   */
  public static class ViewHolder {
    public ImageView image;
    public ImageView playIcon;
    public TextView date;
    public TextView title;
    public TextView topTitle;
    public TextView moreTitle;
    public TextView teaser;
    public ImageView moreArrow;
  }
}
