/*
 * A list row that shows a StreakerDataObject's description and reports itself as not enabled.
 * getView follows the view-holder pattern: a row is inflated only when no convertView is given,
 * its TextView is looked up once and stored in the view's tag, and recycled rows reuse that
 * holder.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.data.StreakerDataObject;

public class StreakerListItem implements ListItem {

  public static class ViewHolder {
    public TextView description;
  }

  public StreakerDataObject data;
  public final LayoutInflater inflater;

  public StreakerListItem(@NonNull LayoutInflater inflater, @NonNull StreakerDataObject data) {
    this.inflater = inflater;
    this.data = data;
  }

  @Override public int getViewType() {
    return ViewType.STREAKER_ITEM.ordinal();
  }

  @Override public boolean isEnabled() {
    return false;
  }

  @Override public View getView(View convertView, int position) {
    ViewHolder holder;
    if (convertView == null) {
      // The null parent means the layout root gets no layout params from a parent during
      // inflation.
      convertView = inflater.inflate(LayoutRes.listitem_streaker, null);

      holder = new ViewHolder();
      holder.description = (TextView)convertView.findViewById(ViewIds.listitem_streaker_description);

      convertView.setTag(holder);
    } else {
      // Relies on convertView having been inflated by this method. Otherwise the tag is not a
      // ViewHolder and the cast fails.
      holder = (ViewHolder)convertView.getTag();
    }

    holder.description.setText(data.getDescription());

    return convertView;
  }
}
