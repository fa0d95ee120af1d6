/*
 * Each implementation builds and binds its own view. ListItemAdapter only forwards the view type,
 * enablement and view calls to it.
 */
package unnamed;

import android.view.View;

/**
 * One row of a ListItemAdapter. Rows of the same view type must inflate the same layout, because
 * the list hands a row's recycled view to the next row of that type.
 */
public interface ListItem {

    /**
     * The row's view type, from 0 to the adapter's type count - 1.
     */
    int getViewType();

    /**
     * Returning false makes the list treat the row as not clickable or selectable as a whole.
     */
    boolean isEnabled();

    /**
     * Binds the row to convertView, a recycled view of the same type, or inflates a new one when
     * it is null.
     */
    View getView(View convertView, int position);
}
